package TalriTra;

/**
 * Base of the SQL expression tree.
 */
public abstract class SqlExpression {
  /**
   * The value on a row (a null row: with no row in hand). A result that cannot be known, such as
   * a comparison of a column with no row, is the NULL value, which is neither true nor false.
   */
  public Value evaluate(ConnectionProperties row) {
    return new Value(ValueType.NULL, null);
  }

  /**
   * The value with no row in hand.
   */
  public Value evaluate() {
    return evaluate(null);
  }
}
