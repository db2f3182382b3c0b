package TalriTra;

/**
 * Told of each request a statement sends.
 */
public interface StatementHandler
{
	void onRequest(String url);
}
