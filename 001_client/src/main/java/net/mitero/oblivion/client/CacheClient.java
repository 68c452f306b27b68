/*
 * Wraps the servers in one Cluster and APIClient, and each cache call passes that shared client,
 * the cache name and the class to a new CacheContext.
 */
package net.mitero.oblivion.client;

import net.mitero.oblivion.client.api.APIClient;
import net.mitero.oblivion.client.api.Cluster;
import net.mitero.oblivion.client.api.model.Server;

public class CacheClient {
    private final APIClient apiClient;

    public CacheClient(Server... servers) {
        this.apiClient = new APIClient(new Cluster(servers));
    }

    public <T> CacheContext<T> cache(String cache, Class<T> clazz) {
        return new CacheContext<T>(cache, this.apiClient, clazz);
    }
}
