package TalriTra;

/**
 * Produces results into an execution context.
 */
public interface ResultSource
{
	void execute(ExecutionContext ctx) throws SchemaException;

	String getDescription();
}
