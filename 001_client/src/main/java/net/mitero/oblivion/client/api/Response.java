/*
 * Gson target for a GET reply: the stored content string and its version.
 */
package net.mitero.oblivion.client.api;

public class Response {
    private String content;
    private long version;

    public String getContent() {
        return this.content;
    }

    public long getVersion() {
        return this.version;
    }
}
