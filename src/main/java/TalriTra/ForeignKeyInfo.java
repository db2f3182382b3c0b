package TalriTra;

/**
 * A column that refers to a column of another table. A null referenced catalog or schema means the
 * connection's default.
 */
public class ForeignKeyInfo {
  private final TableName table;
  private final String column;
  private final TableName referenced;
  private final String referencedColumn;

  public ForeignKeyInfo(TableName table, String column, TableName referenced, String referencedColumn) {
    this.table = table;
    this.column = column;
    this.referenced = referenced;
    this.referencedColumn = referencedColumn;
  }

  public String getCatalog() {
    return table.getCatalog();
  }

  public String getSchema() {
    return table.getSchema();
  }

  public String getTable() {
    return table.getTable();
  }

  public String getColumn() {
    return column;
  }

  /**
   * The tables' schemas name no keys, so neither name is known.
   */
  public String getPrimaryKeyName() {
    return null;
  }

  public String getForeignKeyName() {
    return null;
  }

  public String getReferencedCatalog() {
    return referenced.getCatalog();
  }

  public String getReferencedSchema() {
    return referenced.getSchema();
  }

  public String getReferencedTable() {
    return referenced.getTable();
  }

  public String getReferencedColumn() {
    return referencedColumn;
  }
}
