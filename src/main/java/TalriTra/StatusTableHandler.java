/*
 * Builds and runs the SQL to create, drop, read, insert and update a sync status table in the
 * layout a subclass gives as column and key lists. bind clones a shared prototype and fills in the
 * connection, data source, table and factory on the copy, and every SQL method relies on these, so
 * only bound copies can run them. queryStatus gets the target's key fields from the factory and
 * lays the first stored row over them. insertStatus and updateStatus write every layout column of
 * a status, passing values as parameters and quoting names through the data source. matchesColumns
 * tests whether an existing table fits this layout.
 */
package TalriTra;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Reads and writes the sync status table in one layout, given by its columns and key. A prototype
 * is shared; bind returns a copy tied to one table.
 */
abstract class StatusTableHandler implements Cloneable {
  private ConnectionContext connection;
  private DataSourceAdapter dataSource;
  private TableName table;
  private SyncFactory factory;

  /**
   * The layout's columns as (name, SQL type) pairs.
   */
  protected abstract String[][] columns();

  protected abstract String[] keyColumns();

  public abstract boolean isLatestVersion();

  public StatusTableHandler bind(ConnectionContext connection, DataSourceAdapter dataSource, TableName table, SyncFactory factory) {
    StatusTableHandler bound;
    try {
      // A shallow copy whose four fields are all overwritten below, so binding leaves the
      // prototype unchanged.
      bound = (StatusTableHandler) super.clone();
    } catch (CloneNotSupportedException ex) {
      // This cannot be reached while the class implements Cloneable; wrapping it keeps bind free
      // of a checked exception.
      throw new IllegalStateException(ex);
    }
    bound.connection = connection;
    bound.dataSource = dataSource;
    bound.table = table;
    bound.factory = factory;
    return bound;
  }

  /**
   * True when every column of this layout is present, ignoring case.
   */
  public boolean matchesColumns(ColumnDefinition[] present) {
    // A null array would throw in the loop below. Empty input already fails there for any
    // non-empty layout.
    if (present == null || present.length == 0) {
      return false;
    }
    for (String[] column : columns()) {
      boolean found = false;
      for (ColumnDefinition def : present) {
        // Only this layout's columns are checked and extra ones are allowed. For example, a table
        // with layout 3's columns also matches layouts 1 and 2, so the order in which layouts are
        // tried matters.
        found |= column[0].equalsIgnoreCase(def.getName());
      }
      if (!found) {
        return false;
      }
    }
    return true;
  }

  /**
   * The target's status with the stored row laid over it, or null when no row is stored.
   */
  public SyncStatus queryStatus(SyncTable syncTable, String databaseName, String tableName) throws Exception {
    // The factory fills in the key fields for the target, and the WHERE parameters are read back
    // from this status.
    SyncStatus status = factory.createStatus(syncTable, databaseName, tableName);
    List<Object> keys = new ArrayList<Object>();
    StringBuilder sql = new StringBuilder("SELECT * FROM ").append(dataSource.quote(table)).append(" WHERE ");
    String[] key = keyColumns();
    for (int i = 0; i < key.length; i++) {
      // For layout 2 this gives WHERE "DatabaseName" = ? AND "TableName" = ?, with keys bound in
      // the same order (quoting depends on the data source).
      sql.append(i > 0 ? " AND " : "").append(dataSource.quote(key[i])).append(" = ?");
      keys.add(status.get(key[i]));
    }
    List<Map<String, Object>> rows = dataSource.query(sql.toString(), keys.toArray());
    if (rows.isEmpty()) {
      return null;
    }
    // Only the first row is used. Its columns overwrite the factory's fields or add to them, by
    // name and ignoring case.
    for (Map.Entry<String, Object> value : rows.get(0).entrySet()) {
      status.set(value.getKey(), value.getValue());
    }
    return status;
  }

  public void insertStatus(SyncStatus status) throws Exception {
    StringBuilder names = new StringBuilder();
    StringBuilder marks = new StringBuilder();
    List<Object> values = new ArrayList<Object>();
    // Every layout column is written. A column the status lacks reads as null and is inserted as
    // null.
    for (String[] column : columns()) {
      names.append(names.length() > 0 ? ", " : "").append(dataSource.quote(column[0]));
      marks.append(marks.length() > 0 ? ", ?" : "?");
      values.add(status.get(column[0]));
    }
    dataSource.executeUpdate("INSERT INTO " + dataSource.quote(table) + " (" + names + ") VALUES (" + marks + ")", values.toArray());
  }

  public void updateStatus(SyncStatus status) throws Exception {
    StringBuilder sets = new StringBuilder();
    StringBuilder where = new StringBuilder();
    List<Object> values = new ArrayList<Object>();
    List<Object> keys = new ArrayList<Object>();
    for (String[] column : columns()) {
      if (isKey(column[0])) {
        where.append(where.length() > 0 ? " AND " : "").append(dataSource.quote(column[0])).append(" = ?");
        keys.add(status.get(column[0]));
      } else {
        sets.append(sets.length() > 0 ? ", " : "").append(dataSource.quote(column[0])).append(" = ?");
        values.add(status.get(column[0]));
      }
    }
    // Key values go last because the WHERE placeholders follow the SET placeholders in the
    // statement.
    values.addAll(keys);
    dataSource.executeUpdate("UPDATE " + dataSource.quote(table) + " SET " + sets + " WHERE " + where, values.toArray());
  }

  /**
   * Drops any table of this name, then creates it in this layout.
   */
  public void createTable() throws Exception {
    // Dropping first means any rows the table already holds are lost.
    dropTable();
    StringBuilder sql = new StringBuilder("CREATE TABLE ").append(dataSource.quote(table)).append(" (");
    for (String[] column : columns()) {
      sql.append(dataSource.quote(column[0])).append(' ').append(column[1]).append(", ");
    }
    // Each column definition ends with a comma, which the key clause follows. For layout 1: CREATE
    // TABLE t (TableName VARCHAR(255), LastModTime TIMESTAMP, PRIMARY KEY (TableName)).
    sql.append("PRIMARY KEY (");
    String[] key = keyColumns();
    for (int i = 0; i < key.length; i++) {
      sql.append(i > 0 ? ", " : "").append(dataSource.quote(key[i]));
    }
    dataSource.executeUpdate(sql.append("))").toString());
  }

  public void dropTable() throws Exception {
    dataSource.executeUpdate("DROP TABLE IF EXISTS " + dataSource.quote(table));
  }

  /**
   * Matched ignoring case, as in matchesColumns.
   */
  private boolean isKey(String column) {
    for (String key : keyColumns()) {
      if (key.equalsIgnoreCase(column)) {
        return true;
      }
    }
    return false;
  }
}
