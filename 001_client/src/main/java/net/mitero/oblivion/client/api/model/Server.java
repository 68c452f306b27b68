/*
 * Immutable host and port pair that APIClient puts into each request URL.
 */
package net.mitero.oblivion.client.api.model;

public class Server {
    private final String server;
    private final int port;

    public Server(String server, int port) {
        this.server = server;
        this.port = port;
    }

    public String getServer() {
        return this.server;
    }

    public int getPort() {
        return this.port;
    }
}
