/*
 * Returns a copy of a URL with host and port replaced, keeping its protocol and file, which is
 * path plus query.
 */
package net.mitero.oblivion.client.api.util;

import java.net.MalformedURLException;
import java.net.URL;

public class URLBuilder {
    public static URL change(URL url, String host, int port) throws MalformedURLException {
        return new URL(url.getProtocol(), host, port, url.getFile());
    }
}
