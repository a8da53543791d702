// Stand-in for the subscription authenticator (GET /app/egt.php?appid=<id>), a licence server that
// can't be had here. It refuses every app id with NEWAPPID and never hands out a stream URL.
package auth;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import com.sun.net.httpserver.HttpServer;

public class AuthenticatorStub {

	// Serves on 127.0.0.1 at a free port; returns the URL for GlobalConstants.authenticatorURL.
	public static String start() throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/app/egt.php", exchange -> {
			byte[] body = "NEWAPPID".getBytes();
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/app/egt.php?appid=";
	}
}
