/*
 * Stand-in for the app's backends (every *.example host in the code), which can't be had.
 * A small HTTP server on loopback: the app reaches it through the JVM's standard proxy setting
 * (http.proxyHost/http.proxyPort), so it sees whatever host and path the app used and dispatches
 * on the endpoint's file name (main_img.php, ads.php, ...). It answers in the shapes the callers
 * parse, keeps its data in the plain data files of stubs/server/data, and serves the image URLs it
 * hands out (http://<any host>/img/<RRGGBB>/<name>.png) as small solid PNGs.
 *
 * Run alone: java -cp target/test-classes stubserver.StubServer [port] [data dir]
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class StubServer {

	/** One endpoint: the request's form and query parameters in, the body of the answer out. */
	public interface Endpoint {
		String answer(Map<String, String> params) throws Exception;
	}

	private static StubServer running;

	public final Data data;
	private final Map<String, Endpoint> endpoints = new HashMap<String, Endpoint>();
	private final HttpServer http;

	private StubServer(int port, File dataDir) throws IOException {
		data = new Data(dataDir);
		StartEndpoints.register(this);
		AccountEndpoints.register(this);
		BmiEndpoints.register(this);
		CookbookEndpoints.register(this);
		NewsEndpoints.register(this);
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
		http.createContext("/", this::handle);
		http.setExecutor(Executors.newCachedThreadPool());
		http.start();
	}

	/** Starts the server once on the port and data of the system properties stub.port / stub.data. */
	public static synchronized StubServer start() throws IOException {
		if (running == null) {
			running = new StubServer(Integer.getInteger("stub.port", 18080),
					new File(System.getProperty("stub.data", "stubs/server/data")));
		}
		return running;
	}

	public static void main(String[] args) throws IOException {
		if (args.length > 0) {
			System.setProperty("stub.port", args[0]);
		}
		if (args.length > 1) {
			System.setProperty("stub.data", args[1]);
		}
		start();
		System.out.println("stub server on 127.0.0.1:" + Integer.getInteger("stub.port", 18080));
	}

	public void register(String endpoint, Endpoint handler) {
		endpoints.put(endpoint, handler);
	}

	/** An endpoint that lists a table as {@code <root><item><field>value</field>...</item>...</root>}. */
	public void list(String endpoint, final String root, final String item, final String table) {
		register(endpoint, new Endpoint() {
			@Override
			public String answer(Map<String, String> params) {
				return Xml.list(root, item, data.rows(table));
			}
		});
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		byte[] body;
		String type = "text/plain; charset=utf-8";
		int status = 200;
		try {
			if (path.startsWith("/img/")) {
				body = png(path);
				type = "image/png";
			} else {
				Endpoint endpoint = endpoints.get(path.substring(path.lastIndexOf('/') + 1));
				if (endpoint == null) {
					status = 404;
					body = "no such endpoint".getBytes(StandardCharsets.UTF_8);
				} else {
					String answer = endpoint.answer(params(exchange));
					if (answer.startsWith("<")) {
						type = "text/xml; charset=utf-8";
						answer = "<?xml version=\"1.0\" encoding=\"utf-8\"?>" + answer;
					}
					body = answer.getBytes(StandardCharsets.UTF_8);
				}
			}
		} catch (Exception e) {
			status = 500;
			body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private static Map<String, String> params(HttpExchange exchange) throws IOException {
		Map<String, String> params = new HashMap<String, String>();
		String query = exchange.getRequestURI().getRawQuery();
		ByteArrayOutputStream form = new ByteArrayOutputStream();
		InputStream in = exchange.getRequestBody();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			form.write(buffer, 0, n);
		}
		for (String pairs : new String[] { query, form.toString("UTF-8") }) {
			if (pairs == null || pairs.isEmpty()) {
				continue;
			}
			for (String pair : pairs.split("&")) {
				int eq = pair.indexOf('=');
				String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
				params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return params;
	}

	/** /img/RRGGBB/name.png: a 64x64 PNG of that one colour. */
	private static byte[] png(String path) throws IOException {
		String[] parts = path.split("/");
		BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics g = image.getGraphics();
		g.setColor(new Color(Integer.parseInt(parts[2], 16)));
		g.fillRect(0, 0, 64, 64);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	/** Small XML writing helpers for the endpoints. */
	public static class Xml {
		public static String list(String root, String item, List<Map<String, String>> rows) {
			StringBuilder xml = new StringBuilder("<").append(root).append('>');
			for (Map<String, String> row : rows) {
				xml.append(element(item, fields(row)));
			}
			return xml.append("</").append(root).append('>').toString();
		}

		public static String fields(Map<String, String> row) {
			StringBuilder xml = new StringBuilder();
			for (Map.Entry<String, String> field : row.entrySet()) {
				xml.append(element(field.getKey(), escape(field.getValue())));
			}
			return xml.toString();
		}

		public static String element(String name, String innerXml) {
			return "<" + name + ">" + innerXml + "</" + name + ">";
		}

		public static String escape(String text) {
			return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
		}
	}
}
