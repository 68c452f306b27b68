/*
 * Commons Pool factory for MercuryConnection objects to one fixed host and port: create constructs
 * a new connection, wrap adds default pool bookkeeping, validateObject checks that it is still
 * open and destroyObject closes it when the pool discards it.
 */
package net.mitero.oblivion.mercury.io;

import org.apache.commons.pool2.BasePooledObjectFactory;
import org.apache.commons.pool2.PooledObject;
import org.apache.commons.pool2.impl.DefaultPooledObject;

public class MercuryConnectionFactory extends BasePooledObjectFactory<MercuryConnection> {
	private final String server;
	private final int port;

	public MercuryConnectionFactory(String server, int port) {
		this.server = server;
		this.port = port;
	}

	@Override
	public MercuryConnection create() throws Exception {
		return new MercuryConnection(server, port);
	}

	@Override
	public PooledObject<MercuryConnection> wrap(MercuryConnection connection) {
		return new DefaultPooledObject<MercuryConnection>(connection);
	}

	@Override
	public boolean validateObject(PooledObject<MercuryConnection> connection) {
		// The pool calls this only when it is configured to test objects, e.g. on borrow or while
		// idle.
		return connection.getObject().isOpen();
	}

	@Override
	public void destroyObject(PooledObject<MercuryConnection> connection) {
		connection.getObject().close();
	}
}
