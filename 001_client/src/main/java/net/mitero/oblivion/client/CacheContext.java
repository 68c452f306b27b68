/*
 * Gives a typed view of one named remote cache. Keys become strings through toString, and values
 * are stored as JSON made with Gson, then read back into the class given at construction. Every
 * method passes straight through to the shared APIClient together with the cache name, so nothing
 * is held locally but the name, the client and the type. The overloads that take a version hand it
 * on to the client unchanged.
 */
package net.mitero.oblivion.client;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.List;

import net.mitero.oblivion.client.api.APIClient;
import net.mitero.oblivion.client.api.Response;
import net.mitero.oblivion.client.api.error.CacheException;

public class CacheContext<T> {
    private final Gson gson = new Gson();

    private String cache = null;
    private APIClient apiClient = null;
    private Class<T> type = null;

    protected CacheContext(String cache, APIClient apiClient, Class<T> clazz){
        this.cache = cache;
        this.apiClient = apiClient;
        this.type = clazz;
    }

    /**
     * A null key throws NullPointerException here, before any request is made; this holds for
     * every key-taking method.
     */
    public long version(Object key) throws IOException, CacheException {
        return this.apiClient.version(this.cache, key.toString());
    }

    public T get(Object key) throws IOException, CacheException {
        Response value = this.apiClient.get(this.cache, key.toString());
        // A null response from the client is passed through as null rather than decoded.
        if(value == null){ return null; }
        return fromJson(value.getContent());
    }

    public Value<T> getValue(Object key) throws IOException, CacheException {
        Response value = this.apiClient.get(this.cache, key.toString());
        if(value == null){ return null; }
        // The object and its version come from the same response, so they describe a single read.
        return new Value<T>(fromJson(value.getContent()), value.getVersion());
    }

    public long put(Object key, T value) throws IOException, CacheException {
        return this.apiClient.put(this.cache, key.toString(), toJson(value));
    }

    /**
     * Returns whatever the client reports for the write, with the caller's version passed on as
     * given.
     */
    public long put(Object key, T value, long version) throws IOException, CacheException {
        return this.apiClient.put(this.cache, key.toString(), toJson(value), version);
    }

    public void delete(Object key) throws IOException, CacheException {
        this.apiClient.delete(this.cache, key.toString());
    }

    public void delete(Object key, long version) throws IOException, CacheException {
        this.apiClient.delete(this.cache, key.toString(), version);
    }

    public List<String> keys() throws IOException, CacheException {
        return this.apiClient.keys(this.cache);
    }

    public void flush() throws IOException, CacheException {
        this.apiClient.flush(this.cache);
    }

    public long size() throws IOException, CacheException {
        return this.apiClient.size(this.cache);
    }

    protected String toJson(T value){
        return this.gson.toJson(value);
    }

    protected T fromJson(String json) {
        // Decoding uses a raw Class, so Gson cannot see generic arguments of T; a List type, for
        // example, decodes its elements as Gson's own map objects.
        return this.gson.fromJson(json, type);
    }
}
