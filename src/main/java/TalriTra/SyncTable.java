package TalriTra;

/**
 * A replicated source: its name and the query that reads it.
 */
public class SyncTable {
  private final String name;
  private final String query;

  public SyncTable(String name, String query) {
    this.name = name;
    this.query = query;
  }

  public String getName() {
    return name;
  }

  public String getQuery() {
    return query;
  }
}
