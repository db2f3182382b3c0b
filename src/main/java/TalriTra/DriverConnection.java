package TalriTra;

import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A connection of the LinkedIn driver, made from a connection string "Name=Value;..." (the
 * jdbc:linkedin: prefix may precede it). Its properties start from the defaults of
 * DriverInfo.connectionProperties() and are read ignoring case. Its metadata comes from the table
 * schemas the driver ships: one catalog, Acme, with one schema, LinkedIn, holding every table. A
 * table none of whose columns can be written is a VIEW.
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
    boolean current = table != null && statement.getTableName().equalsIgnoreCase(table.getName());
    sets.put(statement.getTableName().toLowerCase(), current ? table.getColumns() : SchemaUtils.getColumnSet(null, statement.getTableName()));
    return sets;
  }

  public void log(String message, int level) {
    new LogWriter(properties).write(level, DriverInfo.dataSourceName, message);
  }

  static final String CATALOG = "Acme";
  private static final java.util.concurrent.atomic.AtomicInteger connections = new java.util.concurrent.atomic.AtomicInteger();

  private final String id = Integer.toString(connections.incrementAndGet());
  private final ProviderBase provider = new LinkedInProvider();
  private final ResultStore results = new ResultStore();
  private TableInfo table;
  private BatchInfo lastBatch;
  private int batches = 0;

  public String getConnectionId() {
    return id;
  }

  public ConnectionContext getConnectionContext() {
    return new ConnectionContext(getDefaultCatalog(), getDefaultSchema());
  }

  public String getDefaultCatalog() {
    return CATALOG;
  }

  public String getDefaultSchema() {
    return DriverInfo.dataSourceName;
  }

  public boolean getBooleanProperty(String name, boolean dflt) {
    return StringUtils.toBoolean(getProperty(name), dflt);
  }

  /**
   * The names the connection string sets, spelt as the driver's property table spells them.
   */
  public List<String> getPropertyNames() {
    ConnectionProperties given = new ConnectionProperties();
    StringUtils.parseProperties(connectionString, given, false);
    PropertyTable known = DriverInfo.connectionProperties();
    List<String> names = new ArrayList<String>();
    for (String name : given.names()) {
      for (int i = 0; i < known.size(); i++) {
        if (name.equalsIgnoreCase(known.getRow(i).get("PropertyName")))
          name = known.getRow(i).get("PropertyName");
      }
      names.add(name);
    }
    return names;
  }

  /**
   * An option from the connection property of its name, else from the global config; null when
   * neither sets it.
   */
  public Object getRawOption(SysOption option) {
    String own = getProperty(option.name());
    return StringUtils.isNullOrEmpty(own) ? ConfigStore.instance.getRaw(option) : own;
  }

  public String getStringOption(SysOption option, String dflt) {
    Object v = getRawOption(option);
    return v == null ? dflt : v instanceof String[] ? String.join(",", (String[]) v) : v.toString();
  }

  public String getOption(SysOption option) {
    return getStringOption(option, null);
  }

  public boolean getBooleanOption(SysOption option, boolean dflt) {
    Object v = getRawOption(option);
    return v instanceof Boolean ? (Boolean) v : StringUtils.toBoolean(v == null ? null : v.toString(), dflt);
  }

  /**
   * Whether the API supports the operation; the SQL features of an in-memory engine are not
   * offered, as the connection has no such layer.
   */
  public boolean supportsFeature(String feature) {
    return StringUtils.containsItem(DriverInfo.getSupportedOperations(), feature, true);
  }

  public ConnectionLayer getConnectionLayer() {
    return null;
  }

  public CatalogInfo[] getCatalogs() {
    return new CatalogInfo[] { new CatalogInfo(CATALOG) };
  }

  public SchemaInfo[] getSchemas(String catalog) {
    return matches(catalog, CATALOG) ? new SchemaInfo[] { new SchemaInfo(CATALOG, getDefaultSchema()) } : new SchemaInfo[0];
  }

  private static boolean matches(String given, String name) {
    return given == null || given.equalsIgnoreCase(name);
  }

  /**
   * The tables and views by catalog, schema and name (null matches any) and type (null: any);
   * the Tables and Views properties, when set, list the only tables and views reported.
   */
  public TableList getTables(String catalog, String schema, String table, String[] types, TableListOptions options) throws SchemaException {
    TableList list = new TableList();
    if (!matches(catalog, CATALOG) || !matches(schema, getDefaultSchema()))
      return list;
    for (ColumnSet set : SchemaUtils.getSchemas().values()) {
      boolean view = true;
      for (ColumnDefinition c : set.getColumns())
        view &= c.isReadOnly();
      String type = view ? "VIEW" : "TABLE";
      String only = getProperty(view ? "Views" : "Tables");
      if (matches(table, set.getTableName()) && (types == null || SchemaUtils.listContains(type, Arrays.asList(types)))
          && (StringUtils.isNullOrEmpty(only) || StringUtils.containsItem(only, set.getTableName(), true)))
        list.add(new TableInfo(new TableName(CATALOG, getDefaultSchema(), set.getTableName()), type, set, null));
    }
    if (options != null && options.sort)
      list.sort();
    return list;
  }

  /**
   * With CustomizedTableTypeExtension set; the driver's tables have no other types, so the same
   * listing.
   */
  public TableList getExtendedTables(String catalog, String schema, String table, String[] types, TableListOptions options) throws SchemaException {
    return getTables(catalog, schema, table, types, options);
  }

  public TableList getViews(String catalog, String schema, String table) throws SchemaException {
    return getTables(catalog, schema, table, new String[] { "VIEW" }, null);
  }

  /**
   * Tables and views; the driver has no private ones.
   */
  public TableList getTablesAndViews(String catalog, String schema, String table, boolean includePrivate) throws SchemaException {
    return getTables(catalog, schema, table, null, null);
  }

  /**
   * The columns of the matching tables, each knowing its catalog, schema, table and 0-based
   * ordinal. Hidden and pseudo columns only when the options ask for them.
   */
  public ColumnDefinition[] getColumnDefinitions(String catalog, String schema, String table, ColumnOptions options) throws SchemaException {
    List<ColumnDefinition> columns = new ArrayList<ColumnDefinition>();
    for (TableInfo t : getTables(catalog, schema, table, null, null)) {
      ColumnDefinition[] all = t.getColumns().getColumns();
      for (int i = 0; i < all.length; i++) {
        if (all[i].isHidden() && !options.includeHidden || StringUtils.toBoolean(all[i].getAttribute("IsPseudoColumn"), false) && !options.includePseudoColumns)
          continue;
        Map<String, String> a = new java.util.Hashtable<String, String>(all[i].getProperties());
        a.put("catalog", t.getCatalog());
        a.put("schema", t.getSchema());
        a.put("table", t.getName());
        a.put("ordinal", Integer.toString(i));
        columns.add(new ColumnDefinition(all[i].getName(), all[i].getDataType(), a));
      }
    }
    return columns.toArray(new ColumnDefinition[0]);
  }

  /**
   * Every column of the matching tables, keys marked.
   */
  public ColumnSet getKeyedColumns(String catalog, String schema, String table) throws SchemaException {
    ColumnOptions all = new ColumnOptions();
    all.includeHidden = all.includePseudoColumns = true;
    return new ColumnSet(getColumnDefinitions(catalog, schema, table, all));
  }

  @Override
  public ColumnDefinition[] getTableColumns(String catalog, String schema, String table) throws SchemaException {
    return getKeyedColumns(catalog, schema, table).toArray();
  }

  /**
   * The links of the table's columns to the key columns of parent tables; null when it has none.
   */
  ArrayList<Relation> getRelations(String table) throws SchemaException {
    return new LinkedinRelationResolver(this, this).getRelations(table);
  }

  /**
   * Direction 1 (import): the table's columns that refer to other tables. Direction 2 (export): the
   * columns of other tables that refer to it, listed from its side (its key column as the column,
   * the referring table and column as the referenced ones).
   */
  public ForeignKeyInfo[] getForeignKeys(String catalog, String schema, String table, int direction) throws SchemaException {
    List<ForeignKeyInfo> keys = new ArrayList<ForeignKeyInfo>();
    for (TableInfo child : getTables(catalog, schema, direction == 2 ? null : table, null, null)) {
      List<Relation> relations = getRelations(child.getName());
      for (Relation r : relations == null ? new ArrayList<Relation>() : relations) {
        TableName parent = new TableName(null, null, r.getParentTable());
        if (direction != 2)
          keys.add(new ForeignKeyInfo(child.getLocation(), r.getColumn(), parent, r.getParentColumn()));
        else if (matches(table, r.getParentTable()))
          keys.add(new ForeignKeyInfo(new TableName(CATALOG, getDefaultSchema(), r.getParentTable()), r.getParentColumn(), child.getLocation(), r.getColumn()));
      }
    }
    return keys.toArray(new ForeignKeyInfo[0]);
  }

  /**
   * The API has no indexes; each table's key columns make its one unique, primary index PK_table.
   */
  public IndexList getIndexes(String catalog, String schema, String table) throws SchemaException {
    IndexList indexes = new IndexList();
    for (TableInfo t : getTables(catalog, schema, table, null, null)) {
      int ordinal = 0;
      for (ColumnDefinition c : t.getColumns().getColumns()) {
        if (c.isKey())
          indexes.add(new IndexInfo(t.getLocation(), "PK_" + t.getName(), c.getName(), true, true, DatabaseMetaData.tableIndexOther, "A", ++ordinal));
      }
    }
    return indexes;
  }

  /**
   * The driver has no stored procedures.
   */
  public ProcedureList getProcedures(String catalog, String schema, String procedure, boolean includePrivate) {
    return new ProcedureList();
  }

  public ProcedureParameterList getProcedureParameters(String catalog, String schema, String procedure) {
    return new ProcedureParameterList();
  }

  /**
   * The database SyncStatusManager keeps its status table in: the JDBC URL CacheConnection, with
   * the driver class CacheDriver when given; null without a CacheConnection. Each call opens a
   * new JDBC connection, which the reader closes.
   */
  public DataSourceAdapter getSyncStatusStore() throws Exception {
    if (StringUtils.isNullOrEmpty(getProperty("CacheConnection")))
      return null;
    if (!StringUtils.isNullOrEmpty(getProperty("CacheDriver")))
      Class.forName(getProperty("CacheDriver"));
    return new DataSourceAdapter(DriverManager.getConnection(getProperty("CacheConnection")));
  }

  /**
   * Keeps the rows a data-changing statement wrote (per row the new key, Success, ErrorStatusCode,
   * ErrorMessage) as the connection's last batch, which sys_identity lists.
   */
  public BatchInfo recordBatch(Query query, List<ConnectionProperties> rows) {
    lastBatch = new BatchInfo(Integer.toString(++batches), query, rows);
    return lastBatch;
  }

  public BatchInfo getLastBatch() {
    return lastBatch;
  }

  public ResultStore getResultStore() {
    return results;
  }

  public ProviderBase getProvider() {
    return provider;
  }

  /**
   * The table held in memory that the connection currently serves, or null.
   */
  public TableInfo getTable() {
    return table;
  }

  public void setTable(TableInfo table) {
    this.table = table;
  }
}
