/*
 * Pairs a test on two SQL expressions with combining them into one.
 */
package TalriTra;

interface ExprBinaryOperator {
  public boolean test(SqlExpression expr1, SqlExpression expr2);

  public SqlExpression combine(SqlExpression expr1, SqlExpression expr2);
}
