package TalriTra;

import java.util.List;

/**
 * A table or view: where it lives, its type (TABLE or VIEW), its columns with the table's options
 * as attributes, and, for a table held in memory, its rows.
 */
public class TableInfo {
  private final TableName location;
  private final String type;
  private final ColumnSet columns;
  private final List<ConnectionProperties> rows;

  public TableInfo(TableName location, String type, ColumnSet columns, List<ConnectionProperties> rows) {
    this.location = location;
    this.type = type;
    this.columns = columns;
    this.rows = rows;
  }

  public TableName getLocation() {
    return location;
  }

  public String getCatalog() {
    return location.getCatalog();
  }

  public String getSchema() {
    return location.getSchema();
  }

  public String getName() {
    return location.getTable();
  }

  public String getType() {
    return type;
  }

  public String getDescription() {
    return getAttribute("description");
  }

  public String getAttribute(String name) {
    return columns.getOptions().get(name);
  }

  public ColumnSet getColumns() {
    return columns;
  }

  public List<ConnectionProperties> getRows() {
    return rows;
  }
}
