package TalriTra;

/**
 * A select-list item computed from an expression rather than read from a column.
 */
public class DerivedColumn extends ColumnExpression {
  private final SqlExpression expression;

  public DerivedColumn(SqlExpression expression, String alias) {
    super(alias, alias);
    this.expression = expression;
  }

  public SqlExpression getExpression() {
    return expression;
  }
}
