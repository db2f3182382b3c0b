/*
 * Reads SQL text one token at a time with a single token of lookahead: peek reads and caches the
 * next token, nextToken hands it over and clears the cache, and expect and accept build on both.
 * All position state lives in pos, so tokens come strictly in order and none can be pushed back.
 */
package TalriTra;

/**
 * Splits SQL text into tokens: names (bare or [bracketed]), 'strings', numbers, ?/@name parameters
 * and symbols. A token's value is unquoted.
 */
public class Tokenizer {
  public static final int NAME = 1, QUOTED_NAME = 2, STRING = 3, NUMBER = 4, PARAMETER = 5, SYMBOL = 6, END = 7;

  /**
   * One token and its kind.
   */
  public static class Token {
    public final int type;
    public final String value;

    Token(int type, String value) {
      this.type = type;
      this.value = value;
    }

    /**
     * True for a bare name or symbol equal to the text, ignoring case.
     */
    public boolean is(String text) {
      // Bracketed or quoted names are QUOTED_NAME and never match, so [FROM] can serve as a column
      // name without being taken for the keyword.
      return (type == NAME || type == SYMBOL) && value.equalsIgnoreCase(text);
    }
  }

  private final String text;
  private int pos = 0;
  private Token peeked;

  public Tokenizer(String text) {
    // A null text becomes empty, so the first token is END.
    this.text = text == null ? "" : text;
  }

  public boolean isAtEnd() throws SchemaException {
    return peek().type == END;
  }

  /**
   * Repeated peeks return the same token until nextToken consumes it.
   */
  public Token peek() throws SchemaException {
    if (peeked == null)
      peeked = read();
    return peeked;
  }

  public Token nextToken() throws SchemaException {
    Token t = peek();
    peeked = null;
    return t;
  }

  /**
   * Consumes the given name or symbol, or fails.
   */
  public void expect(String value) throws SchemaException {
    Token t = nextToken();
    if (!t.is(value))
      throw error("Expected '" + value + "' but found '" + t.value + "'.");
  }

  /**
   * Consumes the given name or symbol when it comes next.
   */
  public boolean accept(String value) throws SchemaException {
    if (!peek().is(value))
      return false;
    nextToken();
    return true;
  }

  /**
   * The full SQL is appended so that the message shows the failing statement.
   */
  SchemaException error(String message) {
    return new SchemaException("Parse", message + " SQL: " + text);
  }

  private Token read() throws SchemaException {
    while (pos < text.length() && Character.isWhitespace(text.charAt(pos)))
      pos++;
    if (pos >= text.length())
      return new Token(END, "");
    char c = text.charAt(pos);
    int start = pos;
    // Single quotes give a STRING, and brackets, double quotes or backticks give a name; a doubled
    // closing character inside stands for one, so 'it''s' yields it's.
    if (c == '\'' || c == '[' || c == '"' || c == '`') {
      char close = c == '[' ? ']' : c;
      StringBuilder sb = new StringBuilder();
      for (pos++; ; pos++) {
        if (pos >= text.length())
          throw error("Unclosed " + c + ".");
        if (text.charAt(pos) == close) {
          if (pos + 1 < text.length() && text.charAt(pos + 1) == close) {
            sb.append(close);
            pos++;
            continue;
          }
          pos++;
          break;
        }
        sb.append(text.charAt(pos));
      }
      return new Token(c == '\'' ? STRING : QUOTED_NAME, sb.toString());
    }
    // A leading dot counts only before a digit, so ".5" is a number and a lone "." is a symbol.
    if (Character.isDigit(c) || (c == '.' && pos + 1 < text.length() && Character.isDigit(text.charAt(pos + 1)))) {
      while (pos < text.length() && (Character.isDigit(text.charAt(pos)) || text.charAt(pos) == '.'))
        pos++;
      String number = text.substring(start, pos);
      // Two or more dots fail, as in "1.2.3", while "1." passes; "1e5" splits into NUMBER 1 and
      // NAME e5.
      if (number.indexOf('.') != number.lastIndexOf('.'))
        throw error("Malformed number '" + number + "'.");
      return new Token(NUMBER, number);
    }
    if (Character.isLetter(c) || c == '_' || c == '@' || c == ':') {
      for (pos++; pos < text.length() && (Character.isLetterOrDigit(text.charAt(pos)) || text.charAt(pos) == '_'); pos++)
        ;
      String word = text.substring(start, pos);
      // The @ or : prefix is dropped, so "@id" yields parameter "id" and a bare "@" yields an
      // empty name.
      return c == '@' || c == ':' ? new Token(PARAMETER, word.substring(1)) : new Token(NAME, word);
    }
    if (c == '?') {
      pos++;
      // A positional parameter has an empty value, the same as a bare @.
      return new Token(PARAMETER, "");
    }
    String two = pos + 1 < text.length() ? text.substring(pos, pos + 2) : "";
    // Only these four pairs are joined; any other character, including one the grammar does not
    // know, becomes a one-character SYMBOL.
    if (two.equals("<=") || two.equals(">=") || two.equals("<>") || two.equals("!=")) {
      pos += 2;
      return new Token(SYMBOL, two);
    }
    pos++;
    return new Token(SYMBOL, String.valueOf(c));
  }
}
