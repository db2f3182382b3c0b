package TalriTra;

/**
 * Makes rows: a row is a ConnectionProperties bag.
 */
public final class RecordFactory {
  private RecordFactory() {
  }

  public static ConnectionProperties create() {
    return new ConnectionProperties();
  }
}
