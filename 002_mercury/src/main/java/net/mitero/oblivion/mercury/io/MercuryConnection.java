/*
 * Holds one blocking TCP socket to the server and runs a request-reply exchange on it. The request
 * is written and flushed, then reply bytes build up until they decode as one Erlang term, which is
 * parsed into a reply. Any exception closes the socket, so isOpen then reports it unusable.
 */
package net.mitero.oblivion.mercury.io;

import com.ericsson.otp.erlang.OtpErlangDecodeException;
import com.ericsson.otp.erlang.OtpErlangObject;
import com.ericsson.otp.erlang.OtpInputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

import net.mitero.oblivion.mercury.api.MercuryReply;
import net.mitero.oblivion.mercury.api.MercuryRequest;
import net.mitero.oblivion.mercury.error.CommunicationError;
import net.mitero.oblivion.mercury.error.ConnectionError;
import net.mitero.oblivion.mercury.error.InvalidResponseException;

public class MercuryConnection {
	private Socket socket = null;
	/**
	 * Scratch space reused by every read; its size caps a single read, not the whole reply.
	 */
	private final byte[] buffer = new byte[65507];

	public MercuryConnection(String server, int port) throws ConnectionError {
		try {
			socket = new Socket(server, port);
			// A read that waits more than five seconds throws, which ends the call with an error.
			socket.setSoTimeout(5000);
		} catch (Exception e) {
			throw new ConnectionError("Error connecting to server", e);
		}
	}

	public MercuryReply call(MercuryRequest request) throws CommunicationError, InvalidResponseException {
		try {
			OutputStream out = socket.getOutputStream();
			InputStream in = socket.getInputStream();

			request.write(out);
			out.flush();

			ByteArrayOutputStream payload = new ByteArrayOutputStream();
			OtpErlangObject response = null;
			// A reply may span several reads, so decoding retries on all bytes so far; a term
			// split over two reads fails after the first and decodes after the second.
			while (response == null) {
				int bytesReaded = in.read(buffer);
				// End of stream before a full term gives a null reply and leaves the socket open.
				if (bytesReaded <= 0) return null;

				payload.write(buffer, 0, bytesReaded);

				try { response = OtpErlangObject.decode(new OtpInputStream(payload.toByteArray())); } catch (OtpErlangDecodeException e) { }
			}

			return MercuryReply.parse(response);
		} catch (Exception e) {
			// Closed, so the pool drops it and no late reply reaches the next call.
			close();
			throw new CommunicationError("Error sending request to server", e);
		}
	}

	public boolean isOpen() {
		if (socket == null) return false;
		return !socket.isClosed() && socket.isConnected() && !socket.isOutputShutdown() && !socket.isInputShutdown();
	}

	public void close() {
		if (socket != null) {
			try { socket.close(); } catch (IOException e) { }
		}
	}
}
