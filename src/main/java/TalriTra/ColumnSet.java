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
}
