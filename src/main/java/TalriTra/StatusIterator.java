package TalriTra;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Walks the rows of the replication status table that SyncStatusManager keeps in a database.
 */
public class StatusIterator {
  private final List<SyncStatus> rows = new ArrayList<SyncStatus>();
  private SyncState state;
  private int position = -1;
  private SyncStatus current;

  /**
   * Reads the status table of the store (none without a store or a table), then closes the store.
   */
  public static StatusIterator create(DriverConnection connection, DataSourceAdapter store) throws Exception {
    StatusIterator it = new StatusIterator();
    if (store == null)
      return it;
    try (java.sql.Connection c = store.getConnection()) {
      TableName table = new TableName(null, null, SyncStatusManager.STATUS_TABLE_NAME);
      if (store.getColumns(null, null, table.getTable()).length == 0)
        return it;
      for (Map<String, Object> row : store.query("SELECT * FROM " + store.quote(table))) {
        SyncStatus status = new SyncStatus();
        for (Map.Entry<String, Object> e : row.entrySet())
          status.set(e.getKey(), e.getValue());
        it.rows.add(status);
      }
    }
    return it;
  }

  /**
   * Narrows the walk to the entries of one query; null walks all.
   */
  public void setSyncState(SyncState state) {
    this.state = state;
  }

  public boolean next() {
    while (++position < rows.size()) {
      current = rows.get(position);
      if (state == null || state.matches(getQuery()))
        return true;
    }
    return false;
  }

  private String text(String column) {
    Object v = current.get(column);
    return v == null ? null : v.toString();
  }

  public String getReplicateId() {
    return text("ReplicateId");
  }

  public String getQuery() {
    return text("Query");
  }

  public String getSource() {
    return text("Source");
  }

  public String getDestination() {
    return text("Destination");
  }

  public String getOther() {
    return text("Other");
  }

  public String getInfo() {
    return text("Info");
  }

  public String getStatus() {
    return text("Status");
  }

  public DateValue getLastModTime() throws SchemaException {
    return time("LastModTime");
  }

  public DateValue getLastRunTime() throws SchemaException {
    return time("LastRunTime");
  }

  /** A stored time is an instant: a Date is read as epoch seconds, in UTC. */
  private DateValue time(String column) throws SchemaException {
    Object t = current.get(column);
    return StringUtils.toDate(t instanceof java.util.Date ? ((java.util.Date) t).getTime() / 1000 : t, null);
  }

  public long getAffectedRows() {
    Object v = current.get("AffectedRows");
    return v instanceof Number ? ((Number) v).longValue() : 0;
  }
}
