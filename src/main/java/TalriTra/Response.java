package TalriTra;

/**
 * The answer of an action.
 */
public class Response
{
}
