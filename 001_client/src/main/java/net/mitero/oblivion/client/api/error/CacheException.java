/*
 * Checked error APIClient throws for non-2xx replies and for missing keys in version.
 */
package net.mitero.oblivion.client.api.error;

public class CacheException extends Exception {
    private static final long serialVersionUID = -4180772307529961052L;

    public CacheException(String message) {
        super(message);
    }
}
