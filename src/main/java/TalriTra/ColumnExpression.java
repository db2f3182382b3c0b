package TalriTra;

/**
 * A select-list item: a column or a computed value, with an optional alias.
 */
public class ColumnExpression extends SqlExpression {
  private final String name;
  private final String alias;
  private String table;
  private SqlExpression valueSource;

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

  public String getTable() {
    return table;
  }

  void setTable(String table) {
    this.table = table;
  }

  /**
   * The value an INSERT gives this column.
   */
  public SqlExpression getValueSource() {
    return valueSource;
  }

  void setValueSource(SqlExpression valueSource) {
    this.valueSource = valueSource;
  }
}
