/*
 * Turns a decoded Erlang term into a Java reply. parse accepts only a 3-tuple whose first element
 * is the REPLY atom and whose second is an atom; that atom becomes the status and the third
 * element goes through toJava. toJava maps binaries to UTF-8 strings, integers to Long, floats to
 * Double, lists element by element, the EMPTY atom to null and the atoms true and false to
 * Boolean; anything else throws DataTypeNotSupported.
 */
package net.mitero.oblivion.mercury.api;

import com.ericsson.otp.erlang.*;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import net.mitero.oblivion.mercury.error.DataTypeNotSupported;
import net.mitero.oblivion.mercury.error.InvalidResponseException;
import net.mitero.oblivion.mercury.util.MercuryConstants;

public class MercuryReply {
	private final String status;
	private final Object payload;

	public MercuryReply(String status, Object payload) {
		this.status = status;
		this.payload = payload;
	}

	public String getStatus() {
		return status;
	}

	public Object getPayload() {
		return payload;
	}

	public static MercuryReply parse(OtpErlangObject term) throws InvalidResponseException {
		// Any other shape, such as a bare atom or a tuple of another size, falls through to the
		// throw below.
		if (term instanceof OtpErlangTuple && ((OtpErlangTuple) term).arity() == 3) {
			OtpErlangObject[] parts = ((OtpErlangTuple) term).elements();
			if (parts[0].equals(new OtpErlangAtom(MercuryConstants.REPLY)) && parts[1] instanceof OtpErlangAtom) {
				return new MercuryReply(((OtpErlangAtom) parts[1]).atomValue(), toJava(parts[2]));
			}
		}
		throw new InvalidResponseException("Invalid response: " + term);
	}

	static Object toJava(OtpErlangObject term) {
		if (term instanceof OtpErlangBinary) return new String(((OtpErlangBinary) term).binaryValue(), StandardCharsets.UTF_8);
		if (term instanceof OtpErlangLong) return ((OtpErlangLong) term).longValue();
		if (term instanceof OtpErlangDouble) return ((OtpErlangDouble) term).doubleValue();
		// Elements are converted recursively, so nested lists keep their nesting and an
		// unsupported element anywhere fails the whole reply.
		if (term instanceof OtpErlangList) {
			List<Object> list = new ArrayList<Object>();
			for (OtpErlangObject element : (OtpErlangList) term) list.add(toJava(element));
			return list;
		}
		String atom = term instanceof OtpErlangAtom ? ((OtpErlangAtom) term).atomValue() : "";
		if (atom.equals(MercuryConstants.EMPTY)) return null;
		// OtpErlangBoolean is a subclass of OtpErlangAtom, so booleans arrive here as the atoms
		// true and false.
		if (atom.equals("true") || atom.equals("false")) return Boolean.valueOf(atom);
		// Neither method declares this exception, so it is unchecked and leaves parse as itself,
		// not as an InvalidResponseException.
		throw new DataTypeNotSupported("Data type not supported: " + term);
	}
}
