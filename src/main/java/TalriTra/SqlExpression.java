package TalriTra;

/**
 * Base of the SQL expression tree.
 */
public abstract class SqlExpression {
}
