package TalriTra;

/**
 * The query engine a statement runs in: its catalog and its attribute lookups.
 */
public interface Engine {
	Catalog getCatalog();

	/**
	 * The attribute lookup for a statement, or null when it has none.
	 */
	AttributeLookup lookupFor(ParsedStatement statement);
}
