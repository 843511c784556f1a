// Stand-in for the app's backend, a server that can't be had here: one small HTTP proxy-style server on
// 127.0.0.1 that the app reaches through the JVM's http(s).proxyHost/proxyPort settings, so its URLs
// stay as written. Start: java -cp target/test-classes standin.BackendServer [port] (default 18080).
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class BackendServer {
	static final File ROOT = new File("stubs/backend");

	/** Every request line, in order. */
	public final List<String> log = Collections.synchronizedList(new ArrayList<>());
	/** Registered users and push ids, by device id. */
	public final Map<String, Map<String, String>> users = new ConcurrentHashMap<>();
	/** Service votes, by device id. */
	public final Map<String, String> votes = new ConcurrentHashMap<>();
	/** SIMIS accounts: user id to the MD5 of the password, from simis-users.txt. */
	final Map<String, String> simis = new HashMap<>();
	/** Gift codes that were paid for: none, unless a test adds one. */
	public final Set<String> paidGiftCodes = Collections.synchronizedSet(new HashSet<>());
	/** Statistics pings, by host. */
	public final Map<String, Integer> stats = new ConcurrentHashMap<>();
	private final ServerSocket socket;

	public BackendServer(int port) throws IOException {
		for (String line : Files.readAllLines(new File(ROOT, "simis-users.txt").toPath())) {
			String[] account = line.split(" ");
			simis.put(account[0], account[1]);
		}
		socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		Thread accept = new Thread(this::serve, "backend");
		accept.setDaemon(true);
		accept.start();
	}

	public static void main(String[] args) throws Exception {
		new BackendServer(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
		System.out.println("backend stand-in on 127.0.0.1; stop with Ctrl-C");
		Thread.currentThread().join();
	}

	private void serve() {
		while (true) {
			try (Socket client = socket.accept()) {
				answer(client);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private void answer(Socket client) throws IOException {
		BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.ISO_8859_1));
		String request = in.readLine();
		// the headers are read past: the request line holds the whole URL
		for (String header = request; header != null && !header.isEmpty(); header = in.readLine()) {
		}
		if (request == null) {
			return;
		}
		log.add(request);
		String[] parts = request.split(" ");
		OutputStream out = client.getOutputStream();
		if (parts[0].equals("CONNECT")) {
			// https: the statistics ping. TLS is not answered, so the client's handshake fails.
			stats.merge(parts[1], 1, Integer::sum);
			out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
			return;
		}
		URI uri = URI.create(parts[1]);
		Map<String, String> query = new HashMap<>();
		if (uri.getRawQuery() != null) {
			for (String pair : uri.getRawQuery().split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
		}
		byte[] body = uri.getPath().endsWith(".php") ? call(uri.getPath(), query).getBytes(StandardCharsets.UTF_8) : file(uri);
		String status = body == null ? "404 Not Found" : "200 OK";
		body = body == null ? new byte[0] : body;
		String type = URLConnection.guessContentTypeFromName(uri.getPath());
		out.write(("HTTP/1.1 " + status + "\r\nContent-Type: " + (type == null ? "text/plain" : type)
				+ "\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n")
				.getBytes(StandardCharsets.ISO_8859_1));
		out.write(body);
	}

	/** A file under www/, by host and path. */
	private byte[] file(URI uri) throws IOException {
		File f = new File(ROOT, "www/" + uri.getHost() + uri.getPath());
		return f.isFile() ? Files.readAllBytes(f.toPath()) : null;
	}

	/** The scripts, each answering lines whose first is "ok" on success. */
	private String call(String path, Map<String, String> q) {
		String device = q.getOrDefault("device_id", "");
		switch (path.substring(path.lastIndexOf('/') + 1)) {
		case "insertuser.php":
			users.computeIfAbsent(device, k -> new ConcurrentHashMap<>()).putAll(q);
			return "ok\nuser registered\n";
		case "updategcmregid.php":
			users.computeIfAbsent(device, k -> new ConcurrentHashMap<>()).put("gcm_regid", q.getOrDefault("gcm_regid", ""));
			return "ok\npush id updated\n";
		case "checksimis.php":
			String md5 = simis.get(q.getOrDefault("userid", ""));
			return md5 != null && md5.equals(q.get("psw_md5")) ? "ok\nuser found\n" : "ko\nunknown user\n";
		case "gift.php":
			return paidGiftCodes.contains(q.getOrDefault("code", "")) ? "ok\ngift code valid\n" : "ko\nunpaid\n";
		case "insertsms.php":
			votes.put(device, q.getOrDefault("service_vote", ""));
			return "ok\nvote stored\n";
		default:
			return "ko\nno such script\n";
		}
	}
}
