package TalriTra;

/**
 * An action run for a request, with the log and session it writes to.
 */
abstract class ActionBase
{
	protected final LogWriter log;
	protected final Session session;

	protected ActionBase(LogWriter log, Session session)
	{
		this.log = log;
		this.session = session;
	}

	public abstract Response execute(Request request) throws Exception;
}
