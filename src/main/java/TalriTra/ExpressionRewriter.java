package TalriTra;

/**
 * Rewrites select-list expressions that it matches.
 */
interface ExpressionRewriter {
  boolean matches(ColumnExpression expr);

  SqlExpression rewrite(ColumnExpression col) throws Exception;
}
