package net.mitero.oblivion.stubs;

import com.ericsson.otp.erlang.*;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Stand-in for the Mercury server, which can't be had here: it answers each request term with
 * {reply, ok, Payload}. Usage: MercuryStub PORT
 */
public class MercuryStub {
	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]));
	}

	/** Port 0 takes a free port; returns the port taken. */
	public static int start(int port) throws IOException {
		ServerSocket server = new ServerSocket(port);
		new Thread(() -> {
			try {
				while (true) {
					Socket socket = server.accept();
					new Thread(() -> serve(socket)).start();
				}
			} catch (IOException e) { }
		}).start();
		return server.getLocalPort();
	}

	private static void serve(Socket socket) {
		byte[] buffer = new byte[65507];
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (Socket s = socket) {
			for (int n; (n = s.getInputStream().read(buffer)) > 0; ) {
				bytes.write(buffer, 0, n);
				OtpErlangTuple request;
				try { request = (OtpErlangTuple) new OtpInputStream(bytes.toByteArray()).read_any(); }
				catch (OtpErlangDecodeException e) { continue; }
				bytes.reset();
				OtpOutputStream out = new OtpOutputStream();
				out.write(OtpExternal.versionTag);
				out.write_any(new OtpErlangTuple(new OtpErlangObject[] {
						new OtpErlangAtom("reply"), new OtpErlangAtom("ok"), request.elementAt(2) }));
				out.writeTo(s.getOutputStream());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
