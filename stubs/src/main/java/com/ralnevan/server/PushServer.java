/*
 * Stand-in for the push service behind com.ralnevan.sdk (a server that commands other machines,
 * not rebuilt here). It listens on 127.0.0.1, answers a registration with a fresh XID and every
 * tag, metrics, location and update post with 204, and keeps what it was sent for tests to read.
 * The SDK reaches it when the system property ralnevan.sdk.server holds its baseUrl().
 */
package com.ralnevan.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class PushServer implements HttpHandler {

	public static final class Request {
		public final String path;
		public final String body;

		Request(String path, String body) {
			this.path = path;
			this.body = body;
		}
	}

	private final HttpServer server;
	private final List<Request> requests = new ArrayList<Request>();

	private PushServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this);
		server.start();
	}

	public static PushServer start() throws IOException {
		return new PushServer();
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public synchronized List<Request> requests() {
		return new ArrayList<Request>(requests);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		InputStream in = exchange.getRequestBody();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int read;
		while ((read = in.read(buffer)) != -1) {
			body.write(buffer, 0, read);
		}
		synchronized (this) {
			requests.add(new Request(path, body.toString("UTF-8")));
		}

		if (!"POST".equals(exchange.getRequestMethod()) || !path.startsWith("/2.0/")) {
			exchange.sendResponseHeaders(404, -1);
		} else if (path.equals("/2.0/registration")) {
			byte[] answer = ("{\"xid\":\"" + UUID.randomUUID() + "\"}").getBytes("UTF-8");
			exchange.getResponseHeaders().add("Content-Type", "application/json");
			exchange.sendResponseHeaders(200, answer.length);
			OutputStream out = exchange.getResponseBody();
			out.write(answer);
			out.close();
		} else {
			exchange.sendResponseHeaders(204, -1);
		}
		exchange.close();
	}
}
