/*
 * Holds a request's method code and URL, both fixed once built; methodName turns a code into its
 * text.
 */
package TalriTra;

/**
 * An HTTP request: its method and URL.
 */
public class Request
{
	public static final int GET = 0;
	public static final int POST = 1;
	private static final String[] NAMES = { "GET", "POST" };

	private final int method;
	private final String url;

	public Request(int method, String url)
	{
		this.method = method;
		this.url = url;
	}

	public int getMethod()
	{
		return method;
	}

	public String getUrl()
	{
		return url;
	}

	public static String methodName(int method)
	{
		// Codes index NAMES: 0 gives GET and 1 gives POST; any other code throws.
		return NAMES[method];
	}
}
