package TalriTra;

/**
 * A query run through a connection: its text, when it started, whether it still runs and the rows
 * it gave.
 */
public class QueryStatus {
  public String id;
  public String connectionId;
  public String sql;
  public boolean running = true;
  public DateValue startTime = DateValue.now();
  public long affectedRows;

  public void finish(long rows) {
    running = false;
    affectedRows = rows;
  }
}
