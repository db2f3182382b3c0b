// Stand-in for the LinkedIn REST API (https://api.linkedin.com/v2), for tests and the example only.
// It is the HTTP proxy the driver is pointed at (ProxyServer=127.0.0.1;ProxyPort=<port>;SSLServerCert=*):
// it answers CONNECT api.linkedin.com:443, serves TLS on that socket with a key made by the JDK's keytool at
// start (kept in memory, the temp files are deleted), and hands each decrypted HTTP/1.1 request to
// LinkedInApiRoutes, which computes the answer from the data files under stubs/linkedin-api/data.
package stubs.linkedin;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

/** Stand-in for the LinkedIn REST API: the proxy/TLS/HTTP side. */
public final class LinkedInApiStandIn {
	private static final char[] PASS = "stand-in".toCharArray();
	private static SSLContext tls;
	private static ServerSocket server;
	private static LinkedInApiRoutes api;

	private LinkedInApiStandIn() {
	}

	/** Starts the stand-in on a loopback port (0 = any free port), with fresh data; returns the port. */
	public static synchronized int start(int port) throws Exception {
		stop();
		if (tls == null)
			tls = makeTls();
		api = new LinkedInApiRoutes();
		ServerSocket s = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		server = s;
		Thread t = new Thread(() -> accept(s), "linkedin-api-stand-in");
		t.setDaemon(true);
		t.start();
		return s.getLocalPort();
	}

	public static synchronized void stop() {
		try {
			if (server != null)
				server.close();
		} catch (IOException e) {
			// already closed
		}
		server = null;
	}

	public static void main(String[] args) throws Exception {
		int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
		System.out.println("LinkedIn API stand-in (proxy) on 127.0.0.1:" + port
				+ "  connection string: OAuthAccessToken=t1;ProxyServer=127.0.0.1;ProxyPort=" + port + ";SSLServerCert=*");
		Thread.currentThread().join();
	}

	/** A self-signed key for api.linkedin.com, made by keytool in a temp dir that is removed at once. */
	private static SSLContext makeTls() throws Exception {
		Path dir = Files.createTempDirectory("linkedin-api-stand-in");
		Path file = dir.resolve("api.p12");
		try {
			Process p = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
					"-genkeypair", "-alias", "api", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
					"-dname", "CN=api.linkedin.com", "-ext", "SAN=dns:api.linkedin.com", "-storetype", "PKCS12",
					"-keystore", file.toString(), "-storepass", new String(PASS), "-keypass", new String(PASS))
					.redirectErrorStream(true).start();
			String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
			if (p.waitFor() != 0)
				throw new IOException("keytool failed: " + out);
			KeyStore store = KeyStore.getInstance("PKCS12");
			try (InputStream in = Files.newInputStream(file)) {
				store.load(in, PASS);
			}
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(store, PASS);
			SSLContext ctx = SSLContext.getInstance("TLS");
			ctx.init(kmf.getKeyManagers(), null, null);
			return ctx;
		} finally {
			Files.deleteIfExists(file);
			Files.deleteIfExists(dir);
		}
	}

	private static void accept(ServerSocket s) {
		while (!s.isClosed()) {
			try {
				Socket c = s.accept();
				Thread t = new Thread(() -> serve(c));
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				// closed by stop()
			}
		}
	}

	/** One client connection: CONNECT then TLS, or plain absolute-URI proxy requests; keep-alive. */
	private static void serve(Socket c) {
		try (Socket sock = c) {
			sock.setSoTimeout(60000);
			InputStream in = sock.getInputStream();
			OutputStream out = sock.getOutputStream();
			String line = readLine(in);
			if (line != null && line.startsWith("CONNECT ")) {
				readHeaders(in);
				out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
				out.flush();
				SSLSocket ssl = (SSLSocket) tls.getSocketFactory().createSocket(sock, "api.linkedin.com", 443, true);
				ssl.setUseClientMode(false);
				in = ssl.getInputStream();
				out = ssl.getOutputStream();
				line = readLine(in = new BufferedInputStream(in));
			} else {
				in = new BufferedInputStream(in);
			}
			while (line != null && !line.isEmpty() && exchange(line, in, out))
				line = readLine(in);
		} catch (IOException e) {
			// client went away
		}
	}

	private static boolean exchange(String requestLine, InputStream in, OutputStream out) throws IOException {
		String[] rl = requestLine.split(" ");
		Map<String, String> h = readHeaders(in);
		byte[] body;
		if ("chunked".equalsIgnoreCase(h.get("transfer-encoding"))) {
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			for (int n; (n = Integer.parseInt(readLine(in).trim().split(";")[0], 16)) > 0; readLine(in))
				b.write(in.readNBytes(n));
			readLine(in);
			body = b.toByteArray();
		} else {
			body = in.readNBytes(Integer.parseInt(h.getOrDefault("content-length", "0").trim()));
		}
		String target = rl.length > 1 ? rl[1] : "/";
		if (target.startsWith("http")) {
			int i = target.indexOf('/', target.indexOf("//") + 2);
			target = i < 0 ? "/" : target.substring(i);
		}
		LinkedInApiRoutes.Reply r = api.handle(rl[0], target, h.get("authorization"),
				new String(body, StandardCharsets.UTF_8));
		byte[] b = r.body().getBytes(StandardCharsets.UTF_8);
		boolean keep = !"close".equalsIgnoreCase(h.get("connection"));
		StringBuilder head = new StringBuilder("HTTP/1.1 ").append(r.status()).append(' ').append(reason(r.status()))
				.append("\r\nContent-Type: ").append(r.status() == 404 ? "text/plain" : "application/json")
				.append("\r\nX-RestLi-Protocol-Version: 2.0.0\r\nContent-Length: ")
				.append(b.length).append("\r\n");
		if (r.id() != null)
			head.append("X-RestLi-Id: ").append(r.id()).append("\r\n");
		head.append(keep ? "" : "Connection: close\r\n").append("\r\n");
		out.write(head.toString().getBytes(StandardCharsets.UTF_8));
		out.write(b);
		out.flush();
		return keep;
	}

	private static String reason(int status) {
		return status == 200 ? "OK" : status == 201 ? "Created" : status == 401 ? "Unauthorized" : status == 404 ? "Not Found" : "Error";
	}

	private static Map<String, String> readHeaders(InputStream in) throws IOException {
		Map<String, String> h = new HashMap<>();
		for (String l; (l = readLine(in)) != null && !l.isEmpty(); ) {
			int i = l.indexOf(':');
			if (i > 0)
				h.put(l.substring(0, i).trim().toLowerCase(), l.substring(i + 1).trim());
		}
		return h;
	}

	/** Reads one CRLF-terminated line byte by byte, so nothing past it is consumed; null at end of stream. */
	private static String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		int c;
		while ((c = in.read()) != -1 && c != '\n')
			if (c != '\r')
				b.write(c);
		return c == -1 && b.size() == 0 ? null : b.toString(StandardCharsets.UTF_8);
	}
}
