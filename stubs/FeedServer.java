/*
 * Stand-in for the gone feed server, reached as the app's HTTP proxy: searches a catalogue
 * (videoId<TAB>title<TAB>keywords) and serves thumb.jpg beside it as its videos' thumbnail.
 */
package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

public class FeedServer {

	public static HttpServer start(Path catalogue) throws IOException {
		List<String[]> videos = new ArrayList<>();
		for (String line : Files.readAllLines(catalogue)) {
			videos.add((line + "\t\t").split("\t", 3));
		}
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			URI uri = exchange.getRequestURI();
			String[] path = uri.getPath().split("/");
			byte[] body = null;
			if (uri.getPath().equals("/feeds/mobile/videos")) {
				body = feed(videos, uri.getRawQuery()).getBytes("UTF-8");
			} else if (uri.getPath().matches("/vi/[^/]+/default.jpg")) {
				for (String[] video : videos) {
					// Every listed id is answered with the same thumb.jpg, unlike the real
					// thumbnail host, which serves each video's own image.
					if (video[0].equals(path[2])) body = Files.readAllBytes(catalogue.resolveSibling("thumb.jpg"));
				}
			}
			exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				if (body != null) out.write(body);
			}
		});
		server.start();
		return server;
	}

	private static String feed(List<String[]> videos, String query) throws IOException {
		String word = "";
		int max = 25;
		for (String pair : query.split("&")) {
			String value = URLDecoder.decode(pair.substring(pair.indexOf('=') + 1), "UTF-8");
			if (pair.startsWith("q=")) word = value.toLowerCase();
			if (pair.startsWith("max-results=")) max = Integer.parseInt(value);
		}
		List<String> entries = new ArrayList<>();
		for (String[] video : videos) {
			if (entries.size() < max && (video[1] + "\t" + video[2]).toLowerCase().contains(word)) {
				entries.add("{\"id\":{\"$t\":\"http://gdata.youtube.com/feeds/mobile/videos/" + video[0]
						+ "\"},\"title\":{\"$t\":\"" + video[1].replace("\\", "\\\\").replace("\"", "\\\"")
						+ "\"},\"media$group\":{\"media$thumbnail\":[{\"url\":\"http://i.ytimg.com/vi/" + video[0]
						+ "/default.jpg\"}]}}");
			}
		}
		return "{\"feed\":{" + (entries.isEmpty() ? "" : "\"entry\":[" + String.join(",", entries) + "]") + "}}";
	}
}
