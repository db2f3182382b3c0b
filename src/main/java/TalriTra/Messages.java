package TalriTra;

/**
 * Message texts. The library ships in one language, so translate gives the text back.
 */
public final class Messages {
  private Messages() {
  }

  /**
   * Replaces each {n} literally with the argument.
   */
  public static String format(String text, Object[] args) {
    return ErrorFactory.format(text, args);
  }

  public static String translate(String text) {
    return text;
  }
}
