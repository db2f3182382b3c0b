package TalriTra;

/**
 * Receives each item parsed from a response.
 */
public interface ResponseListener {
	void onItem(ConnectionProperties item) throws SchemaException;
}
