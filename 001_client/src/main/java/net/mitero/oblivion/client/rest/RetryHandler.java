/*
 * An OkHttp interceptor that sends each request on unchanged. When the send times out on a socket
 * read, it advances the shared Cluster to its next server, points the request at that host and
 * port, and sends it once more. A second timeout, or any other IOException, reaches the caller.
 */
package net.mitero.oblivion.client.rest;

import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.URL;

import net.mitero.oblivion.client.api.Cluster;
import net.mitero.oblivion.client.api.model.Server;
import net.mitero.oblivion.client.api.util.URLBuilder;

public class RetryHandler implements Interceptor {
    private Cluster cluster = null;

    public RetryHandler(Cluster cluster) {
        this.cluster = cluster;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        try {
            return chain.proceed(request);
        } catch (SocketTimeoutException e){
            // on timeout, switch to the next server of the cluster and retry once
            this.cluster.nextServer();
            // This is read after nextServer so that the retry targets the newly selected server.
            Server server = this.cluster.server();
            URL url = URLBuilder.change(request.url(), server.getServer(), server.getPort()); 
            // newBuilder keeps the method, headers and body, so only the host and port differ from
            // the first attempt.
            Request retry = request.newBuilder().url(url).build();
            return chain.proceed(retry);
        }
    }
}
