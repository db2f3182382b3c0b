/*
 * matches accepts only a FunctionCall named TIMESTAMP, in any letter case, with one or two
 * arguments; rewrite then builds a CAST call that keeps the original alias.
 */
package TalriTra;

/**
 * Rewrites TIMESTAMP function calls as CAST expressions.
 */
final class TimestampRewriter implements ExpressionRewriter {

  private static final String TIMESTAMP_NAME = "TIMESTAMP";
  private static final LiteralExpression SPACE_SEPARATOR =
      new LiteralExpression(new Value(ValueType.STRING, " "));
  private static final LiteralExpression TIMESTAMP_SUFFIX =
      new LiteralExpression(new Value(ValueType.STRING, "timestamp"));
  /**
   * For example TIMESTAMP(d, t) becomes CAST(CONCAT(d, ' ', t), 'timestamp') and TIMESTAMP(x)
   * becomes CAST(x, 'timestamp'); any other name is returned unchanged.
   */
  @Override
  public SqlExpression rewrite(ColumnExpression col) throws Exception {
    if (!StringUtils.equalsIgnoreCase(TIMESTAMP_NAME, col.getName())) {
      return col;
    }

    // Requires a FunctionCall, which matches checks, so callers should call matches before
    // rewrite.
    FunctionCall call = (FunctionCall) col;

    ExpressionList<SqlExpression> args = new ExpressionList<>();
    if (call.getArguments().size() == 2) {
      // convert TIMESTAMP(date, time) to CONCAT(date, ' ', time) so that the 2 value constructor gets converted
      // to a single value
      ExpressionList<SqlExpression> concatArgs = new ExpressionList<>();
      concatArgs.add(call.getArguments().get(0));
      concatArgs.add(SPACE_SEPARATOR);
      concatArgs.add(call.getArguments().get(1));
      args.add(new FunctionCall("CONCAT", concatArgs));
    } else {
      args.addAll(call.getArguments());
    }

    // The suffix literal is always the last CAST argument, after the single date-time value.
    args.add(TIMESTAMP_SUFFIX);
    return new FunctionCall("CAST", call.getAlias(), args);
  }

  @Override
  public boolean matches(ColumnExpression expr) {
    if (!(expr instanceof FunctionCall)) {
      return false;
    }

    FunctionCall call = (FunctionCall) expr;
    return StringUtils.equalsIgnoreCase(TIMESTAMP_NAME, call.getName()) && (1 == call.getArguments().size() || 2 == call.getArguments().size());
  }
}
