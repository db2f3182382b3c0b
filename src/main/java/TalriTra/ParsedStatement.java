package TalriTra;

import java.util.ArrayList;
import java.util.List;

/**
 * A parsed SQL statement: its table, its columns (the select list, empty for *, or the INSERT
 * columns with their values) and its WHERE condition.
 */
public abstract class ParsedStatement {
  private final TableName table;
  private final List<ColumnExpression> columns = new ArrayList<ColumnExpression>();
  private final Condition where;

  protected ParsedStatement(TableName table, Condition where) {
    this.table = table;
    this.where = where;
  }

  public abstract StatementType getType();

  public String getTableName() {
    return table.getTable();
  }

  public TableName getTableReference() {
    return table;
  }

  public List<ColumnExpression> getColumns() {
    return columns;
  }

  public Condition getWhere() {
    return where;
  }
}
