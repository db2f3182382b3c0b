/*
 * Performs one HTTP exchange with HttpURLConnection, using the URL, headers and settings of an
 * HttpRequestBuilder. send sets up the connection (proxy, timeouts, method, headers) and writes
 * any post data as UTF-8. It then reports the status, each header value and the body in 8 KB
 * chunks to the listener, and only afterwards checks the status. getStatusCode still returns the
 * status code after send has finished.
 */
package TalriTra;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.cert.X509Certificate;
import java.util.List;
import java.util.Map;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * Sends an HTTP request and reports the status, headers and body chunks to its listener. It goes
 * through the HTTP proxy in ProxyServer/ProxyPort when set (HTTPS then tunnels with CONNECT), or
 * the system's proxy with ProxyAutoDetect; SSLServerCert=* accepts any server certificate. An
 * error status still delivers the body, then fails with the status code.
 */
public class HttpClient
{
	private final HttpRequestBuilder request;
	private ProgressListener listener;
	private String postData;
	/**
	 * Set by send; keeps its previous value (0 at first) if the exchange fails before a response
	 * arrives.
	 */
	private int statusCode;

	public HttpClient(HttpRequestBuilder request)
	{
		this.request = request;
	}

	public void setPostData(String data)
	{
		this.postData = data;
	}

	public void setListener(ProgressListener listener)
	{
		this.listener = listener;
	}

	public int getStatusCode()
	{
		return statusCode;
	}

	public void send(String method) throws SchemaException
	{
		ConnectionProperties config = request.config;
		String message;
		try
		{
			// A null result lets openConnection consult the system's proxy selector; NO_PROXY
			// connects directly.
			Proxy proxy = proxy(config);
			URL url = new URL(request.url);
			HttpURLConnection conn = (HttpURLConnection) (proxy == null ? url.openConnection() : url.openConnection(proxy));
			if (conn instanceof HttpsURLConnection && "*".equals(config.get("SSLServerCert")))
			{
				SSLContext ssl = SSLContext.getInstance("TLS");
				ssl.init(null, new TrustManager[] { new AnyCertificate() }, null);
				((HttpsURLConnection) conn).setSSLSocketFactory(ssl.getSocketFactory());
				((HttpsURLConnection) conn).setHostnameVerifier((host, session) -> true);
			}
			// Timeout is in seconds, and 60 is the default when it is missing or empty; Timeout=30
			// gives 30000 ms for both connecting and reading.
			int timeout = 1000 * StringUtils.toInt(StringUtils.isNullOrEmpty(config.get("Timeout")) ? null : config.get("Timeout"), 60);
			conn.setConnectTimeout(timeout);
			conn.setReadTimeout(timeout);
			conn.setRequestMethod(method);
			for (Map.Entry<String, String> h : request.headers.entrySet())
				conn.setRequestProperty(h.getKey(), h.getValue());
			// The body is only written when post data was set; the stream is closed before the
			// response is read.
			if (postData != null)
			{
				conn.setDoOutput(true);
				try (OutputStream out = conn.getOutputStream())
				{
					out.write(postData.getBytes(StandardCharsets.UTF_8));
				}
			}
			// getResponseCode sends the request if it has not been sent yet, then waits for the
			// response.
			statusCode = conn.getResponseCode();
			message = conn.getResponseMessage();
			if (listener != null)
			{
				listener.onStatus(statusCode, message);
				// The status line comes back under a null key, which is skipped; a header with
				// several values gives one call per value.
				for (Map.Entry<String, List<String>> h : conn.getHeaderFields().entrySet())
					if (h.getKey() != null)
						for (String v : h.getValue())
							listener.onHeader(h.getKey(), v);
			}
			// For status 400 and above the body comes from the error stream, which can be null; an
			// empty stream is read in that case.
			InputStream in = statusCode >= 400 ? conn.getErrorStream() : conn.getInputStream();
			try (InputStream body = in == null ? new ByteArrayInputStream(new byte[0]) : in)
			{
				byte[] buf = new byte[8192];
				// The loop ends when read returns 0 or -1. Each chunk is copied so the buffer can
				// be reused. The body is drained even when there is no listener.
				for (int n; (n = body.read(buf)) > 0;)
					if (listener != null)
						listener.onChunk(1, 0, 0, java.util.Arrays.copyOf(buf, n));
			}
		}
		catch (IOException | java.security.GeneralSecurityException ex)
		{
			// I/O and security failures become code HTTP. The status check below runs only after a
			// complete exchange.
			throw new SchemaException("HTTP", "The request to " + request.url + " failed: " + ex.getMessage());
		}
		if (statusCode >= 400)
			throw new SchemaException(Integer.toString(statusCode), "HTTP " + statusCode + " " + message);
	}

	/**
	 * The proxy from the settings; null leaves the choice to the system (ProxyAutoDetect).
	 */
	private static Proxy proxy(ConnectionProperties config)
	{
		String server = config.get("ProxyServer");
		// ProxyAutoDetect takes priority over ProxyServer. For example, ProxyServer=px with no
		// ProxyPort gives px:80.
		if (StringUtils.toBoolean(config.get("ProxyAutoDetect"), false))
			return null;
		if (StringUtils.isNullOrEmpty(server))
			return Proxy.NO_PROXY;
		String port = config.get("ProxyPort");
		// ProxyPort is trimmed before it is parsed; when it is missing or empty the port is 80.
		return new Proxy(Proxy.Type.HTTP, new InetSocketAddress(server, StringUtils.isNullOrEmpty(port) ? 80 : Integer.parseInt(port.trim())));
	}

	/**
	 * Trusts every server certificate (SSLServerCert=*).
	 */
	private static class AnyCertificate implements X509TrustManager
	{
		public void checkClientTrusted(X509Certificate[] chain, String authType)
		{
		}

		public void checkServerTrusted(X509Certificate[] chain, String authType)
		{
		}

		public X509Certificate[] getAcceptedIssuers()
		{
			return new X509Certificate[0];
		}
	}
}
