package TalriTra;

import java.util.ArrayList;

/**
 * The parameter values a statement runs with.
 */
public class ParameterCollection extends ArrayList<Parameter> {
  /**
   * Gives each parameter of the expression its value from this collection.
   */
  public void bind(SqlExpression e) {
    if (e instanceof CompoundCondition) {
      bind(((CompoundCondition) e).getLeft());
      bind(((CompoundCondition) e).getRight());
    } else if (e instanceof ComparisonCondition) {
      ComparisonCondition c = (ComparisonCondition) e;
      bind(c.getLeft());
      bind(c.getRight());
      for (SqlExpression v : c.getValues() == null ? new ArrayList<SqlExpression>() : c.getValues())
        bind(v);
    } else if (e instanceof ParameterNode) {
      Parameter p = SchemaUtils.findParameter(this, ((ParameterNode) e).getName());
      if (p != null)
        ((ParameterNode) e).bind(new Value(ValueType.STRING, p.getValue()));
    }
  }
}
