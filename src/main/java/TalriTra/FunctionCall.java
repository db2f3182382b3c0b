package TalriTra;

/**
 * A function call in a select list, such as TIMESTAMP(d, t) AS ts.
 */
public class FunctionCall extends ColumnExpression {
  private final ExpressionList<SqlExpression> arguments;

  public FunctionCall(String name, ExpressionList<SqlExpression> arguments) {
    this(name, null, arguments);
  }

  public FunctionCall(String name, String alias, ExpressionList<SqlExpression> arguments) {
    super(name, alias);
    this.arguments = arguments;
  }

  public ExpressionList<SqlExpression> getArguments() {
    return arguments;
  }
}
