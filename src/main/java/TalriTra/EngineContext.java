/*
 * Bundles an engine, a parsed statement and its column definitions. At construction it builds an
 * Indexer and an Encoder over the engine's catalog, plus an attribute lookup for the statement.
 */
package TalriTra;

public class EngineContext {

	private Engine engine;
	private ParsedStatement statement;
	private ColumnDefinition[] entries;
	private Indexer indexer;
	private Encoder encoder;
	private AttributeLookup lookup;

	public EngineContext(Engine engine, ParsedStatement statement, ColumnDefinition[] entries) {
		this.engine = engine;
		this.statement = statement;
		this.entries = entries;
		final Catalog c = engine.getCatalog();
		indexer = new Indexer(c);
		encoder = new Encoder(c);
		lookup = engine.lookupFor(statement);
	}

	public Engine getContext() {
		return engine;
	}

	public ParsedStatement getStore() {
		return statement;
	}

	public Encoder getEncoder() {
		return encoder;
	}

	/**
	 * Linear search using StringUtils.namesEqual; returns -1 when no column matches or no columns
	 * were given.
	 */
	public int indexOf(String propertyName) throws Exception {
		if (entries != null) {
			for (int i = 0; i < entries.length; i++) {
				if (StringUtils.namesEqual(propertyName, entries[i].getName())) {
					return i;
				}
			}
		}
		return -1;
	}

	public ColumnDefinition getEntry(int index) throws Exception {
		if (entries != null) {
			return entries[index];
		}
		return null;
	}

	public Attribute find(String key) throws Exception {
		// Returns null when the engine supplied no lookup.
		return (lookup != null) ? lookup.find(key, 1) : null;
	}

	Indexer getIndexer() {
		return indexer;
	}

}
