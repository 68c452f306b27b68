/*
 * Keeps the servers and a current index under synchronized access: server returns the current one
 * and nextServer moves on with wrap-around, so with 3 servers index 2 goes to 0.
 */
package net.mitero.oblivion.client.api;

import net.mitero.oblivion.client.api.model.Server;

public class Cluster {
    private final Server[] servers;
    private int current = 0;

    public Cluster(Server... servers) {
        this.servers = servers;
    }

    public synchronized Server server() {
        return this.servers[this.current];
    }

    public synchronized void nextServer() {
        this.current = (this.current + 1) % this.servers.length;
    }
}
