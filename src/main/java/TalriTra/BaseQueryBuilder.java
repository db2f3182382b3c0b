package TalriTra;

import java.util.Hashtable;

/**
 * Base of the request URL builders: the statement, its type, the table's columns and the endpoint
 * the URL is built for.
 */
public abstract class BaseQueryBuilder {
	protected ExecutionContext context;
	protected ParsedStatement statement;
	protected StatementType statementType;
	protected ColumnSet table;
	protected String endpoint;
	protected Hashtable filterValues = new Hashtable();

	public void init(ExecutionContext context, ParsedStatement statement, StatementType statementType, ColumnSet table, String endpoint) {
		setContext(context);
		this.statement = statement;
		this.statementType = statementType;
		this.table = table;
		this.endpoint = endpoint;
	}

	public void setContext(ExecutionContext context) {
		this.context = context;
	}

	public abstract String buildSelectQuery() throws SchemaException;
}
