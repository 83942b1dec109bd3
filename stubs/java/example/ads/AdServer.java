package example.ads;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

/**
 * Stand-in for the ad server behind Global.base_url, on loopback. A POST to /sdk/?ipAddress=..&packageId=..
 * answers the image URLs on itself and a UrlDestination that names the packageId; /img/WxH.png is a PNG
 * of that size in one colour, and each image has its own size and colour.
 */
public class AdServer {
	private static final String[] FIELDS = { "bannerPortraitImg", "InterstitialPortraitImg", "bannerLandscapeImg", "InterstitialLandscapeImg" };
	public static final String[] SIZES = { "320x50", "320x480", "480x32", "480x320" };
	private static final Color[] COLOURS = { new Color(0xEF6C00), new Color(0x2E7D32), new Color(0x6A1B9A), new Color(0x1565C0) };

	private final HttpServer server;
	/** The query of each ad request, in order. */
	public final List<String> requests = new CopyOnWriteArrayList<String>();
	/** A field that the answers leave out, or null. */
	public volatile String omit;

	public AdServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/sdk/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				String query = exchange.getRequestURI().getRawQuery();
				requests.add(exchange.getRequestMethod() + " " + query);
				String packageId = URLDecoder.decode(query.replaceAll(".*packageId=", ""), "UTF-8");
				StringBuilder json = new StringBuilder("{");
				for (int i = 0; i < FIELDS.length; i++) {
					if (!FIELDS[i].equals(omit)) {
						json.append('"').append(FIELDS[i]).append("\":\"").append(address()).append("/img/").append(SIZES[i]).append(".png\",");
					}
				}
				json.append("\"UrlDestination\":\"").append(address()).append("/app?id=").append(packageId).append("\"}");
				send(exchange, "application/json", json.toString().getBytes("UTF-8"));
			}
		});
		server.createContext("/img/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				String name = exchange.getRequestURI().getPath().replaceAll(".*/|\\.png$", "");
				String[] size = name.split("x");
				BufferedImage image = new BufferedImage(Integer.parseInt(size[0]), Integer.parseInt(size[1]), BufferedImage.TYPE_INT_RGB);
				Graphics graphics = image.getGraphics();
				graphics.setColor(COLOURS[Arrays.asList(SIZES).indexOf(name)]);
				graphics.fillRect(0, 0, image.getWidth(), image.getHeight());
				ByteArrayOutputStream png = new ByteArrayOutputStream();
				ImageIO.write(image, "png", png);
				send(exchange, "image/png", png.toByteArray());
			}
		});
		server.start();
	}

	private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}

	public String address() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	/** What Global.base_url is set to, to point the ad requests here. */
	public String baseUrl() {
		return address() + "/sdk/?ipAddress=";
	}

	public void stop() {
		server.stop(0);
	}
}
