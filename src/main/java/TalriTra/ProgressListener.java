package TalriTra;

/**
 * Receives the progress of an HTTP request: the status, each header, and the body in chunks.
 */
public interface ProgressListener
{
	void onStatus(int aStatus, String aMessage);

	void onHeader(String aName, String aValue);

	void onChunk(int aBytes, long aRecords, int aFlags, byte[] aData);
}
