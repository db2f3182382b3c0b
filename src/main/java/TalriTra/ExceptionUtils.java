package TalriTra;

/**
 * Exception helpers.
 */
public final class ExceptionUtils {
  private ExceptionUtils() {
  }

  /**
   * The exception's message, or its class name when it has none.
   */
  public static String getMessage(Throwable ex) {
    return ex.getMessage() != null ? ex.getMessage() : ex.getClass().getName();
  }
}
