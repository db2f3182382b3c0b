/*
 * Implements the ABS SQL function: describe returns its metadata markup, and evaluate takes
 * exactly one string argument, parses it as a double and returns its absolute value as text.
 */
package TalriTra;

public class AbsFunction extends SqlFunctionBase
  implements SqlFunction
{
  @Override
  public String describe()
  {
    return "<rsb:info title='ABS ( numeric_expression )' desc='Returns the absolute (positive) value of the specified numeric expression.'><ns prefix=SqlMath        name=http://www.feedhub.example/formatters/string /><input name='numeric_expression' desc='The expression of an indeterminate numeric data type except for the bit data type.' required='true' /><output desc='The absolute (positive) value of the specified numeric expression.' xs:type='double'/></rsb:info>";
  }

  @Override
  public String evaluate(String[] args) throws SchemaException
  {
    if (args.length != 1) throw ErrorFactory.create("ABS", "You must set one parameter.");
    // One-element array that tryParseDouble fills as an out parameter.
    double[] dblValue = new double[1];
    if (!NumberParser.tryParseDouble(args[0], dblValue)) NumberParser.reportInvalidNumber("ABS", args[0]);
    // String concatenation uses Double's text form, so "-3" gives "3.0".
    return "" + Math.abs(dblValue[0]);
  }
}
