package TalriTra;

/**
 * A parsed SQL statement.
 */
public abstract class ParsedStatement {
}
