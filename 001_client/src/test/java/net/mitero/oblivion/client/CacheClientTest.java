/*
 * Runs CacheClient against an in-process CacheStub started once, with each test on its own cache
 * name so tests sharing the stub never see each other's keys. The tests cover reads of missing
 * keys, version-checked writes and deletes, key listing, size and flush, and requests that still
 * succeed when the first listed server is a socket that never replies.
 */
package net.mitero.oblivion.client;

import static org.junit.Assert.*;

import java.net.ServerSocket;
import java.util.Arrays;

import net.mitero.oblivion.client.api.error.CacheException;
import net.mitero.oblivion.client.api.model.Server;
import net.mitero.oblivion.stubs.CacheStub;
import org.junit.BeforeClass;
import org.junit.Test;

public class CacheClientTest {
    static class User {
        String name;

        User(String name) {
            this.name = name;
        }
    }

    /**
     * Shared by all tests because the stub is started only once, in startStub.
     */
    private static int port;

    @BeforeClass
    public static void startStub() throws Exception {
        // Port 0 makes the stub bind any free port, and start returns the port it actually got.
        port = CacheStub.start(0);
    }

    private static CacheContext<User> cache(String name) {
        return new CacheClient(new Server("localhost", port)).cache(name, User.class);
    }

    @Test
    public void putAndGet() throws Exception {
        CacheContext<User> users = cache("get");
        long version = users.put("ann", new User("Ann"));
        assertEquals("Ann", users.get("ann").name);
        // The number put returns must be the version that getValue later reports for the same key.
        assertEquals(version, users.getValue("ann").getVersion());
        // A missing key gives null rather than an exception.
        assertNull(users.get("nobody"));
    }

    @Test
    public void versionChecks() throws Exception {
        CacheContext<User> users = cache("versions");
        long first = users.put("ann", new User("Ann"));
        // Passing the current version makes this a conditional write, which succeeds and returns
        // the new version.
        long second = users.put("ann", new User("Ann 2"), users.version("ann"));
        // first is now stale, so both the write and the delete that carry it must fail and leave
        // Ann 2 in place.
        assertThrows(CacheException.class, () -> users.put("ann", new User("Eve"), first));
        assertThrows(CacheException.class, () -> users.delete("ann", first));
        assertEquals("Ann 2", users.get("ann").name);
        assertEquals(second, users.version("ann"));
        users.delete("ann", second);
        assertNull(users.get("ann"));
    }

    @Test
    public void deleteKeysSizeFlush() throws Exception {
        CacheContext<User> users = cache("keys");
        users.put("ann", new User("Ann"));
        users.put("bob", new User("Bob"));
        users.delete("bob");
        assertEquals(Arrays.asList("ann"), users.keys());
        assertEquals(1, users.size());
        users.flush();
        assertEquals(0, users.size());
    }

    @Test
    public void timeoutRetriesOnTheNextServer() throws Exception {
        // Bound but never accepting or answering, so the client has to reach the stub listed
        // second for put and get to succeed.
        ServerSocket silent = new ServerSocket(0);
        CacheContext<User> users = new CacheClient(new Server("localhost", silent.getLocalPort()),
                new Server("localhost", port)).cache("failover", User.class);
        users.put("ann", new User("Ann"));
        assertEquals("Ann", users.get("ann").name);
    }
}
