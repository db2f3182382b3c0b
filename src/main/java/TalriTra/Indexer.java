package TalriTra;

/**
 * A statement's indexer over the engine's catalog.
 */
public class Indexer {
	private final Catalog catalog;

	public Indexer(Catalog catalog) {
		this.catalog = catalog;
	}
}
