package TalriTra;

/**
 * The engine's catalog, shared by the indexer and the encoder of a statement.
 */
public interface Catalog {
}
