package TalriTra;

/**
 * Table helpers over a destination database.
 */
public final class TableUtils {
  private TableUtils() {
  }

  /**
   * Copies a table with its rows into a new table, which must not exist yet.
   */
  public static void copyTable(DataSourceAdapter dataSource, TableName from, TableName to) throws Exception {
    dataSource.executeUpdate("CREATE TABLE " + dataSource.quote(to) + " AS SELECT * FROM " + dataSource.quote(from));
  }
}
