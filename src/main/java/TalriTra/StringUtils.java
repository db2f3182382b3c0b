package TalriTra;

/**
 * Static text helpers shared by the library.
 */
public final class StringUtils {
  private StringUtils() {
  }

  public static String defaultIfNull(String value, String dflt) {
    return value == null ? dflt : value;
  }

  /** Splits at each occurrence of a literal separator, keeping every part, empty ones too. */
  public static String[] split(String value, String separator) {
    return value.split(java.util.regex.Pattern.quote(separator), -1);
  }

  public static String substring(String value, int begin, int end) {
    return value.substring(begin, end);
  }

  /** True for null or "". */
  public static boolean isEmpty(String value) {
    return value == null || value.length() == 0;
  }
}
