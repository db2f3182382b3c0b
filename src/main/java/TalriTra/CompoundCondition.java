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
}
