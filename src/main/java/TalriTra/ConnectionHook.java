package TalriTra;

/**
 * A hook run on the rows of a statement: prepared once, then applied to each committed row.
 */
public abstract class ConnectionHook
{
  public abstract void prepare(ExecutionContext context) throws SchemaException;

  public abstract void apply(ConnectionProperties props) throws SchemaException;
}
