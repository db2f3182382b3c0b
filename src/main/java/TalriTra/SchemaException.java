package TalriTra;

/**
 * A checked error carrying a code (such as "jar_not_found" or an HTTP status) and a message.
 */
public class SchemaException extends Exception {
  private final String code;

  public SchemaException(String code, String message) {
    super(message);
    this.code = code;
  }

  /**
   * The message's {n} placeholders are replaced by the arguments.
   */
  public SchemaException(String code, String format, Object... args) {
    this(code, ErrorFactory.format(format, args));
  }

  public String getCode() {
    return code;
  }

  public SchemaException(String code, String message, Throwable cause) {
    super(message, cause);
    this.code = code;
  }
}
