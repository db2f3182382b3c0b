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
}
