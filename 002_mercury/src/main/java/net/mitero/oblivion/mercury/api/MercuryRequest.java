/*
 * Encodes a request in Erlang external term format: write sends a {REQUEST, ResourceList, Payload}
 * tuple, preceded by the version tag, to any OutputStream. toErlang mirrors MercuryReply.toJava:
 * null becomes the EMPTY atom, strings UTF-8 binaries, Integer and Long Erlang integers, Double a
 * float, Boolean an atom, and lists are converted element by element; other types throw
 * DataTypeNotSupported.
 */
package net.mitero.oblivion.mercury.api;

import com.ericsson.otp.erlang.*;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import net.mitero.oblivion.mercury.error.DataTypeNotSupported;
import net.mitero.oblivion.mercury.util.MercuryConstants;

public class MercuryRequest {
	private final String[] resource;
	private final Object payload;

	public MercuryRequest(String[] resource, Object payload) {
		this.resource = resource;
		this.payload = payload;
	}

	public void write(OutputStream out) throws IOException {
		// The resource segments go through the list branch, so each segment is sent as a binary.
		OtpErlangObject[] term = { new OtpErlangAtom(MercuryConstants.REQUEST), toErlang(Arrays.asList(resource)), toErlang(payload) };
		OtpOutputStream stream = new OtpOutputStream();
		// write_any writes only the term itself, so the version tag has to be written first.
		stream.write(OtpExternal.versionTag);
		stream.write_any(new OtpErlangTuple(term));
		stream.writeTo(out);
	}

	static OtpErlangObject toErlang(Object value) {
		if (value == null) return new OtpErlangAtom(MercuryConstants.EMPTY);
		if (value instanceof String) return new OtpErlangBinary(((String) value).getBytes(StandardCharsets.UTF_8));
		// Integer is widened to long, so after a round trip through MercuryReply 42 comes back as
		// 42L.
		if (value instanceof Integer || value instanceof Long) return new OtpErlangLong(((Number) value).longValue());
		if (value instanceof Double) return new OtpErlangDouble((Double) value);
		if (value instanceof Boolean) return new OtpErlangBoolean((Boolean) value);
		// Any other type, e.g. a Date, is rejected here before anything is written.
		if (!(value instanceof List)) throw new DataTypeNotSupported("Data type not supported: " + value.getClass().getName());
		List<?> list = (List<?>) value;
		OtpErlangObject[] elements = new OtpErlangObject[list.size()];
		for (int i = 0; i < elements.length; i++) elements[i] = toErlang(list.get(i));
		return new OtpErlangList(elements);
	}
}
