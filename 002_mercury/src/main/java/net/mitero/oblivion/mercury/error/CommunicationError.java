/*
 * Checked error for a failed request exchange, which keeps the underlying failure as its cause.
 */
package net.mitero.oblivion.mercury.error;

public class CommunicationError extends Exception {
  private static final long serialVersionUID = 7618390963219961994L;

  public CommunicationError(String message, Throwable cause) {
    super(message, cause);
  }
}
