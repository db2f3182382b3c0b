package TalriTra;

/**
 * Base of the text SQL functions.
 */
public abstract class SqlFunctionBase implements SqlFunction
{
}
