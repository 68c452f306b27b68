package net.mitero.oblivion.mercury.error;

/**
 * Checked error for a reply term that is not a {reply, Status, Payload} tuple.
 */
public class InvalidResponseException extends Exception {
	private static final long serialVersionUID = 2958016431772245318L;

	public InvalidResponseException(String message) {
		super(message);
	}
}
