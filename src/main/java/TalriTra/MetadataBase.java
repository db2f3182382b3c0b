package TalriTra;

/**
 * Base of a metadata provider over a connection, which may be null.
 */
public abstract class MetadataBase {
  protected MetadataBase(Connection connection, DriverConnection driverConnection) {
  }

  public abstract void setConnection(Connection connection);

  public abstract CommandProcessor createProcessor(Command cmd) throws Exception;

  public abstract CommandProcessor createTimestampProcessor(Command cmd) throws Exception;

  public abstract Connection getConnection();

  public abstract ConnectionContext getContext();

  public abstract ColumnDefinition[] getColumns(String catalog, String schema, String table) throws Exception;

  public abstract ResultReader executeQuery(Command cmd, ParameterCollection parameters, int omode) throws Exception;
}
