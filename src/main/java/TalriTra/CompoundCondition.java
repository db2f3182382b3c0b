package TalriTra;

/**
 * Two conditions joined by AND or OR.
 */
public class CompoundCondition extends Condition {
  private final LogicalOperator operator;
  private final Condition left;
  private final Condition right;

  public CompoundCondition(LogicalOperator operator, Condition left, Condition right) {
    this.operator = operator;
    this.left = left;
    this.right = right;
  }

  public LogicalOperator getOperator() {
    return operator;
  }

  public Condition getLeft() {
    return left;
  }

  public Condition getRight() {
    return right;
  }

  /**
   * AND is false when either side is false, OR is true when either side is true; otherwise a side
   * that is not known leaves the result unknown.
   */
  @Override
  public Value evaluate(ConnectionProperties row) {
    Object l = left.evaluate(row).getValue();
    Object r = right.evaluate(row).getValue();
    Boolean decisive = operator == LogicalOperator.And ? Boolean.FALSE : Boolean.TRUE;
    if (decisive.equals(l) || decisive.equals(r))
      return new Value(ValueType.BOOLEAN, decisive);
    if (l == null || r == null)
      return new Value(ValueType.NULL, null);
    return new Value(ValueType.BOOLEAN, !decisive);
  }
}
