package TalriTra;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

/**
 * A result over rows held in memory: the statement's select list (all the table's columns for *),
 * and the rows its WHERE holds true for, by column name or alias. An owner that is a QueryStatus
 * is finished with the row count.
 */
public class ListResultReader implements ResultReader {
  private final List<ConnectionProperties> rows = new ArrayList<ConnectionProperties>();
  private final List<ColumnDefinition> columns = new ArrayList<ColumnDefinition>();
  private final List<String> names = new ArrayList<String>();
  private int position = -1;

  public ListResultReader(List<ConnectionProperties> rows, SelectStatement select, DriverConnection connection, Object owner) throws SchemaException {
    if (select == null)
      return;
    ColumnSet set = select.getSource() != null ? select.getSource().getColumnSet()
        : connection.getColumnSets(select).get(select.getTableName().toLowerCase());
    if (select.getColumns().isEmpty()) {
      for (ColumnDefinition c : set.getColumns()) {
        columns.add(c);
        names.add(c.getName());
      }
    } else {
      for (ColumnExpression e : select.getColumns()) {
        ColumnDefinition c = set.getColumn(e.getName());
        columns.add(e.getAlias() == null ? c : new ColumnDefinition(e.getAlias(), c.getDataType()));
        names.add(c.getName());
      }
    }
    for (ConnectionProperties row : rows) {
      // a WHERE may name a column by its alias
      for (ColumnExpression e : select.getColumns())
        if (e.getAlias() != null)
          row.set(e.getAlias(), row.get(e.getName()));
      if (select.getWhere() == null || Boolean.TRUE.equals(select.getWhere().evaluate(row).getValue()))
        this.rows.add(row);
    }
    if (owner instanceof QueryStatus)
      ((QueryStatus) owner).finish(this.rows.size());
  }

  @Override
  public ColumnDefinition[] getColumns() {
    return columns.toArray(new ColumnDefinition[0]);
  }

  @Override
  public boolean next() {
    return ++position < rows.size();
  }

  @Override
  public Object getValue(int column, int type) throws SchemaException {
    String text = rows.get(position).get(names.get(column));
    if (text == null)
      return null;
    try {
      switch (type) {
      case Types.BIT: case Types.BOOLEAN: return Boolean.valueOf(text.trim());
      case Types.TINYINT: case Types.SMALLINT: case Types.INTEGER: return Integer.valueOf(text.trim());
      case Types.BIGINT: return Long.valueOf(text.trim());
      case Types.REAL: case Types.FLOAT: case Types.DOUBLE: return Double.valueOf(text.trim());
      case Types.NUMERIC: case Types.DECIMAL: return new BigDecimal(text.trim());
      case Types.DATE: case Types.TIMESTAMP: return new Timestamp(DateValue.parse(text, false, true).toTimestamp());
      default: return text;
      }
    } catch (NumberFormatException ex) {
      throw ErrorFactory.create("Convert", "The value '{0}' of column {1} is not of type {2}.", text, names.get(column), TypeMapper.toTypeName(type));
    }
  }

  @Override
  public void close() {
    rows.clear();
  }
}
