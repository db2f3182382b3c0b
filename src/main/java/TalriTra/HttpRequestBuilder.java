package TalriTra;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The parts of an HTTP request: URL, headers, content type, and the connection settings it is
 * sent with (timeout, proxy and server certificate properties).
 */
public class HttpRequestBuilder
{
	final ConnectionProperties config;
	final Map<String, String> headers = new LinkedHashMap<String, String>();
	String url;

	public HttpRequestBuilder(ConnectionProperties config)
	{
		this.config = config;
	}

	public void setAuthorization(String value)
	{
		headers.put("Authorization", value);
	}

	public void setUrl(String url)
	{
		this.url = url;
	}

	/**
	 * Takes an option given as "name=value"; nothing reads it.
	 */
	public void setOther(String option)
	{
	}

	public void addHeader(String name, String value)
	{
		headers.put(name, value);
	}

	public void setContentType(String type)
	{
		headers.put("Content-Type", type);
	}
}
