package TalriTra;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * The columns of a table, in order.
 */
public class ColumnSet {
  private final String tableName;
  private final List<ColumnDefinition> columns = new ArrayList<ColumnDefinition>();
  private final Map<String, String> options = new Hashtable<String, String>();

  public ColumnSet(String tableName) {
    this.tableName = tableName;
  }

  public String getTableName() {
    return tableName;
  }

  /**
   * The table's options from its schema, such as relativexpath.
   */
  public Map<String, String> getOptions() {
    return options;
  }

  public void add(ColumnDefinition column) {
    columns.add(column);
  }

  public ColumnDefinition[] getColumns() {
    return columns.toArray(new ColumnDefinition[0]);
  }

  /**
   * The column of that name, ignoring case; an unknown name is an error.
   */
  public ColumnDefinition getColumn(String name) throws SchemaException {
    for (ColumnDefinition c : columns) {
      if (c.getName().equalsIgnoreCase(name))
        return c;
    }
    throw ErrorFactory.create("UnknownColumn", "The column [{0}] does not exist in table [{1}].", name, tableName);
  }

  public ColumnSet() {
    this((String) null);
  }

  public ColumnSet(ColumnDefinition[] columns) {
    this(null, columns);
  }

  public ColumnSet(String tableName, ColumnDefinition[] columns) {
    this(tableName);
    for (ColumnDefinition c : columns)
      add(c);
  }

  public ColumnDefinition[] toArray() {
    return getColumns();
  }

  public int size() {
    return columns.size();
  }

  public int getColumnCount() {
    return size();
  }

  public ColumnDefinition get(int index) {
    return columns.get(index);
  }

  public String getColumnName(int index) {
    return get(index).getName();
  }

  /**
   * Whether a listing of the table shows the column: hidden columns are left out.
   */
  public boolean isIncluded(int index) {
    return !get(index).isHidden();
  }

  /**
   * The position of the column of that name (and of that table, unless table is null), ignoring
   * case, or -1.
   */
  public int indexOf(String name, String table) {
    for (int i = 0; i < columns.size(); i++) {
      if (columns.get(i).getName().equalsIgnoreCase(name) && (table == null || table.equalsIgnoreCase(columns.get(i).getTable())))
        return i;
    }
    return -1;
  }

  /**
   * Keeps the columns whose SchemaName, TableName or ColumnName matches the LIKE pattern; mode 5,
   * LIKE, is the only mode.
   */
  public void filter(int mode, String pattern, String field) {
    java.util.regex.Pattern p = StringUtils.toLikePattern(pattern);
    columns.removeIf(c -> !LikeMatcher.matches("SchemaName".equals(field) ? c.getSchema() : "TableName".equals(field) ? c.getTable() : c.getName(), p));
  }
}
