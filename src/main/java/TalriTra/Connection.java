package TalriTra;

/**
 * A driver connection as the table code sees it.
 */
public interface Connection {
  /**
   * A connection property's value by name, ignoring case; null when unset.
   */
  String getProperty(String name);

  /**
   * The columns of a table.
   */
  ColumnDefinition[] getTableColumns(String catalog, String schema, String table) throws SchemaException;
}
