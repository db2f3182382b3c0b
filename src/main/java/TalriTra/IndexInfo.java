/*
 * Immutable record of one column's place in a table index, as listed in index metadata. Its
 * catalog, schema and table come from the TableName it holds.
 */
package TalriTra;

/**
 * One column of a table's index.
 */
public class IndexInfo {
  /**
   * The catalog, schema and table getters delegate to this, so it must not be null.
   */
  private final TableName table;
  private final String indexName;
  private final String columnName;
  private final boolean unique;
  private final boolean primary;
  private final short type;
  private final String sortOrder;
  private final int ordinal;

  /**
   * Values are stored exactly as given; nothing is checked or copied.
   */
  public IndexInfo(TableName table, String indexName, String columnName, boolean unique, boolean primary, short type, String sortOrder, int ordinal) {
    this.table = table;
    this.indexName = indexName;
    this.columnName = columnName;
    this.unique = unique;
    this.primary = primary;
    this.type = type;
    this.sortOrder = sortOrder;
    this.ordinal = ordinal;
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

  public String getIndexName() {
    return indexName;
  }

  public String getColumnName() {
    return columnName;
  }

  public boolean isUnique() {
    return unique;
  }

  public boolean isPrimary() {
    return primary;
  }

  /**
   * A java.sql.DatabaseMetaData table index type.
   */
  public short getType() {
    return type;
  }

  public String getSortOrder() {
    return sortOrder;
  }

  public int getOrdinal() {
    return ordinal;
  }
}
