package TalriTra;

/**
 * Number parsing for the SQL functions.
 */
public final class NumberParser
{
  private NumberParser()
  {
  }

  /**
   * Parses trimmed text into out[0]; false for null or text that is not a number.
   */
  public static boolean tryParseDouble(String s, double[] out)
  {
    if (s == null) return false;
    try
    {
      out[0] = Double.parseDouble(s.trim());
      return true;
    }
    catch (NumberFormatException ex)
    {
      return false;
    }
  }

  public static void reportInvalidNumber(String function, String value) throws SchemaException
  {
    throw ErrorFactory.create(function, "The value '{0}' is not a valid number.", value);
  }
}
