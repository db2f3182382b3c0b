package TalriTra;

/**
 * What a replication query is, to find its status entries: its text, compared ignoring case and
 * runs of white space.
 */
public class SyncState {
  private final String query;

  public SyncState(String query) {
    this.query = normalize(query);
  }

  public boolean matches(String query) {
    return this.query.equalsIgnoreCase(normalize(query));
  }

  private static String normalize(String text) {
    return StringUtils.nullToEmpty(text).trim().replaceAll("\\s+", " ");
  }
}
