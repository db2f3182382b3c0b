package TalriTra;

import java.util.ArrayList;
import java.util.Map;

/**
 * Runs a statement on a LinkedIn table: the table's options and the connection's properties go
 * into the statement's execution context, the table is read page after page while a next page is
 * given and fewer than maxResults rows came back, and the rows are returned with the statement's
 * WHERE applied to them. Subclasses add relations between tables.
 */
public class RelationResolver {
	protected final Connection connection;
	protected final DriverConnection driverConnection;
	protected final ConnectionProperties properties = new ConnectionProperties();

	public RelationResolver(Connection connection, DriverConnection driverConnection) {
		this.connection = connection;
		this.driverConnection = driverConnection;
		ConnectionProperties settings = driverConnection.getProperties();
		for (String name : settings.names())
			properties.set(name, settings.get(name));
	}

	public ResultReader applyProjection(Query query, Projections projections, int maxResults) throws Exception {
		QueryStatus status = QueryStatusRegistry.register(driverConnection, query);
		try {
			return run(query, maxResults, status);
		} catch (Exception ex) {
			status.finish(0);
			throw ex;
		}
	}

	/**
	 * A CREATE TABLE goes to CreateTableCommand; an INSERT finishes its status with the row it wrote.
	 */
	private ResultReader run(Query query, int maxResults, QueryStatus status) throws Exception {
		if (query.getType() == StatementType.CREATE) {
			CreateTableCommand create = new CreateTableCommand();
			create.setQuery(query);
			create.setTarget(driverConnection, query.getStatement().getTableName(),
					((CreateTableStatement) query.getStatement()).getDefinitions().toArray(new ColumnDefinition[0]));
			create.execute(null);
			status.finish(0);
			return new ListResultReader(new ArrayList<ConnectionProperties>(), null, driverConnection, null);
		}
		String table = query.getStatement().getTableName();
		for (Map.Entry<String, String> option : SchemaUtils.getColumnSet(null, table).getOptions().entrySet())
			properties.set(option.getKey(), option.getValue());
		ExecutionContext context = new ExecutionContext(properties, driverConnection.getConnectionString());
		context.setAttribute("connection", connection);
		context.setAttribute("query", query);
		context.setValue("tablename", table);
		ConnectionHook hook = new PercentSignStripper();
		hook.prepare(context);
		context.setHook(hook);
		LinkedinQuery source = new LinkedinQuery();
		try {
			if (query.getType() == StatementType.INSERT && StringUtils.toBoolean(properties.get("Readonly"), false))
				throw ErrorFactory.create("ReadOnly", "The connection is read-only (Readonly=true): an INSERT is not allowed.");
			do {
				source.execute(context);
			} while (!StringUtils.isNullOrEmpty(context.getValue("rows@next")) && context.getRows().size() < maxResults);
		} catch (SchemaException ex) {
			recordInsert(query, context, ex);
			throw ex;
		}
		recordInsert(query, context, null);
		if (query.getType() == StatementType.INSERT)
			status.finish(1);
		return new ListResultReader(context.getRows(), query.getSelect(), driverConnection, status);
	}

	/**
	 * An INSERT's outcome becomes the connection's last batch: the new key the API answered
	 * ($URN), or the error.
	 */
	private void recordInsert(Query query, ExecutionContext context, SchemaException error) {
		if (query.getType() != StatementType.INSERT)
			return;
		ConnectionProperties row = new ConnectionProperties();
		row.set("Id", error == null ? context.getItem().getAttribute("$URN") : null);
		row.set("Success", Boolean.toString(error == null));
		row.set("ErrorStatusCode", error == null ? null : error.getCode());
		row.set("ErrorMessage", error == null ? null : error.getMessage());
		driverConnection.recordBatch(query, java.util.Collections.singletonList(row));
	}

	/**
	 * The table's links to parent tables; none here.
	 */
	public ArrayList<Relation> getRelations(String tableName) throws SchemaException {
		return null;
	}
}
