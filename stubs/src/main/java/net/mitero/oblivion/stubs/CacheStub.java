/*
 * Keeps named maps in memory behind HTTP: /name lists keys or clears on DELETE; /name/key gets,
 * puts or deletes an entry, and a version query not matching entry's version gives 409.
 */
package net.mitero.oblivion.stubs;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

/**
 * Stand-in for the REST cache server, which can't be had here: every cache in memory, on the
 * protocol of the client's APIClient. Usage: CacheStub PORT
 */
public class CacheStub {
	static class Entry {
		String content;
		long version;
	}

	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]));
	}

	public static int start(int port) throws IOException {
		Map<String, Map<String, Entry>> caches = new HashMap<>();
		long[] version = { 0 };
		HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
		server.createContext("/", exchange -> {
			String[] path = exchange.getRequestURI().getPath().substring(1).split("/", 2);
			String query = exchange.getRequestURI().getQuery(), method = exchange.getRequestMethod(), body = "";
			Map<String, Entry> cache = caches.computeIfAbsent(path[0], name -> new HashMap<>());
			Entry entry = path.length > 1 ? cache.get(path[1]) : null;
			int status = 200;
			if (path.length == 1) {
				if (method.equals("DELETE")) cache.clear(); else body = new Gson().toJson(cache.keySet());
			} else if (query != null && (entry == null || !query.equals("version=" + entry.version))) {
				status = 409;
			} else if (method.equals("PUT")) {
				entry = new Entry();
				entry.content = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next();
				entry.version = ++version[0];
				cache.put(path[1], entry);
				body = String.valueOf(entry.version);
			} else if (method.equals("DELETE")) {
				cache.remove(path[1]);
			} else if (entry == null) {
				status = 404;
			} else {
				body = new Gson().toJson(entry);
			}
			byte[] bytes = body.getBytes("UTF-8");
			exchange.sendResponseHeaders(status, 0);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
		server.start();
		return server.getAddress().getPort();
	}
}
