package TalriTra;

/**
 * A constant value in an expression.
 */
public class LiteralExpression extends ValueNode {
  private final Value value;

  public LiteralExpression(Value value) {
    this.value = value;
  }

  public Value getValue() {
    return value;
  }

  @Override
  public Value evaluate(ConnectionProperties row) {
    return value;
  }
}
