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

  /**
   * Text compares ignoring case and numbers by value; LIKE takes % and _. A side that is null or
   * not known makes the result unknown, except for IS [NOT] NULL.
   */
  @Override
  public Value evaluate(ConnectionProperties row) {
    Object l = left.evaluate(row).getValue();
    if (operator == FilterOperator.IS || operator == FilterOperator.IS_NOT) {
      if (row == null && left instanceof ColumnReference)
        return new Value(ValueType.NULL, null);
      return new Value(ValueType.BOOLEAN, (l == null) == (operator == FilterOperator.IS));
    }
    if (l == null)
      return new Value(ValueType.NULL, null);
    if (values != null) {
      boolean found = false;
      for (SqlExpression e : values) {
        Object v = e.evaluate(row).getValue();
        if (v == null)
          return new Value(ValueType.NULL, null);
        found |= compare(l, v) == 0;
      }
      return new Value(ValueType.BOOLEAN, found == (operator == FilterOperator.IN));
    }
    Object r = right.evaluate(row).getValue();
    if (r == null)
      return new Value(ValueType.NULL, null);
    boolean result;
    switch (operator) {
    case EQUAL: result = compare(l, r) == 0; break;
    case NOT_EQUAL: result = compare(l, r) != 0; break;
    case BIGGER: result = compare(l, r) > 0; break;
    case BIGGER_EQUAL: result = compare(l, r) >= 0; break;
    case SMALLER: result = compare(l, r) < 0; break;
    case SMALLER_EQUAL: result = compare(l, r) <= 0; break;
    case LIKE: result = StringUtils.toLikePattern(r.toString()).matcher(l.toString()).matches(); break;
    default: return new Value(ValueType.NULL, null);
    }
    return new Value(ValueType.BOOLEAN, result);
  }

  private static int compare(Object a, Object b) {
    try {
      return new java.math.BigDecimal(a.toString().trim()).compareTo(new java.math.BigDecimal(b.toString().trim()));
    } catch (NumberFormatException ex) {
      return a.toString().compareToIgnoreCase(b.toString());
    }
  }

  /**
   * The operator as the sys tables filter on it: "=" for EQUAL, otherwise its name, such as LIKE.
   */
  public String getOperatorText() {
    return operator == FilterOperator.EQUAL ? "=" : operator.name();
  }
}
