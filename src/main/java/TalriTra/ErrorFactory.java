package TalriTra;

/**
 * Creates SchemaExceptions with {n} placeholders in the message replaced by the arguments.
 */
public final class ErrorFactory {
  private ErrorFactory() {
  }

  public static SchemaException create(String code, String format, Object... args) {
    return new SchemaException(code, format(format, args));
  }

  /**
   * Replaces each {n} literally, so quotes in the text stay as they are.
   */
  static String format(String format, Object... args) {
    String text = format;
    for (int i = 0; args != null && i < args.length; i++) {
      text = text.replace("{" + i + "}", String.valueOf(args[i]));
    }
    return text;
  }
}
