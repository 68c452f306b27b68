/*
 * Round-trips requests through Mercury against an in-process MercuryStub, which echoes the payload
 * back, and checks the connection, encoding and parse errors.
 */
package net.mitero.oblivion.mercury;

import static org.junit.Assert.*;

import com.ericsson.otp.erlang.OtpErlangAtom;

import java.net.ServerSocket;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import net.mitero.oblivion.mercury.api.MercuryReply;
import net.mitero.oblivion.mercury.api.MercuryRequest;
import net.mitero.oblivion.mercury.api.Resource;
import net.mitero.oblivion.mercury.error.ConnectionError;
import net.mitero.oblivion.mercury.error.DataTypeNotSupported;
import net.mitero.oblivion.mercury.error.InvalidResponseException;
import net.mitero.oblivion.stubs.MercuryStub;
import org.junit.Test;

public class MercuryTest {
	@Test
	public void callReturnsThePayload() throws Exception {
		// Holds one value of each supported type, plus Arrays.toString of 30000 zeros, 30000
		// digits and 29999 ", " separators inside brackets, which is 90000 characters and larger
		// than the stub's 65507-byte read buffer, so the request spans several reads.
		List<Object> payload = Arrays.<Object>asList("héllo", 42L, 1.5, true, null, Arrays.toString(new long[30000]));
		MercuryReply reply = new Mercury("localhost", MercuryStub.start(0))
				.call(new MercuryRequest(Resource.build("users", "42"), payload));
		assertEquals("ok", reply.getStatus());
		// Equality holds only if each element comes back as the same Java type, which is why 42L
		// is a Long and not an Integer.
		assertEquals(payload, reply.getPayload());
	}

	@Test
	public void errors() throws Exception {
		// Binding and then closing a socket leaves a port with nothing listening, so connecting to
		// it fails.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		MercuryRequest request = new MercuryRequest(Resource.build("a"), null);
		assertThrows(ConnectionError.class, () -> new Mercury("localhost", closed.getLocalPort()).call(request));
		Mercury mercury = new Mercury("localhost", MercuryStub.start(0));
		// The Date fails in toErlang, and the test expects call to wrap that failure, hence the
		// check on the cause.
		Exception e = assertThrows(Exception.class, () -> mercury.call(new MercuryRequest(Resource.build("a"), new Date())));
		assertTrue(e.getCause() instanceof DataTypeNotSupported);
		// A bare atom is not a 3-tuple, so parse rejects it.
		assertThrows(InvalidResponseException.class, () -> MercuryReply.parse(new OtpErlangAtom("reply")));
	}
}
