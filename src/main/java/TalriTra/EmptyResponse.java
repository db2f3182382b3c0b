package TalriTra;

/**
 * An answer that carries nothing.
 */
public class EmptyResponse extends Response
{
}
