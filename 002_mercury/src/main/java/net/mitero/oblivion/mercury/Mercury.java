/*
 * Sends each request over a pooled server connection: the call borrows a connection, runs the
 * exchange on it, then hands it back to the pool even when the exchange throws.
 */
package net.mitero.oblivion.mercury;

import net.mitero.oblivion.mercury.api.MercuryReply;
import net.mitero.oblivion.mercury.api.MercuryRequest;
import net.mitero.oblivion.mercury.io.ConnectionPool;
import net.mitero.oblivion.mercury.io.MercuryConnection;
import net.mitero.oblivion.mercury.io.MercuryConnectionFactory;

import org.apache.commons.pool2.impl.GenericObjectPoolConfig;

public class Mercury {
	private ConnectionPool connectionPool = null;

	public Mercury(GenericObjectPoolConfig config, MercuryConnectionFactory factory) {
		connectionPool = new ConnectionPool(config, factory);
	}

	public Mercury(MercuryConnectionFactory factory) {
		connectionPool = new ConnectionPool(factory);
	}

	public Mercury(String server, int port) {
		connectionPool = new ConnectionPool(new MercuryConnectionFactory(server, port));
	}

	/**
	 * A borrow failure propagates before the try, so nothing is returned for a connection never
	 * obtained.
	 */
	public MercuryReply call(MercuryRequest request) throws Exception {
		MercuryConnection conn = connectionPool.getConnection();

		try {
			return conn.call(request);
		} finally {
			connectionPool.returnObject(conn);
		}
	}
}
