package com.teldatec.game;

import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import javax.imageio.ImageIO;

/**
 * The local HTTP server of online runs, on this machine only: it answers the connectivity probe
 * and serves the images that the data file's URLs name (each a plain shape in a colour of its own).
 */
public class LocalServer {
	public static final int PORT = Integer.getInteger("server.port", 8765);
	private static HttpServer server;

	public static synchronized String start() throws IOException {
		if (server == null && System.getProperty("local.server") == null) {
			// Each Robolectric sandbox loads this class anew: the property marks the one running server.
			System.setProperty("local.server", "on");
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
			server.createContext("/", exchange -> {
				String path = exchange.getRequestURI().getPath();
				byte[] body = path.endsWith(".png") || path.endsWith(".jpg") ? image(path) : "ok".getBytes();
				exchange.getResponseHeaders().add("Content-Type", path.endsWith(".png") || path.endsWith(".jpg") ? "image/png" : "text/plain");
				exchange.sendResponseHeaders(200, body.length);
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(body);
				}
			});
			server.start();
		}
		return "http://127.0.0.1:" + PORT + "/";
	}

	private static byte[] image(String path) throws IOException {
		BufferedImage image = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, 240, 240);
		g.setColor(Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.7f, 0.9f));
		g.fillOval(20, 20, 200, 200);
		g.dispose();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ImageIO.write(image, "png", bytes);
		return bytes.toByteArray();
	}
}
