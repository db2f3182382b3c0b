package TalriTra;

/**
 * A column named in a statement, optionally qualified by its table.
 */
public class ColumnReference extends ColumnExpression {
  public ColumnReference(String table, String name, String alias) {
    super(name, alias);
    setTable(table);
  }

  public String getTableName() {
    return getTable();
  }

  public String getColumnName() {
    return getName();
  }

  @Override
  public Value evaluate(ConnectionProperties row) {
    return new Value(ValueType.STRING, row == null ? null : row.get(getName()));
  }
}
