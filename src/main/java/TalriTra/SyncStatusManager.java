/*
 * Moves a table's sync status row into the primary status table, upgrading older layouts through a
 * backup table. findHandler reads a table's columns and binds the first handler version that
 * recognises them, so each table's version is inferred from its columns. syncStatus picks one of
 * three paths depending on whether the primary table is unrecognised, at the latest version, or
 * older, and hands the row found to writeStatus, which creates, inserts or updates it. Both tables
 * use the connection's catalog and schema, fixed at construction.
 */
package TalriTra;

public class SyncStatusManager {
  static String STATUS_TABLE_NAME = "CDATA_SYNC_STATUS";
  private static String STATUS_BACKUP_TABLE_NAME = "CDATA_SYNC_STATUS_BACKUP";

  /**
   * Ordered newest first: findHandler takes the first match and defaultHandler uses index 0, so a
   * new version belongs at the front.
   */
  private static StatusTableHandler[] STATUS_HANDLERS = {
      new StatusTableHandlerV4(),
      new StatusTableHandlerV3(),
      new StatusTableHandlerV2(),
      new StatusTableHandlerV1()
  };

  private ConnectionContext connection;

  private DataSourceAdapter dataSource;

  private TableName primaryStatusTable;

  private TableName backupStatusTable;

  private SyncFactory factory;

  public SyncStatusManager(ConnectionContext connection, DataSourceAdapter dataSource, SyncFactory factory) {
    this.connection = connection;
    this.factory = factory;
    this.dataSource = dataSource;
    String catalog = this.connection.getCatalog();
    String schema = this.connection.getSchema();
    this.primaryStatusTable = new TableName(catalog, schema, STATUS_TABLE_NAME);
    this.backupStatusTable = new TableName(catalog, schema, STATUS_BACKUP_TABLE_NAME);
  }

  /**
   * Returns 1 when a status row was written to the primary table and 0 when no source row was
   * found.
   */
  public int syncStatus(SyncTable table, String databaseName, String tableName) throws Exception {
    int syncRecords = 0;
    StatusTableHandler handler = findHandler(primaryStatusTable);
    // Primary table missing or unrecognised: a row found in the backup goes through
    // writeStatus(null, ...), which creates the primary table with the default handler.
    if (handler == null) {
      StatusTableHandler backupHandler = findHandler(backupStatusTable);
      if (backupHandler != null) {
        SyncStatus status;
        try {
          status = backupHandler.queryStatus(table, databaseName, tableName);
        } catch (Exception ex) {
          throw new Exception("Unable to query the status table.", ex);
        }
        if (status != null) {
          try {
            syncRecords = writeStatus(handler, status, table, databaseName, tableName);
          } catch (Exception ex) {
            throw new Exception("Unable to update the 'CDATA_SYNC_STATUS' table.", ex);
          }
        }
      }
    } else if (handler.isLatestVersion()) {
      StatusTableHandler backupHandler = findHandler(backupStatusTable);
      if (backupHandler != null) {
        SyncStatus status;
        try {
          status = backupHandler.queryStatus(table, databaseName, tableName);
        } catch (Exception ex) {
          throw new Exception("Unable to query the status table.", ex);
        }
        if (status != null) {
          try {
            syncRecords = writeStatus(handler, status, table, databaseName, tableName);
          } catch (Exception ex) {
            throw new Exception("Unable to update the 'CDATA_SYNC_STATUS' table.", ex);
          }
        }
      }
    } else {
      // Older primary: drop any recognised backup, copy the primary into the backup, read the row
      // through the old handler bound to that copy, then write it via the default handler.
      StatusTableHandler oldHandler;
      StatusTableHandler backupHandler = findHandler(backupStatusTable);
      if (backupHandler != null) {
        backupHandler.dropTable();
      }
      try {
        oldHandler = backupStatusRow(handler);
      } catch (Exception ex) {
        throw new Exception("Failed to backup the old status row.", ex);
      } 
      SyncStatus status;
      try {
        status = oldHandler.queryStatus(table, databaseName, tableName);
      } catch (Exception ex) {
        throw new Exception("Unable to query the status table.", ex);
      } 
      if (status != null)
        try {
          syncRecords = writeStatus(null, status, table, databaseName, tableName);
        } catch (Exception ex) {
          throw new Exception("Unable to update the 'CDATA_SYNC_STATUS' table.", ex);
        }  
    } 
    return syncRecords;
  }
  
  /**
   * False both when the primary is at the latest version and when it is missing or its columns
   * match no handler.
   */
  public boolean isUpgradeNeeded() {
    StatusTableHandler handler = findHandler(primaryStatusTable);
    return (handler != null && !handler.isLatestVersion());
  }

  static StatusTableHandler defaultHandler() {
    return STATUS_HANDLERS[0];
  }

  private StatusTableHandler findHandler(TableName statusTable) {
    ColumnDefinition[] columns;
    // Any failure reading columns yields null, so a missing table and an unreadable one look the
    // same to callers.
    try {
      columns = this.dataSource.getColumns(statusTable.getCatalog(), statusTable
          .getSchema(), statusTable.getTable());
    } catch (Exception ex) {
      return null;
    } 
    for (StatusTableHandler handler : STATUS_HANDLERS) {
      if (handler.matchesColumns(columns))
        return handler.bind(this.connection, this.dataSource, statusTable, this.factory);
    } 
    return null;
  }

  /**
   * A null handler means the primary table is created with the default handler before inserting;
   * with the latest handler the row is updated if one exists for this table, otherwise inserted.
   */
  private int writeStatus(StatusTableHandler handler, SyncStatus status, SyncTable table, String databaseName, String tableName) throws Exception {
    if (handler == null) {
      StatusTableHandler newHandler = defaultHandler().bind(this.connection, this.dataSource, this.primaryStatusTable, this.factory);
      newHandler.createTable();
      newHandler.insertStatus(status);
    } else if (handler.isLatestVersion()) {
      SyncStatus existingStatus = handler.queryStatus(table, databaseName, tableName);
      if (existingStatus != null) {
        handler.updateStatus(status);
      } else {
        handler.insertStatus(status);
      } 
    } else {
      throw new Exception("Internal error: The 'CDATA_SYNC_STATUS' table is not the latest version.");
    } 
    return 1;
  }

  private StatusTableHandler backupStatusRow(StatusTableHandler handler) throws Exception {
    if (handler == null)
      throw new Exception("Internal error: The 'CDATA_SYNC_STATUS' table does not exist."); 
    if (handler.isLatestVersion())
      throw new Exception("Internal error: The 'CDATA_SYNC_STATUS' table is already the latest version."); 
    TableUtils.copyTable(this.dataSource, this.primaryStatusTable, this.backupStatusTable);
    // The same old handler version is bound to the backup copy, so the row is read with that
    // version's logic.
    return handler.bind(this.connection, this.dataSource, this.backupStatusTable, this.factory);
  }
}
