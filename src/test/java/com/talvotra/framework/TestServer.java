/*
 * Starts the server lazily on the first url() call, then returns the same base URL; binding port 0
 * lets the system choose a free port, which the URL records.
 */
package com.talvotra.framework;

import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import javax.imageio.ImageIO;

/** Serves 8x6 images (*.png, *.jpg) and text (*.txt) on 127.0.0.1; anything else is 404. */
public final class TestServer {
	private static String url;

	public static synchronized String url() throws Exception {
		if (url == null) {
			HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			server.createContext("/", exchange -> {
				String name = exchange.getRequestURI().getPath();
				// A path without a '.', such as "/shake", keeps the whole path as its type; no
				// image writer matches it, so the body stays empty and 404 follows.
				String type = name.substring(name.lastIndexOf('.') + 1);
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				if (type.equals("txt")) {
					body.write("downloaded".getBytes());
				} else {
					ImageIO.write(new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB), type, body);
				}
				boolean found = body.size() > 0 && !name.contains("missing");
				exchange.sendResponseHeaders(found ? 200 : 404, found ? body.size() : -1);
				if (found) {
					exchange.getResponseBody().write(body.toByteArray());
				}
				exchange.close();
			});
			server.start();
			url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		}
		return url;
	}
}
