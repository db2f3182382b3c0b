package TalriTra;

import java.util.List;

/**
 * A comparison of two operands, such as Id = '5', Name LIKE 'A%', Id IN ('1', '2') or X IS NULL.
 * For IN the right side is a list of values.
 */
public class ComparisonCondition extends Condition {
  private final SqlExpression left;
  private final FilterOperator operator;
  private final SqlExpression right;
  private final List<SqlExpression> values;

  public ComparisonCondition(SqlExpression left, FilterOperator operator, SqlExpression right, List<SqlExpression> values) {
    this.left = left;
    this.operator = operator;
    this.right = right;
    this.values = values;
  }

  public SqlExpression getLeft() {
    return left;
  }

  public FilterOperator getOperator() {
    return operator;
  }

  public SqlExpression getRight() {
    return right;
  }

  /**
   * The values of an IN list, or null.
   */
  public List<SqlExpression> getValues() {
    return values;
  }

  /**
   * The name of the column on the left, or null when the left side is not a column.
   */
  public String getColumnName() {
    return left instanceof ColumnReference ? ((ColumnReference) left).getName() : null;
  }
}
