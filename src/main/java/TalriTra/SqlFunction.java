package TalriTra;

/**
 * A SQL function over text arguments.
 */
public interface SqlFunction
{
  String describe();

  String evaluate(String[] args) throws SchemaException;
}
