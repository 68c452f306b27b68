/*
 * Wraps a commons-pool generic pool of server connections built through the given factory; each
 * connection taken with getConnection must go back through returnObject.
 */
package net.mitero.oblivion.mercury.io;

import org.apache.commons.pool2.impl.GenericObjectPool;
import org.apache.commons.pool2.impl.GenericObjectPoolConfig;

public class ConnectionPool {
	private GenericObjectPool<MercuryConnection> pool = null;

	public ConnectionPool(GenericObjectPoolConfig config, MercuryConnectionFactory factory) {
		pool = new GenericObjectPool<MercuryConnection>(factory, config);
	}

	public ConnectionPool(MercuryConnectionFactory factory) {
		this(ConnectionPool.getDefaultConfig(), factory);
	}

	public MercuryConnection getConnection() throws Exception {
		return pool.borrowObject();
	}

	public void returnObject(MercuryConnection connection) {
		// Failures on return are swallowed, so a caller's finally block never hides the call's own
		// result or exception.
		try { pool.returnObject(connection); } catch(Exception e) { }
	}

	/**
	 * Sets a minimum of one idle connection and has the pool test each connection before lending
	 * it.
	 */
	private static GenericObjectPoolConfig getDefaultConfig() {
		GenericObjectPoolConfig config = new GenericObjectPoolConfig();
		config.setMinIdle(1);
		config.setTestOnBorrow(true);

		return config;
	}
}
