package TalriTra;

/**
 * Runs a request and then follows its paging.
 */
public interface ServiceExecutor extends ResultSource
{
	void paginate(ExecutionContext ctx) throws SchemaException;
}
