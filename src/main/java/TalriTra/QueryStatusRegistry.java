package TalriTra;

import java.util.ArrayList;
import java.util.List;

/**
 * The queries run in this process, newest last; the oldest are dropped past 100.
 */
public final class QueryStatusRegistry {
  private static final List<QueryStatus> statuses = new ArrayList<QueryStatus>();
  private static int lastId = 0;

  private QueryStatusRegistry() {
  }

  /**
   * Records a query that starts running now on the connection.
   */
  public static synchronized QueryStatus register(DriverConnection connection, Query query) {
    QueryStatus status = new QueryStatus();
    status.id = Integer.toString(++lastId);
    status.connectionId = connection.getConnectionId();
    status.sql = query.getText();
    statuses.add(status);
    if (statuses.size() > 100)
      statuses.remove(0);
    return status;
  }

  /**
   * The queries of the connection with the id; a null argument matches any.
   */
  public static synchronized QueryStatus[] getStatuses(String connectionId, String id) {
    List<QueryStatus> found = new ArrayList<QueryStatus>();
    for (QueryStatus s : statuses) {
      if ((connectionId == null || connectionId.equals(s.connectionId)) && (id == null || id.equals(s.id)))
        found.add(s);
    }
    return found.toArray(new QueryStatus[0]);
  }
}
