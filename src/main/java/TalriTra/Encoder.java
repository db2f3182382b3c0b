package TalriTra;

/**
 * A statement's encoder over the engine's catalog.
 */
public class Encoder {
	private final Catalog catalog;

	public Encoder(Catalog catalog) {
		this.catalog = catalog;
	}
}
