package TalriTra;

/**
 * A select-list item: a column or a computed value, with an optional alias.
 */
public class ColumnExpression extends SqlExpression {
  private final String name;
  private final String alias;

  public ColumnExpression(String name, String alias) {
    this.name = name;
    this.alias = alias;
  }

  public String getName() {
    return name;
  }

  public String getAlias() {
    return alias;
  }
}
