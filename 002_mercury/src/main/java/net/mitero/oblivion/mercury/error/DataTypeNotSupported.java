/*
 * Unchecked error carrying only a message, so callers need not declare it.
 */
package net.mitero.oblivion.mercury.error;

public class DataTypeNotSupported  extends RuntimeException {
  private static final long serialVersionUID = -6312055859659127845L;

  public DataTypeNotSupported(String message) {
    super(message);
  }
}
