package net.mitero.oblivion.client.api;

import com.google.gson.Gson;
import com.squareup.okhttp.*;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import net.mitero.oblivion.client.api.error.CacheException;
import net.mitero.oblivion.client.api.model.Server;
import net.mitero.oblivion.client.rest.RetryHandler;

public class APIClient {
    private final Gson gson = new Gson();
    private final OkHttpClient client = new OkHttpClient();
    private Cluster cluster = null;

    public APIClient(Cluster cluster) {
        this.cluster = cluster;
        // OkHttp runs this interceptor on every call made through client, and it is given the same
        // Cluster that send reads its server from.
        this.client.interceptors().add(new RetryHandler(cluster));
    }

    public long version(String cache, String key) throws IOException, CacheException {
        Response response = get(cache, key);
        // send turns a GET 404 into null and Gson maps a null string to a null Response, so a
        // missing key ends up here.
        if (response == null) { throw new CacheException("No such key: " + key); }
        return response.getVersion();
    }

    public Response get(String cache, String key) throws IOException, CacheException {
        return this.gson.fromJson(send("GET", cache, key, null, null), Response.class);
    }

    public long put(String cache, String key, String json) throws IOException, CacheException {
        // The reply body must be the version as plain digits, e.g. "7" gives 7L; any other text
        // makes parseLong throw.
        return Long.parseLong(send("PUT", cache, key, null, json));
    }

    public long put(String cache, String key, String json, long version) throws IOException, CacheException {
        return Long.parseLong(send("PUT", cache, key, version, json));
    }

    public void delete(String cache, String key) throws IOException, CacheException {
        send("DELETE", cache, key, null, null);
    }

    public void delete(String cache, String key, long version) throws IOException, CacheException {
        send("DELETE", cache, key, version, null);
    }

    public List<String> keys(String cache) throws IOException, CacheException {
        return Arrays.asList(this.gson.fromJson(send("GET", cache, null, null, null), String[].class));
    }

    public void flush(String cache) throws IOException, CacheException {
        send("DELETE", cache, null, null, null);
    }

    public long size(String cache) throws IOException, CacheException {
        return keys(cache).size();
    }

    private String send(String method, String cache, String key, Long version, String json)
            throws IOException, CacheException {
        Server server = this.cluster.server();
        HttpUrl.Builder url = new HttpUrl.Builder().scheme("http").host(server.getServer()).port(server.getPort())
                .addPathSegment(cache);
        if (key != null) { url.addPathSegment(key); }
        if (version != null) { url.addQueryParameter("version", version.toString()); }
        // OkHttp requires a body for PUT, so put must be given non-null JSON; GET and DELETE
        // always send none.
        RequestBody body = json == null ? null : RequestBody.create(MediaType.parse("application/json"), json);
        com.squareup.okhttp.Response response = this.client.newCall(
                new Request.Builder().url(url.build()).method(method, body).build()).execute();
        // Read before the status checks so that an error message can carry the server's own text.
        String content = response.body().string();
        // Only a GET 404 means absence; a 404 on PUT or DELETE is thrown like any other non-2xx
        // code.
        if (response.code() == 404 && method.equals("GET")) { return null; }
        if (!response.isSuccessful()) { throw new CacheException(response.code() + " " + content); }
        return content;
    }
}
