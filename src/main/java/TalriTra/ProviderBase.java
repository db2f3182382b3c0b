package TalriTra;

/**
 * What a data source does for the table commands.
 */
public class ProviderBase {
  /**
   * Refused unless the driver's operations include CREATE; no provider here can create a table.
   */
  public ExecutionResult createTable(TableDefinition table, ParameterCollection parameters, ConnectionProperties options) throws Exception {
    if (!new OperationSet(DriverInfo.getSupportedOperations()).supports(1))
      throw ErrorFactory.create("CreateTableStatement", "The provider does not allow the \"{0}\" operation.", "CREATE");
    throw ErrorFactory.create("CreateTableStatement", "The table [{0}] cannot be created.", table.getName());
  }
}
