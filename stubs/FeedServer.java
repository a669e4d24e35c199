// Stands in for the servers the app fetches from (scores, content, standings, team data, media, graph.facebook.com, api.twitter.com): answers from stubs/feed/<host>/<path> on 127.0.0.1:80 (HTTP) and :443 (HTTPS).
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.StringJoiner;
import java.util.TimeZone;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

@SuppressWarnings("unchecked")
public class FeedServer {

	static final char[] PASSWORD = "feedstub".toCharArray();
	static Path feed;
	static List<Object> tweets;
	static Map<String, Object> me;
	static long nextId;
	static final Map<String, String> callbacks = new HashMap<>();

	record Reply(int code, String type, byte[] body) {
	}

	public static void main(String[] args) throws Exception {
		Path stubs = Paths.get(args.length > 0 ? args[0] : "stubs").toAbsolutePath().normalize();
		feed = stubs.resolve("feed");
		tweets = (List<Object>) parse(Files.readString(feed.resolve("api.twitter.com/tweets.json")), new int[1]);
		me = (Map<String, Object>) parse(Files.readString(feed.resolve("api.twitter.com/1.1/account/verify_credentials.json")), new int[1]);
		for (Object t : tweets) {
			nextId = Math.max(nextId, (Long) ((Map<String, Object>) t).get("id") + 1);
		}

		KeyStore keyStore = KeyStore.getInstance("JKS");
		try (InputStream in = Files.newInputStream(stubs.resolve("feed.jks"))) {
			keyStore.load(in, PASSWORD);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keyStore, PASSWORD);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);

		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		http.createContext("/", FeedServer::handle);
		http.setExecutor(Executors.newCachedThreadPool());
		http.start();
		// HTTPS is a TLS front to the HTTP side, so that query characters java.net.URI refuses (the
		// graph.facebook.com URL's "|") can be escaped before com.sun.net.httpserver parses the request line.
		ServerSocket https = ssl.getServerSocketFactory().createServerSocket(443, 50, InetAddress.getByName("127.0.0.1"));
		new Thread(() -> {
			while (!https.isClosed()) {
				try {
					Socket client = https.accept();
					new Thread(() -> relay(client)).start();
				} catch (IOException e) {
				}
			}
		}).start();
		Runtime.getRuntime().addShutdownHook(new Thread(() -> {
			http.stop(0);
			try {
				https.close();
			} catch (IOException e) {
			}
			System.out.println("feed stand-in stopped");
		}));
		System.out.println("feed stand-in serving " + feed + " on http://127.0.0.1:80 and https://127.0.0.1:443");
	}

	/** One request of a TLS connection, passed on to the HTTP side with its request line escaped. */
	static void relay(Socket client) {
		try (client; Socket server = new Socket("127.0.0.1", 80)) {
			InputStream in = client.getInputStream();
			StringBuilder head = new StringBuilder();
			while (head.indexOf("\r\n\r\n") < 0) {
				int b = in.read();
				if (b < 0) {
					return;
				}
				head.append((char) b);
			}
			StringBuilder line = new StringBuilder();
			for (char c : head.substring(0, head.indexOf("\r\n")).toCharArray()) {
				line.append("\"<>\\^`{|}".indexOf(c) >= 0 ? String.format("%%%02X", (int) c) : String.valueOf(c));
			}
			String headers = head.substring(head.indexOf("\r\n") + 2, head.length() - 2).replaceAll("(?im)^(connection|x-forwarded-proto):.*\r\n", "");
			server.getOutputStream().write((line + "\r\n" + headers + "Connection: close\r\nX-Forwarded-Proto: https\r\n\r\n").getBytes(ISO_8859_1));
			new Thread(() -> {
				try {
					in.transferTo(server.getOutputStream());
				} catch (IOException e) {
				}
			}).start();
			server.getInputStream().transferTo(client.getOutputStream());
		} catch (IOException e) {
		}
	}

	static void handle(HttpExchange exchange) throws IOException {
		String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "").toLowerCase(Locale.ROOT);
		Reply reply;
		try {
			reply = "api.twitter.com".equals(host) ? twitter(exchange) : null;
			if (reply == null) {
				reply = file(host, exchange.getRequestURI().getPath());
			}
		} catch (Exception e) {
			e.printStackTrace();
			reply = new Reply(500, "text/plain", String.valueOf(e).getBytes(UTF_8));
		}
		exchange.getResponseHeaders().set("Content-Type", reply.type());
		if ("close".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Connection"))) {
			// the HTTPS front asks for this, so that clients do not keep its connections
			exchange.getResponseHeaders().set("Connection", "close");
		}
		exchange.sendResponseHeaders(reply.code(), reply.body().length == 0 ? -1 : reply.body().length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(reply.body());
		}
		System.out.println(exchange.getRequestMethod() + " " + ("https".equals(exchange.getRequestHeaders().getFirst("X-Forwarded-Proto")) ? "https://" : "http://")
				+ host + exchange.getRequestURI() + " " + reply.code());
	}

	/** The data file stubs/feed/<host>/<path>; the query is ignored. */
	static Reply file(String host, String path) throws IOException {
		Path file = feed.resolve(host).resolve(path.substring(1)).normalize();
		if (!file.startsWith(feed) || !Files.isRegularFile(file)) {
			return new Reply(404, "text/plain", "Not found\n".getBytes(UTF_8));
		}
		byte[] body = Files.readAllBytes(file);
		String name = file.getFileName().toString();
		String type = switch (name.substring(name.lastIndexOf('.') + 1)) {
			case "xml" -> "text/xml; charset=UTF-8";
			case "json" -> "application/json; charset=UTF-8";
			case "html" -> "text/html; charset=UTF-8";
			case "png" -> "image/png";
			case "jpg" -> "image/jpeg";
			default -> body.length > 0 && (body[0] == '{' || body[0] == '[') ? "application/json; charset=UTF-8" : "application/octet-stream";
		};
		// placeholder pictures are PNG bytes whatever their name says
		if (body.length > 3 && body[0] == (byte) 0x89 && body[1] == 'P' && body[2] == 'N' && body[3] == 'G') {
			type = "image/png";
		}
		return new Reply(200, type, body);
	}

	/** The api.twitter.com calls the app makes, worked out from the sample tweets; null for any other path. */
	static synchronized Reply twitter(HttpExchange exchange) throws Exception {
		String path = exchange.getRequestURI().getPath();
		String authorization = String.valueOf(exchange.getRequestHeaders().getFirst("Authorization"));
		Map<String, String> params = form(exchange.getRequestURI().getRawQuery());
		params.putAll(form(new String(exchange.getRequestBody().readAllBytes(), UTF_8)));
		Matcher header = Pattern.compile("(\\w+)=\"([^\"]*)\"").matcher(authorization);
		while (header.find()) {
			params.put(header.group(1), URLDecoder.decode(header.group(2), UTF_8));
		}
		String token = params.get("oauth_token");
		Matcher retweet = Pattern.compile("/1\\.1/statuses/retweet/(\\d+)\\.json").matcher(path);

		// Any Authorization header starting with Basic gets a bearer token, derived by hashing the
		// header; api.twitter.com rejects a consumer key and secret it does not know.
		if (path.equals("/oauth2/token")) {
			if (!authorization.startsWith("Basic ")) {
				return json(403, "{\"errors\":[{\"code\":99,\"label\":\"authenticity_token_error\",\"message\":\"Unable to verify your credentials\"}]}");
			}
			return json(200, "{\"token_type\":\"bearer\",\"access_token\":\"" + hash("bearer", authorization) + "\"}");
		}
		// No oauth_signature is checked here on this or any call, unlike api.twitter.com, which
		// refuses requests whose OAuth signature does not verify.
		if (path.equals("/oauth/request_token")) {
			String requestToken = hash("request", params.get("oauth_consumer_key"), params.get("oauth_nonce"));
			callbacks.put(requestToken, params.getOrDefault("oauth_callback", "oob"));
			return form(200, "oauth_token=" + requestToken + "&oauth_token_secret=" + hash("secret", requestToken) + "&oauth_callback_confirmed=true");
		}
		// The page offers only an allow link carrying the verifier, with no sign-in step, where
		// api.twitter.com has the user sign in and approve first.
		if (path.equals("/oauth/authenticate") || path.equals("/oauth/authorize")) {
			if (!callbacks.containsKey(token)) {
				return new Reply(404, "text/html; charset=UTF-8", "<html><body>Unknown request token.</body></html>\n".getBytes(UTF_8));
			}
			String callback = callbacks.get(token) + (callbacks.get(token).contains("?") ? "&" : "?")
					+ "oauth_token=" + token + "&oauth_verifier=" + hash("verifier", token);
			return new Reply(200, "text/html; charset=UTF-8", ("<!DOCTYPE html>\n<html><head><title>Authorize app</title></head><body>\n"
					+ "<p>Let the app use your account?</p>\n<a id=\"allow\" href=\"" + callback + "\">Authorize app</a>\n</body></html>\n").getBytes(UTF_8));
		}
		if (path.equals("/oauth/access_token")) {
			if (!hash("verifier", token).equals(params.get("oauth_verifier"))) {
				return new Reply(401, "text/plain", "Invalid request token or verifier.\n".getBytes(UTF_8));
			}
			return form(200, "oauth_token=" + me.get("id") + "-" + hash("access", token) + "&oauth_token_secret=" + hash("access secret", token)
					+ "&user_id=" + me.get("id") + "&screen_name=" + me.get("screen_name"));
		}
		// Only screen_name picks the user here, while api.twitter.com also takes user_id.
		if (path.equals("/1.1/statuses/user_timeline.json")) {
			List<Object> found = new ArrayList<>();
			for (Object t : tweets) {
				if (found.size() < Integer.parseInt(params.getOrDefault("count", "20")) && String.valueOf(params.get("screen_name")).equalsIgnoreCase(screenName(t))) {
					found.add(t);
				}
			}
			return json(200, json(found));
		}
		if (path.equals("/1.1/search/tweets.json")) {
			String query = params.getOrDefault("q", "");
			int count = Integer.parseInt(params.getOrDefault("count", "15"));
			List<Object> found = new ArrayList<>();
			for (Object t : tweets) {
				if (found.size() < count && matches(t, query)) {
					found.add(t);
				}
			}
			Object maxId = found.isEmpty() ? 0L : ((Map<String, Object>) found.get(0)).get("id");
			String q = URLEncoder.encode(query, UTF_8);
			return json(200, json(map("statuses", found, "search_metadata", map("completed_in", 0.001, "max_id", maxId, "max_id_str", String.valueOf(maxId),
					"query", q, "refresh_url", "?since_id=" + maxId + "&q=" + q + "&include_entities=1", "count", (long) count, "since_id", 0L, "since_id_str", "0"))));
		}
		// Any request method is answered and a tweet can be retweeted again, while api.twitter.com
		// takes only POST and refuses a second retweet by the same user.
		if (retweet.matches()) {
			for (Object t : tweets) {
				if (retweet.group(1).equals(String.valueOf(((Map<String, Object>) t).get("id")))) {
					return json(200, json(status("RT @" + screenName(t) + ": " + ((Map<String, Object>) t).get("text"), t)));
				}
			}
			return json(404, "{\"errors\":[{\"code\":144,\"message\":\"No status found with that ID.\"}]}");
		}
		// Repeated or overlong texts are posted as given, where api.twitter.com refuses a
		// duplicate status and one over its length limit.
		if (path.equals("/1.1/statuses/update.json")) {
			return json(200, json(status(params.get("status"), null)));
		}
		return null;
	}

	/** A new status of the signed-in user, kept in memory with the sample tweets. */
	static Map<String, Object> status(String text, Object retweeted) {
		SimpleDateFormat format = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.ENGLISH);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		List<Object> hashtags = new ArrayList<>();
		List<Object> mentions = new ArrayList<>();
		Matcher entity = Pattern.compile("([#@])(\\w+)").matcher(text);
		while (entity.find()) {
			(entity.group(1).equals("#") ? hashtags : mentions).add(map(entity.group(1).equals("#") ? "text" : "screen_name", entity.group(2),
					"indices", List.of((long) entity.start(), (long) entity.end())));
		}
		long id = nextId++;
		// urls stays empty even when the text holds a link, which api.twitter.com would list in
		// the entities.
		Map<String, Object> status = map("id", id, "id_str", String.valueOf(id), "created_at", format.format(new Date()), "text", text,
				"source", "web", "truncated", false, "user", me, "retweet_count", 0L, "favorite_count", 0L, "favorited", false,
				"retweeted", false, "lang", "en", "entities", map("hashtags", hashtags, "urls", List.of(), "user_mentions", mentions));
		if (retweeted != null) {
			status.put("retweeted_status", retweeted);
		}
		tweets.add(0, status);
		return status;
	}

	/** Search terms: "from:name", "#tag" or a word, all of them in one alternative, alternatives joined by OR. */
	static boolean matches(Object tweet, String query) {
		String text = String.valueOf(((Map<String, Object>) tweet).get("text")).toLowerCase(Locale.ROOT);
		for (String alternative : query.trim().split("\\s+OR\\s+")) {
			boolean all = true;
			for (String term : alternative.toLowerCase(Locale.ROOT).split("\\s+")) {
				all &= term.startsWith("from:") ? term.substring(5).equalsIgnoreCase(screenName(tweet))
						: term.startsWith("#") ? Pattern.compile(Pattern.quote(term) + "\\b").matcher(text).find() : text.contains(term);
			}
			if (all) {
				return true;
			}
		}
		return false;
	}

	static String screenName(Object tweet) {
		return String.valueOf(((Map<String, Object>) ((Map<String, Object>) tweet).get("user")).get("screen_name"));
	}

	static String hash(String... parts) throws Exception {
		return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(String.join("|", parts).getBytes(UTF_8))).substring(0, 32);
	}

	static Reply json(int code, String body) {
		return new Reply(code, "application/json; charset=UTF-8", body.getBytes(UTF_8));
	}

	static Reply form(int code, String body) {
		return new Reply(code, "text/html; charset=UTF-8", body.getBytes(UTF_8));
	}

	static Map<String, String> form(String encoded) {
		Map<String, String> params = new HashMap<>();
		if (encoded != null && !encoded.isEmpty()) {
			for (String pair : encoded.split("&")) {
				String[] kv = pair.split("=", 2);
				params.put(URLDecoder.decode(kv[0], UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], UTF_8) : "");
			}
		}
		return params;
	}

	static Map<String, Object> map(Object... keysAndValues) {
		Map<String, Object> map = new LinkedHashMap<>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			map.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		return map;
	}

	/** Plain JSON reader: objects become LinkedHashMaps, arrays ArrayLists, numbers Long or Double. */
	static Object parse(String s, int[] at) {
		while (" \t\r\n,:".indexOf(s.charAt(at[0])) >= 0) {
			at[0]++;
		}
		char c = s.charAt(at[0]++);
		if (c == '{' || c == '[') {
			Map<String, Object> object = new LinkedHashMap<>();
			List<Object> array = new ArrayList<>();
			while (true) {
				while (" \t\r\n,".indexOf(s.charAt(at[0])) >= 0) {
					at[0]++;
				}
				if (s.charAt(at[0]) == (c == '{' ? '}' : ']')) {
					at[0]++;
					return c == '{' ? object : array;
				}
				if (c == '{') {
					object.put((String) parse(s, at), parse(s, at));
				} else {
					array.add(parse(s, at));
				}
			}
		}
		if (c == '"') {
			StringBuilder b = new StringBuilder();
			for (char d; (d = s.charAt(at[0]++)) != '"'; b.append(d)) {
				if (d == '\\') {
					d = s.charAt(at[0]++);
					if (d == 'u') {
						d = (char) Integer.parseInt(s.substring(at[0], at[0] + 4), 16);
						at[0] += 4;
					} else if ("bfnrt".indexOf(d) >= 0) {
						d = "\b\f\n\r\t".charAt("bfnrt".indexOf(d));
					}
				}
			}
			return b.toString();
		}
		int start = at[0] - 1;
		while (at[0] < s.length() && Character.isLetterOrDigit(s.charAt(at[0])) || at[0] < s.length() && "+-.".indexOf(s.charAt(at[0])) >= 0) {
			at[0]++;
		}
		String word = s.substring(start, at[0]);
		return word.equals("true") ? Boolean.TRUE : word.equals("false") ? Boolean.FALSE : word.equals("null") ? null
				: word.matches("-?\\d+") ? (Object) Long.valueOf(word) : (Object) Double.valueOf(word);
	}

	static String json(Object value) {
		if (value instanceof Map) {
			StringJoiner joiner = new StringJoiner(",", "{", "}");
			((Map<String, Object>) value).forEach((k, v) -> joiner.add(json(k) + ":" + json(v)));
			return joiner.toString();
		}
		if (value instanceof List) {
			StringJoiner joiner = new StringJoiner(",", "[", "]");
			((List<Object>) value).forEach(v -> joiner.add(json(v)));
			return joiner.toString();
		}
		if (value instanceof String) {
			StringBuilder b = new StringBuilder("\"");
			for (char c : ((String) value).toCharArray()) {
				b.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
			}
			return b.append('"').toString();
		}
		return String.valueOf(value);
	}
}
