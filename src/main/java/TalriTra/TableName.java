package TalriTra;

/**
 * A table's three-part name; empty or null parts are left out when the name is written.
 */
public class TableName {
  private final String catalog;
  private final String schema;
  private final String table;

  public TableName(String catalog, String schema, String table) {
    this.catalog = catalog;
    this.schema = schema;
    this.table = table;
  }

  public String getCatalog() {
    return catalog;
  }

  public String getSchema() {
    return schema;
  }

  public String getTable() {
    return table;
  }
}
