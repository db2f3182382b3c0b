package TalriTra;

/**
 * The kinds of JSON value written into a request body.
 */
public final class DataTypes {
  public static final int STRING = 1;
  public static final int NUMBER = 2;
  public static final int BOOLEAN = 3;
  /** Text that already is JSON, written as it is. */
  public static final int JSON = 4;
  public static final int DEFAULT_TYPE = STRING;

  private DataTypes() {
  }
}
