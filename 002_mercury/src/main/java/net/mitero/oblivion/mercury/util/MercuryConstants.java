package net.mitero.oblivion.mercury.util;

/**
 * Shared names, spelled once here so every use stays in step.
 */
public class MercuryConstants {
	public static final String REQUEST = "request";
	public static final String REPLY = "reply";
	public static final String EMPTY = "empty";
}
