package TalriTra;

import java.util.HashMap;
import java.util.Map;

/**
 * A connection of the LinkedIn driver, made from a connection string "Name=Value;..." (the
 * jdbc:linkedin: prefix may precede it). Its properties start from the defaults of
 * DriverInfo.connectionProperties() and are read ignoring case.
 */
public class DriverConnection implements Connection {
  private final String connectionString;
  private final ConnectionProperties properties = new ConnectionProperties();

  public DriverConnection(String connectionString) {
    String text = StringUtils.nullToEmpty(connectionString);
    if (text.regionMatches(true, 0, DriverInfo.urlPrefix, 0, DriverInfo.urlPrefix.length()))
      text = text.substring(DriverInfo.urlPrefix.length());
    this.connectionString = text;
    PropertyTable defaults = DriverInfo.connectionProperties();
    for (int i = 0; i < defaults.size(); i++) {
      ConnectionProperties row = defaults.getRow(i);
      properties.set(row.get("PropertyName"), row.get("Default"));
    }
    StringUtils.parseProperties(text, properties, false);
  }

  public String getConnectionString() {
    return connectionString;
  }

  @Override
  public String getProperty(String name) {
    return properties.get(name);
  }

  /**
   * The connection's properties, live.
   */
  public ConnectionProperties getProperties() {
    return properties;
  }

  /**
   * Each table of the statement with its columns, keyed by the lower-case table name.
   */
  public Map<String, ColumnSet> getColumnSets(ParsedStatement statement) throws SchemaException {
    Map<String, ColumnSet> sets = new HashMap<String, ColumnSet>();
    sets.put(statement.getTableName().toLowerCase(), SchemaUtils.getColumnSet(null, statement.getTableName()));
    return sets;
  }

  public void log(String message, int level) {
    new LogWriter(properties).write(level, DriverInfo.dataSourceName, message);
  }
}
