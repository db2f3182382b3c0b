/*
 * Logs each request's method and URL at level 3 under the session name, passes the URL to the
 * statement handler, and returns an empty response.
 */
package TalriTra;

final class LogRequestAction extends ActionBase
{
	private final StatementHandler statementHandler;

	public LogRequestAction(LogWriter log, Session session, StatementHandler statementHandler)
	{
		super(log, session);
		this.statementHandler = statementHandler;
	}

	@Override
	public Response execute(Request request) throws Exception
	{
		log.write(3, session.getName(), Request.methodName(request.getMethod())+" "+request.getUrl());
		
		statementHandler.onRequest(request.getUrl());
		
		return new EmptyResponse();
	}
}
