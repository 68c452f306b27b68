/*
 * Checked error thrown when opening the server socket fails, which wraps the cause.
 */
package net.mitero.oblivion.mercury.error;

public class ConnectionError extends Exception {
	private static final long serialVersionUID = -1072919449749013409L;

	public ConnectionError(String message, Throwable cause) {
		super(message, cause);
	}
}
