package TalriTra;

/**
 * A command the engine runs: its query.
 */
public class Command {
  private final Query query;

  public Command(Query query) {
    this.query = query;
  }

  public Query getQuery() {
    return query;
  }

  /**
   * The statement that describes the result: its select list and table source; null without a
   * SELECT.
   */
  public SelectStatement getResultMetadata() {
    return query == null ? null : query.getSelect();
  }
}
