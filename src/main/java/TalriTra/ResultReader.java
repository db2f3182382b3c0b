package TalriTra;

/**
 * The rows of a result, read one at a time.
 */
public interface ResultReader extends ExecutionResult {
  ColumnDefinition[] getColumns();

  boolean next() throws SchemaException;

  /**
   * The current row's value of a column (0-based), as the java.sql.Types type asked for.
   */
  Object getValue(int column, int type) throws SchemaException;

  void close();
}
