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

  public static boolean equalsIgnoreCase(String a, String b) {
    return a == null ? b == null : a.equalsIgnoreCase(b);
  }

  /**
   * Identifier equality: null-safe and ignoring case.
   */
  public static boolean namesEqual(String a, String b) {
    return equalsIgnoreCase(a, b);
  }

  /**
   * A date from a DateValue (copied), a java.util.Date or text; null or empty gives dflt.
   */
  public static DateValue toDate(Object value, DateValue dflt) throws SchemaException {
    if (value == null || "".equals(value))
      return dflt;
    if (value instanceof DateValue)
      return DateValue.parse(Long.toString(((DateValue) value).toEpochSeconds()), false, true);
    if (value instanceof java.util.Date)
      return DateValue.parse(Long.toString(((java.util.Date) value).getTime() / 1000), false, true);
    return DateValue.parse(value.toString(), false, true);
  }

  /**
   * An int from a number or text; null gives dflt.
   */
  public static int toInt(Object value, int dflt) {
    if (value == null)
      return dflt;
    if (value instanceof Number)
      return ((Number) value).intValue();
    return Integer.parseInt(value.toString().trim());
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

  /** Replaces every occurrence of a literal text; null stays null. */
  public static String replace(String value, String search, String replacement) {
    return value == null ? null : value.replace(search, replacement);
  }
}
