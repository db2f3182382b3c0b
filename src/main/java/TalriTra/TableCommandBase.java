package TalriTra;

/**
 * A command on one table of a connection: it checks what every table command needs, then runs.
 */
public abstract class TableCommandBase {
  protected DriverConnection connection;
  protected Command context = new Command(null);
  protected String table;
  protected ColumnDefinition[] columns;
  protected ParameterCollection parameters;
  protected ConnectionProperties options = new ConnectionProperties();
  protected OperationSet capabilities = new OperationSet(DriverInfo.getSupportedOperations());
  protected boolean enforceCapabilities = true;

  public void setQuery(Query query) {
    context = new Command(query);
  }

  /**
   * The connection the command runs on, and the table and columns it works on.
   */
  public void setTarget(DriverConnection connection, String table, ColumnDefinition[] columns) {
    this.connection = connection;
    this.table = table;
    this.columns = columns;
  }

  protected ProviderBase getProvider() {
    return connection.getProvider();
  }

  protected void validate() throws Exception {
    if (StringUtils.isNullOrEmpty(table))
      throw ErrorFactory.create("400", "A table name is required.");
  }

  protected abstract ExecutionResult executeCommand() throws Exception;

  public ExecutionResult execute(ParameterCollection parameters) throws Exception {
    this.parameters = parameters;
    validate();
    return executeCommand();
  }
}
