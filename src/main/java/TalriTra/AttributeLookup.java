package TalriTra;

/**
 * Finds attributes by key for one statement.
 */
public interface AttributeLookup {
	Attribute find(String key, int mode) throws Exception;
}
