package TalriTra;

/**
 * Turns a replication target into a status carrying its key fields, shared by every layout.
 * Status is kept per destination table, so the destination is the replicate id.
 */
public class SyncFactory {
  public SyncStatus createStatus(SyncTable table, String databaseName, String tableName) {
    SyncStatus status = new SyncStatus();
    String destination = databaseName + "." + tableName;
    status.set("ReplicateId", destination);
    status.set("Source", table.getName());
    status.set("Destination", destination);
    status.set("DatabaseName", databaseName);
    status.set("TableName", tableName);
    status.set("Query", table.getQuery());
    return status;
  }
}
