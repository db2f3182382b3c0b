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
      return DateValue.parse(new java.sql.Timestamp(((java.util.Date) value).getTime()).toLocalDateTime().toString(), false, true);
    return DateValue.parse(value.toString(), false, true);
  }

  /**
   * An int from a number or text; null or text that does not parse gives dflt.
   */
  public static int toInt(Object value, int dflt) {
    if (value == null)
      return dflt;
    if (value instanceof Number)
      return ((Number) value).intValue();
    try {
      return Integer.parseInt(value.toString().trim());
    } catch (NumberFormatException e) {
      return dflt;
    }
  }

  /** Splits at each occurrence of a literal separator, keeping every part, empty ones too. */
  public static String[] split(String value, String separator) {
    if (value == null)
      return new String[0];
    return value.split(java.util.regex.Pattern.quote(separator), -1);
  }

  public static String substring(String value, int begin, int end) {
    return value.substring(begin, end);
  }

  /** True for null or "". */
  public static boolean isEmpty(String value) {
    return value == null || value.length() == 0;
  }

  public static boolean isNullOrEmpty(String value) {
    return isEmpty(value);
  }

  public static boolean areEqual(String a, String b) {
    return equalsIgnoreCase(a, b);
  }

  public static String nullToEmpty(String value) {
    return defaultIfNull(value, "");
  }

  public static boolean contains(String value, String part, boolean ignoreCase) {
    if (value == null || part == null)
      return false;
    return ignoreCase ? value.toLowerCase().contains(part.toLowerCase()) : value.contains(part);
  }

  public static String replace(String value, String target, String replacement) {
    return value == null ? null : value.replace(target, replacement);
  }

  /**
   * "true" or "false" ignoring case; anything else gives dflt.
   */
  public static boolean toBoolean(String value, boolean dflt) {
    if ("true".equalsIgnoreCase(value))
      return true;
    if ("false".equalsIgnoreCase(value))
      return false;
    return dflt;
  }

  /**
   * URL-encodes text as UTF-8, spaces as %20.
   */
  public static String encode(String value) {
    return java.net.URLEncoder.encode(value, java.nio.charset.StandardCharsets.UTF_8).replace("+", "%20");
  }

  /**
   * Writes an enumerated value as the API spells it: upper case.
   */
  public static String formatValue(String value) {
    return value == null ? null : value.toUpperCase();
  }

  /**
   * Whether a comma-separated list holds the item.
   */
  public static boolean containsItem(String list, String item, boolean ignoreCase) {
    for (String s : split(list, ",")) {
      if (ignoreCase ? s.trim().equalsIgnoreCase(item) : s.trim().equals(item))
        return true;
    }
    return false;
  }

  /**
   * Reads "Name=Value;Name='a;b'" into the properties; quoted values keep their semicolons. With
   * keepExisting, names the properties already hold are left as they are.
   */
  public static void parseProperties(String text, ConnectionProperties props, boolean keepExisting) {
    if (text == null)
      return;
    int i = 0;
    while (i < text.length()) {
      int eq = text.indexOf('=', i);
      if (eq < 0)
        break;
      String name = text.substring(i, eq).trim();
      StringBuilder value = new StringBuilder();
      int j = eq + 1;
      while (j < text.length() && text.charAt(j) == ' ')
        j++;
      char quote = j < text.length() ? text.charAt(j) : 0;
      if (quote == '\'' || quote == '"') {
        int end = text.indexOf(quote, j + 1);
        end = end < 0 ? text.length() : end;
        value.append(text, j + 1, end);
        j = text.indexOf(';', end);
        j = j < 0 ? text.length() : j;
      } else {
        int end = text.indexOf(';', j);
        end = end < 0 ? text.length() : end;
        value.append(text.substring(j, end).trim());
        j = end;
      }
      if (!name.isEmpty() && !(keepExisting && props.get(name) != null))
        props.set(name, value.toString());
      i = j + 1;
    }
  }

  /**
   * A SQL LIKE pattern as a regular expression ignoring case: % any text, _ one character, and \\
   * escapes the next character.
   */
  public static java.util.regex.Pattern toLikePattern(String like) {
    StringBuilder re = new StringBuilder();
    for (int i = 0; i < like.length(); i++) {
      char c = like.charAt(i);
      if (c == '\\' && i + 1 < like.length())
        re.append(java.util.regex.Pattern.quote(String.valueOf(like.charAt(++i))));
      else if (c == '%')
        re.append(".*");
      else if (c == '_')
        re.append('.');
      else
        re.append(java.util.regex.Pattern.quote(String.valueOf(c)));
    }
    return java.util.regex.Pattern.compile(re.toString(), java.util.regex.Pattern.CASE_INSENSITIVE | java.util.regex.Pattern.DOTALL);
  }

  public static String[] split(String value, char separator) {
    return split(value, String.valueOf(separator));
  }

  /**
   * Doubles each escape character that does not precede one of the given characters, so that it
   * stands for itself; an escaped character and an unescaped % or _ stay as they are.
   */
  public static String escape(String value, char[] chars, char escape) {
    if (value == null)
      return null;
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < value.length(); i++) {
      char c = value.charAt(i);
      sb.append(c);
      if (c == escape)
        sb.append(i + 1 < value.length() && new String(chars).indexOf(value.charAt(i + 1)) >= 0 ? value.charAt(++i) : escape);
    }
    return sb.toString();
  }

  /**
   * Whether the text holds a LIKE wildcard (% or _) not escaped by a backslash. The buffer, when
   * given, is cleared and receives the text with its escapes removed.
   */
  public static boolean hasWildcards(String value, StringBuilder buffer) {
    if (buffer != null)
      buffer.setLength(0);
    boolean wild = false;
    for (int i = 0; value != null && i < value.length(); i++) {
      char c = value.charAt(i);
      if (c == '\\' && i + 1 < value.length())
        c = value.charAt(++i);
      else
        wild |= c == '%' || c == '_';
      if (buffer != null)
        buffer.append(c);
    }
    return wild;
  }
}
