package TalriTra;

/**
 * Flags of how a query is run.
 */
public final class QueryModes {
  /** Only the result's columns are wanted, no rows. */
  public static final int SCHEMA_ONLY = 1;

  private QueryModes() {
  }

  public static boolean isSchemaOnly(int mode) {
    return (mode & SCHEMA_ONLY) != 0;
  }
}
