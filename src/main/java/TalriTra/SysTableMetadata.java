/*
 * Serves a family of read-only sys_* metadata tables for one driver connection. getColumns maps a
 * table name to a fixed column layout. executeQuery answers a SELECT on one of those tables by
 * fetching catalogs, tables, columns, keys, procedures, batch results, properties or capability
 * values and turning each item into a name-keyed record. It first resolves the layout, which also
 * loads the configured custom-column mappings, then reads filter values from the WHERE clause into
 * instance fields, then dispatches to a row builder that uses those fields for wildcard filtering
 * after the fetch. Layouts and custom mappings are static, built once under a shared lock and
 * reused by every instance.
 */
package TalriTra;

import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

public class SysTableMetadata extends MetadataBase implements SysMetadataProvider {

  /**
   * Guards the lazy build of every static layout and custom-mapping list below. Those lists are
   * shared by all instances and connections, each is built the first time it is null, and nothing
   * in this class resets them, so configuration read at that moment stays in effect.
   */
  static private Object lock = new Object();
  /**
   * Cached column layouts, one per sys_* table, each null until its getXxxSchema method first
   * runs. The row builders write record keys that must match the column names declared in these
   * lists.
   */
  static private List<ColumnDefinition> catalogsColumns;
  static private List<ColumnDefinition> schemasColumns;
  static private List<ColumnDefinition> tablesViewsColumns;
  static private List<ColumnDefinition> tablesColumns;
  static private List<ColumnDefinition> viewsColumns;
  static private List<ColumnDefinition> tableColumnDefs;
  static private List<ColumnDefinition> viewColumnDefs;
  static private List<ColumnDefinition> proceduresColumns;
  static private List<ColumnDefinition> procedureParamsColumns;
  static private List<ColumnDefinition> keyColumns;
  static private List<ColumnDefinition> foreignKeyColumns;
  static private List<ColumnDefinition> connectionPropsColumns;
  static private List<ColumnDefinition> sqlInfoColumns;
  static private List<ColumnDefinition> queryStatsColumns;
  static private List<ColumnDefinition> syncStatusColumns;
  static private List<ColumnDefinition> identityColumns;
  static private List<ColumnDefinition> indexColumns;
  static private List<ColumnDefinition> optionsColumns;
  static private List<ColumnDefinition> informationColumns;
  /**
   * Maps the lower-cased name of each sys_tablesviews column to its position. It is built together
   * with tablesViewsColumns and read by getTablesViewsRows, which builds positional rows, so it
   * must exist before any sys_tablesviews rows are built.
   */
  static private HashMap tablesViewsIndex;
  /**
   * Custom-column mappings read from configuration, each pairing an output column name with an
   * attribute name on the source object. Each stays null until an ensureCustom method loads it;
   * after that it is never null, because loadCustomColumns always returns a list, possibly empty.
   */
  static private List<ColumnMapping> customTableColumns;
  static private List<ColumnMapping> customViewColumns;
  static private List<ColumnMapping> customTables;
  static private List<ColumnMapping> customViews;
  static private List<ColumnMapping> customTablesViewsColumns;
  static private List<ColumnMapping> customCatalogs;

  /**
   * Key modes chosen by executeQuery and passed to the row builders. Their numeric order matters:
   * getColumnRows treats any value from KEY_MODE_ALL upward as a request for keyed columns, so
   * KEY_MODE_SIMPLE must remain the lowest value.
   */
  static private final int KEY_MODE_SIMPLE = 1;
  static private final int KEY_MODE_ALL = 2;
  static private final int KEY_MODE_PRIMARY = 3; // primary keys only
  static private final int KEY_MODE_FOREIGN = 4; // imported foreign keys only
  static private final int KEY_MODE_IMPORT = 5;
  static private final int KEY_MODE_EXPORT = 6;

  static private String foreignKeyNameFormat = "FK_{0}_{1}_REF_{2}_{3}";

  /**
   * Per-query filters set by executeQuery and read back by the row builders for wildcard
   * filtering. They are instance state, so each executeQuery call overwrites what the previous
   * call left. procedureFilter is assigned only for the two procedure tables.
   */
  private String schemaFilter;
  private String tableFilter;
  private String columnFilter;
  private String procedureFilter;

  /**
   * Characters escaped with a backslash by StringUtils.escape before each schema, table or column
   * filter is tested for wildcards in executeQuery.
   */
  private char escapeChars[] = {'%', '_', '^', '[', ']', '\\'};

  /**
   * Set only when the constructor or setConnection receives a DriverConnection. Most methods use
   * connection without a null check, so an instance built from any other Connection type can only
   * serve calls that never touch it, such as the layout getters.
   */
  private DriverConnection connection;
  private ConnectionProperties settings;


  /**
   * A connection that is not a DriverConnection leaves connection and settings null.
   * loadCustomColumns builds exactly such a bare instance from null, only to own ColumnMapping
   * objects.
   */
  public SysTableMetadata(Connection con) {
    super(con,null);
    if (con instanceof DriverConnection) {
      this.connection = (DriverConnection)con;
      this.settings = this.connection.getProperties();
    }
  }

  @Override
  public void setConnection(Connection con) {
    if (con instanceof DriverConnection) {
      this.connection = (DriverConnection)con;
    }
  }

  @Override
  public CommandProcessor createProcessor(Command cmd) throws Exception {
    return new SysCommandProcessor(cmd);
  }

  @Override
  public CommandProcessor createTimestampProcessor(Command cmd) throws Exception {
    return new TimestampProcessor(TimeStampType.None);
  }

  @Override
  public Connection getConnection() {
    return this.connection;
  }

  @Override
  public ConnectionContext getContext() {
    return this.connection.getConnectionContext();
  }

  @Override
  public ColumnDefinition[] getColumns(String catalog, String schema, String table)
                                 throws Exception
  {
    // Only the table name selects the layout; catalog and schema are ignored. Matching is
    // case-insensitive, so SYS_TABLES and sys_tables return the same columns, and
    // sys_connection_props and sys_connection_properties share one layout.
    ColumnSet resultSet;
    if (StringUtils.equalsIgnoreCase("sys_catalogs", table)) {
      resultSet = this.getCatalogsSchema();
    }
    else if (StringUtils.equalsIgnoreCase("sys_schemas", table)) {
      resultSet = this.getSchemasSchema();
    }
    else if (StringUtils.equalsIgnoreCase("sys_tables", table)) {
      resultSet = this.getTablesSchema();
    }
    else if (StringUtils.equalsIgnoreCase("sys_views", table)) {
      resultSet = this.getViewsSchema();
    }
    else if (StringUtils.equalsIgnoreCase("sys_tablesviews", table)) {
      resultSet = this.getTablesViewsSchema();
    }
    else if (StringUtils.equalsIgnoreCase("sys_tablecolumns", table)) {
      resultSet = this.getTableColumnsSchema();
    }
    else if (StringUtils.equalsIgnoreCase("sys_viewcolumns", table)) {
      resultSet = this.getViewColumnsSchema();
    }
    else if (StringUtils.equalsIgnoreCase("sys_procedures", table)) {
      resultSet = this.getProceduresSchema();
    }
    else if (StringUtils.equalsIgnoreCase("sys_procedureparameters", table)) {
      resultSet = this.getProcedureParamsSchema();
    }
    else if (StringUtils.equalsIgnoreCase("sys_keycolumns", table)) {
      resultSet = this.getKeyColumnsSchema();
    }
    else if (StringUtils.equalsIgnoreCase("sys_foreignkeys",table)) {
      resultSet = this.getForeignKeysSchema();
    }
    else if (StringUtils.equalsIgnoreCase("sys_connection_props", table) ||
             StringUtils.equalsIgnoreCase("sys_connection_properties", table)) {
      resultSet = this.getConnectionPropsSchema();
    }
    else if (StringUtils.equalsIgnoreCase("sys_sqlinfo",table)) {
      resultSet = this.getSqlInfoSchema();
    }
    else if (StringUtils.equalsIgnoreCase("sys_querystats", table)) {
      resultSet = this.getQueryStatsSchema();
    }
    else if (StringUtils.equalsIgnoreCase("sys_syncstatus", table)) {
      resultSet = this.getSyncStatusSchema();
    }
    else if (StringUtils.equalsIgnoreCase("sys_identity", table)) {
      resultSet = this.getIdentitySchema();
    }
    else if (StringUtils.equalsIgnoreCase("sys_indexes", table)) {
      resultSet = this.getIndexesSchema();
    }
    else if (StringUtils.equalsIgnoreCase("sys_options", table)) {
      resultSet = this.getOptionsSchema();
    }
    else if (StringUtils.equalsIgnoreCase("sys_information", table)) {
      resultSet = this.getInformationSchema();
    }
    else {
      // Any name that matches no branch raises a SchemaException whose message contains the
      // requested table name.
      throw new SchemaException("",
        Messages.format("The table [{0}] does not exist.", new Object[]{table}));
    }

    return resultSet.toArray();
  }


  /*
   * Execute Query - execute a select query that acts over a sys_* table
   */
  @Override
  public ResultReader executeQuery(
     Command cmd,
     ParameterCollection parameters,
     int omode) throws Exception {
    // Anything other than a SELECT is rejected with code 400 before any metadata is fetched or any
    // parameter is read.
    Query query = cmd.getQuery();
    if (query.getSelect() == null) {
      throw ErrorFactory.create("400",
            Messages.translate("Only SELECT queries can be executed on metadata tables."));
    }

   SelectStatement queryInfo = query.getSelect();
   TableName tr = queryInfo.getTableReference();
   Hashtable<String, ColumnSet> queryTables = new Hashtable<String, ColumnSet>();

   // When the statement names a table, its layout is resolved first. Resolving it also loads the
   // static custom mappings and tablesViewsIndex that the row builders read, so this step must
   // come before the dispatch below. The layout is registered under the lower-cased table name,
   // the planner plans the query against it, and the statement's source becomes a
   // MetadataTableSource for that table.
   if(tr != null && !StringUtils.isNullOrEmpty(tr.getTable())){
     ColumnDefinition cols[] = getColumns(tr.getCatalog(), tr.getSchema(), tr.getTable());
     if (!StringUtils.isNullOrEmpty(queryInfo.getTableName())){
       queryTables.put(queryInfo.getTableName().toLowerCase(), new ColumnSet(queryInfo.getTableName(), cols));
     }
     QueryPlanner planner = new QueryPlanner(this.connection);
     planner.plan(query, queryTables);
     queryInfo.setSource(new MetadataTableSource(this.connection, planner, tr.getCatalog(), tr.getSchema(), tr.getTable(), queryTables));
   }

   // Schema-only requests get an empty row list and a null query status. No WHERE values are read
   // and nothing is fetched from the connection.
   if (QueryModes.isSchemaOnly(omode)) {
      return new ListResultReader(
                 new ArrayList<ConnectionProperties>(), queryInfo,
                 this.connection, null);
    }

    String catalog = null;
    String schema = null;
    String table = null;
    String column = null;
    int keyMode = 0;

    // IsPseudoColumn in the WHERE clause switches getColumnRows to listing only pseudo columns.
    // When the value is absent it defaults to false, and ordinary columns are listed.
    String pseudoColumnStr = getParamString(queryInfo, "IsPseudoColumn", parameters);

    boolean includePseudoColumns = StringUtils.toBoolean(pseudoColumnStr, false);


    // The three filters are read with includePseudo set to true and kept in instance fields, so
    // the row builders can apply wildcard patterns after fetching. The plain values computed below
    // decide what the connection receives as an exact name.
    catalog = getParamString(queryInfo, "CatalogName", parameters);
    schemaFilter = resolveParam(queryInfo, "SchemaName", parameters, true);
    tableFilter = resolveParam(queryInfo, "TableName", parameters, true);
    columnFilter = resolveParam(queryInfo, "ColumnName", parameters, true);

    StringBuilder buff = new StringBuilder();
    // Each filter takes one of three paths. If no value is found, a second lookup without pseudo
    // columns supplies the exact name. If the escaped value contains wildcards, null goes to the
    // connection so that it returns everything. Otherwise the literal that hasWildcards left in
    // buff is used as the exact name.
    if (schemaFilter == null) {
      schema = getParamString(queryInfo, "SchemaName", parameters);
    } else if (StringUtils.hasWildcards(StringUtils.escape(schemaFilter, escapeChars, '\\'), buff)) {
      // Wildcard patterns are applied as filters on the results instead.
      schema = null;
    }
    else {
      schema = buff.toString();
    }

    if (tableFilter == null) {
      table = getParamString(queryInfo, "TableName", parameters);
    } else if (StringUtils.hasWildcards(StringUtils.escape(tableFilter, escapeChars, '\\'), buff)) {
      table = null;
    }
    else {
      table = buff.toString();
    }

    // The column name follows the same three-way choice. It narrows only the column and key
    // tables; the sys_procedureparameters branch reads ColumnName again and overwrites it.
    if (columnFilter == null) {
      column = getParamString(queryInfo, "ColumnName", parameters);
    } else if (StringUtils.hasWildcards(StringUtils.escape(columnFilter, escapeChars, '\\'), buff)) {
      column = null;
    }
    else {
      column = buff.toString();
    }

    // Parameters are bound into the WHERE clause before it is evaluated, so the evaluation below
    // sees bound values rather than placeholders.
    if (parameters != null) parameters.bind(queryInfo.getWhere());
    // The query is registered so sys_querystats can list it, and the returned status is handed to
    // the result reader at the end.
    QueryStatus status = QueryStatusRegistry.register(this.connection, query);
    Value pdValue = queryInfo.getWhere() == null ? null : queryInfo.getWhere().evaluate();
    List<ConnectionProperties> records = null;

    // Rows are built only when there is no WHERE clause, or when the clause evaluates to a
    // non-null value that does not equal false. A null or false evaluation skips every branch, and
    // the query returns an empty list.
    if(queryInfo.getWhere() == null || pdValue != null && !pdValue.equals(false)){
      // Dispatch uses the statement's table name, compared case-insensitively. A name that matches
      // no branch leaves records null, which becomes an empty list below.
      if (StringUtils.equalsIgnoreCase("sys_catalogs", queryInfo.getTableName())) {
        records = this.getCatalogRows(customCatalogs);
      }
      else if (StringUtils.equalsIgnoreCase("sys_schemas", queryInfo.getTableName())) {
        records = this.getSchemaRows(catalog);
      }
      else if (StringUtils.equalsIgnoreCase("sys_tables", queryInfo.getTableName())) {
        // TableType may appear with several values in the WHERE clause, so all of them are
        // collected. The array is null when none is given, and getTableRows passes it to the
        // connection as is.
        String[] type = resolveParamValues(queryInfo, "TableType", parameters);
        records = this.getTableRows(catalog, schema, table, type, customTables);
      }
      else if (StringUtils.equalsIgnoreCase("sys_views", queryInfo.getTableName())) {
        records = this.getViewRows(catalog, schema, table, customViews);
      }
      else if (StringUtils.equalsIgnoreCase("sys_tablesviews", queryInfo.getTableName())) {
        records = this.getTablesViewsRows(catalog, schema, table);
      }
      else if (StringUtils.equalsIgnoreCase("sys_tablecolumns", queryInfo.getTableName())) {
        String isKey = getParamString(queryInfo, "IsKey", parameters);
        // IsKey=true limits the listing to key columns through KEY_MODE_PRIMARY; otherwise all
        // columns are listed.
        keyMode = StringUtils.toBoolean(isKey, false) ?
          KEY_MODE_PRIMARY : KEY_MODE_SIMPLE;
        records = this.getColumnRows(catalog, schema, table, column, keyMode, includePseudoColumns, customTableColumns);
      }
      else if (StringUtils.equalsIgnoreCase("sys_viewcolumns", queryInfo.getTableName())) {
        String isKey = getParamString(queryInfo, "IsKey", parameters);
        keyMode = StringUtils.toBoolean(isKey, false) ?
          KEY_MODE_PRIMARY : KEY_MODE_SIMPLE;
        records = this.getColumnRows(catalog, schema, table, column, keyMode, includePseudoColumns, customViewColumns);
      }
      else if (StringUtils.equalsIgnoreCase("sys_indexes", queryInfo.getTableName())) {
        records = this.getIndexRows(catalog, schema, table);
      }
      else if (StringUtils.equalsIgnoreCase("sys_procedures", queryInfo.getTableName())) {
        // The procedure tables re-read catalog and schema without the escape-and-wildcard handling
        // used above. Only the procedure name is tested for wildcards: a wildcard name reaches the
        // connection as null, and procedureFilter keeps the pattern for filtering afterward.
        catalog = getParamString(queryInfo, "CatalogName", parameters);
        schema = getParamString(queryInfo, "SchemaName", parameters);
        procedureFilter = getParamString(queryInfo, "ProcedureName", parameters);
        String procedureType = getParamString(queryInfo, "ProcedureType", parameters);
        String procedure = StringUtils.hasWildcards(procedureFilter, buff) ? null : buff.toString();
        records = this.getProcedureRows(catalog, schema, procedure,
                                        procedureType);
      }
      else if (StringUtils.equalsIgnoreCase("sys_procedureparameters",queryInfo.getTableName())) {
        catalog = getParamString(queryInfo, "CatalogName", parameters);
        schema = getParamString(queryInfo, "SchemaName", parameters);
        procedureFilter = getParamString(queryInfo, "ProcedureName", parameters);
        column = getParamString(queryInfo, "ColumnName", parameters);
        String procedure = StringUtils.hasWildcards(procedureFilter, buff) ? null : buff.toString();

        records = this.getProcedureParamRows(catalog, schema, procedure,
                                             column);
      }
      else if (StringUtils.equalsIgnoreCase("sys_keycolumns",queryInfo.getTableName())) {
        // IsForeignKey=true takes precedence over IsKey. With neither set, KEY_MODE_ALL returns
        // primary-key and foreign-key rows together.
        String imported = getParamString(queryInfo, "IsForeignKey", parameters);
        if (StringUtils.toBoolean(imported, false)) {
          keyMode = KEY_MODE_FOREIGN;
        }
        else {
          String isKey = getParamString(queryInfo, "IsKey", parameters);
          keyMode = StringUtils.toBoolean(isKey, false) ?
            KEY_MODE_PRIMARY : KEY_MODE_ALL;
        }

        records = this.getKeyColumnRows(catalog, schema, table, column, keyMode, includePseudoColumns, null);
      }
      else if (StringUtils.equalsIgnoreCase("sys_foreignkeys",queryInfo.getTableName())) {
        
        // Only FOREIGNKEY_TYPE_EXPORT, compared case-insensitively, selects exported keys. Any
        // other value, including no value at all, selects imported keys.
        String foreignKeyType = getParamString(queryInfo, "ForeignKeyType", parameters);
        if (StringUtils.equalsIgnoreCase("FOREIGNKEY_TYPE_EXPORT", foreignKeyType)) {
          keyMode = KEY_MODE_EXPORT;
        }
        else {
          keyMode = KEY_MODE_IMPORT;
        }
     
      records = this.getForeignKeyRows(catalog, schema, table, column, keyMode, includePseudoColumns, null);
      }
      else if (StringUtils.equalsIgnoreCase("sys_connection_props", queryInfo.getTableName()) ||
               StringUtils.equalsIgnoreCase("sys_connection_properties", queryInfo.getTableName())) {
        // Starts from the driver's property catalogue and fills Value for each property the
        // connection lists among its property names. Properties named RTK, OAuthClientId and
        // OAuthClientSecret are passed over, so their Value is never filled from the connection.
        PropertyTable propertyMetadata = DriverInfo.connectionProperties();
        List<String> propertyNames = this.connection.getPropertyNames();
        // update Value if present in PropertyNames[]
        for (int c = 0; c < propertyMetadata.size(); c++) {
          String name = StringUtils.nullToEmpty(propertyMetadata.getRow(c).get("PropertyName"));
          if(name.equalsIgnoreCase("RTK"))
            continue;
          if(name.equalsIgnoreCase("OAuthClientId"))
            continue;
          if(name.equalsIgnoreCase("OAuthClientSecret"))
            continue;
        
          if (propertyNames.contains(name)) {
            
            propertyMetadata.getRow(c).put("Value", this.connection.getProperty(name));
  
          }
        }
        // add session properties to the end, in metadata
        for (int c = 0; c < propertyNames.size(); c++) {
          // Appends one Session-category row for each connection property whose lower-cased name
          // starts with _persist_, except names containing rtk, oauthclientid or
          // oauthclientsecret. The lower-cased name is used both as the row name and to read the
          // value back from the connection.
          String property = propertyNames.get(c).toLowerCase();
          if (!property.startsWith("_persist_") ||
              property.contains("rtk") ||
              property.contains("oauthclientid") ||
              property.contains("oauthclientsecret"))
            continue;

          // Values are positional and follow the field order PropertyTable uses for its rows.
          // Inserting or moving an entry shifts every later field.
          List<String> propertyData = new ArrayList<String>();
          propertyData.add(property);
          propertyData.add("This is a session property, used to save information about this connection.");
          propertyData.add("String");
          propertyData.add("");
          propertyData.add("");
          propertyData.add("Session");
          propertyData.add("false");
          propertyData.add(this.connection.getProperty(property));
          propertyData.add("True");
          propertyData.add("True");
          propertyData.add(property);

          propertyMetadata.addRow(propertyData.toArray(new String[propertyData.size()]), PropertyTable.DEFAULT_ROW);
        }
        // complete() runs after every row has been added and before the table is turned into
        // records.
        propertyMetadata.complete();

        records = propertyMetadata.toList();
      }
      else if (StringUtils.equalsIgnoreCase("sys_sqlinfo",queryInfo.getTableName())) {
        // The whole WHERE expression is handed over, and getProviderRows narrows the capability
        // rows itself when the clause is a single comparison.
        records = this.getProviderRows(queryInfo.getWhere(), this.connection);
      }
      else if (StringUtils.equalsIgnoreCase("sys_querystats", queryInfo.getTableName())) {
        String id = getParamString(queryInfo, "Id", parameters);
        String connectionId = getParamString(queryInfo, "ConnectionId", parameters);
        records = this.getQueryRows(connectionId, id);
      }
      else if (StringUtils.equalsIgnoreCase("sys_syncstatus", queryInfo.getTableName())) {
        String sql = getParamString(queryInfo, "Query", parameters);
        records = this.getSyncStatusRows(sql);
      }
      else if (StringUtils.equalsIgnoreCase("sys_identity", queryInfo.getTableName())) {
        records = this.getBatchRows();
      }
      else if (StringUtils.equalsIgnoreCase("sys_options", queryInfo.getTableName())) {
        records = getConfigRowsFor(queryInfo.getWhere());
      }
      else if (StringUtils.equalsIgnoreCase("sys_information", queryInfo.getTableName())) {
        records = this.getInformationRows();
      }
    }
    List<ConnectionProperties> result = new ArrayList<ConnectionProperties>();
    // records stays null when the WHERE clause short-circuits or the table name matches no branch.
    // In both cases the reader receives an empty list together with the registered status.
    if(records == null){
      result = new ArrayList<ConnectionProperties>();
    } else {
      result = records;
    }
    return new ListResultReader(result, queryInfo, this.connection, status);
  }

  /**
   * Any failure from the connection is wrapped in a SchemaException that keeps the original as its
   * cause. Each custom mapping copies the catalog attribute named by sourceName into the column
   * named by columnName. customFields is non-null only after the sys_catalogs layout has been
   * built.
   */
  private List<ConnectionProperties> getCatalogRows(List<ColumnMapping> customFields) throws SchemaException {
    CatalogInfo catalogs[] = null;

    try {
      catalogs = this.connection.getCatalogs();
    }
    catch (Exception e) {
      throw new SchemaException("GetSchemas", ExceptionUtils.getMessage(e), e);
    }

    List<ConnectionProperties> records = new ArrayList<ConnectionProperties>();
    // A null catalog array yields an empty list rather than an error.
    if (null != catalogs) {
      for (CatalogInfo catalog : catalogs) {
        ConnectionProperties record = RecordFactory.create();

        record.put("CatalogName", catalog.getName());

        if (customFields != null) {
          for (ColumnMapping column : customFields) {
            record.put(column.columnName, catalog.getAttribute(column.sourceName));
          }
        }

        records.add(record);
      }
    }

    return records;
  }

  /**
   * Lists the schemas of the given catalog, which is null when the query names none. Failures are
   * wrapped like those in getCatalogRows, and no wildcard filtering is applied to these rows.
   */
  private List<ConnectionProperties> getSchemaRows(String catalog) throws SchemaException {
    SchemaInfo schemas[] = null;

    try {
      schemas = this.connection.getSchemas(catalog);
    }
    catch (Exception e) {
      throw new SchemaException("GetCatalogs", ExceptionUtils.getMessage(e), e);
    }

    List<ConnectionProperties> records = new ArrayList<ConnectionProperties>();
    if (null != schemas) {
      for (SchemaInfo schema : schemas) {
        ConnectionProperties record = RecordFactory.create();

        record.put("CatalogName", schema.getCatalog());
        record.put("SchemaName", schema.getName());

        records.add(record);
      }
    }

    return records;
  }

  /**
   * Private tables are excluded. Catalog-schema expansion comes from the connection's option, and
   * sorting from the static configuration. After the fetch, schema and table patterns that contain
   * wildcards are applied as filters; a plain name was already passed to the connection as an
   * exact match.
   */
  private List<ConnectionProperties> getTableRows(String catalog, String schema, String table,
                                String[] type, List<ColumnMapping> customFields) throws SchemaException {
    TableListOptions options = new TableListOptions();
    options.expandCatalogSchemas = this.connection.getBooleanOption(SysOption.ExpandCatalogSchemas, true);
    options.includePrivate = false;
    options.sort = ConfigStore.instance.getBoolean(SysOption.SortTables, true);

    TableList tables = null;

    try {
      // When the CustomizedTableTypeExtension option holds any value, getExtendedTables is used
      // instead of getTables, with the same arguments.
      if(ConfigStore.instance.getValue(SysOption.CustomizedTableTypeExtension, null)!= null){
        tables = this.connection.getExtendedTables(catalog, schema, table, type,
                                           options);
      } else {
        tables = this.connection.getTables(catalog, schema, table, type,
            options);
      }
    }
    catch (Exception e) {
      throw new SchemaException("", ExceptionUtils.getMessage(e), e);
    }

    // hasWildcards gets a null buffer here because only its yes-or-no answer is needed. The same
    // guard pattern recurs in every row builder that filters.
    if(StringUtils.hasWildcards(schemaFilter, null) && schemaFilter != null){
      tables.filter(5, schemaFilter, "SchemaName");
    }
    if(StringUtils.hasWildcards(tableFilter, null) && tableFilter != null){
      tables.filter(5, tableFilter, "TableName");
    }

    List<ConnectionProperties> records = new ArrayList<ConnectionProperties>();
    for (int t = 0; t < tables.size(); t++) {
      ConnectionProperties record = RecordFactory.create();
      TableInfo tableRow = tables.get(t);

      record.put("CatalogName", tableRow.getCatalog());
      record.put("SchemaName", tableRow.getSchema());
      record.put("TableName", tableRow.getName());
      record.put("TableType", tableRow.getType());
      record.put("Description", tableRow.getDescription());

      if (customFields != null) {
        for (ColumnMapping column : customFields) {
          record.put(column.columnName, tableRow.getAttribute(column.sourceName));
        }
      }

      records.add(record);
    }

    return records;
  }

  /**
   * Builds sys_identity rows from the connection's last batch, or returns an empty list when there
   * is none. The table's key column supplies the Id value of each row.
   */
  private List<ConnectionProperties> getBatchRows() throws Exception {
    BatchInfo si = this.connection.getLastBatch();

    List<ConnectionProperties> records = new ArrayList<ConnectionProperties>();
    if (si != null) {
      // The table's key column supplies the Id of each batch row
      String primaryKey = getKeyColumnName(si.getTableReference(), this.connection);
      List<ConnectionProperties> batchRows =si.getRows();

      String batchId = si.getBatchId();
      Query query = si.getQuery();

      // The operation label comes from the batch statement's type. For example, an UPDATE gives
      // UPDATED, and a missing query or any other type gives UNKNOWN.
      String opName = "UNKNOWN";
      if(query != null){
        if(query.getType() == StatementType.INSERT)
          opName = "INSERTED";
        else if(query.getType() == StatementType.UPDATE)
          opName = "UPDATED";
        else if(query.getType() == StatementType.DELETE)
          opName = "DELETED";
        else if(query.getType() == StatementType.UPSERT)
          opName = "UPSERTED";
      }

      // Rows are taken from the batch itself when it holds them. Otherwise they come from the
      // stored result named LastResultInfo.
      if(batchRows != null){
      for(ConnectionProperties batchRow : batchRows){
          ConnectionProperties record = RecordFactory.create();

          // When the table has no key column, the batch row's own Id field is used instead.
          record.put("Id", batchRow.get(StringUtils.isNullOrEmpty(primaryKey) ? "Id" : primaryKey));
          record.put("Batch",batchId);
          record.put("Operation",opName);

          // Only failed rows get a Message, and only when an error message is present. For
          // example, code E1 with message Bad value gives E1:Bad value, while a message with no
          // code gives FAILED.
          if(!StringUtils.toBoolean(batchRow.get("Success"), false)){
            String msg = batchRow.get("ErrorMessage");
            String code = batchRow.get("ErrorStatusCode");

            if(!StringUtils.isNullOrEmpty(msg))
              record.put("Message", StringUtils.isNullOrEmpty(code) ? "FAILED" : code + ":" + msg);
          }

          records.add(record);
        }
      }
      else { // when lastresultinfo metadata is available for resultset
        // This path reads the same Success, ErrorStatusCode and ErrorMessage fields by column
        // position from a buffered reader.
        ResultStore resultSet = this.connection.getResultStore();
        ResultReader bufferedRecords;
        ColumnSet recColumns;

        // If the stored result cannot be opened or its columns read, the empty list is returned
        // instead of an error.
        try{
          bufferedRecords = resultSet.getResult("LastResultInfo");
          recColumns = new ColumnSet(bufferedRecords.getColumns());
        } catch (Exception e){
          return records;
        }

        try {
          int success = recColumns.indexOf("Success", null);
          int code = recColumns.indexOf("ErrorStatusCode", null);
          int msg = recColumns.indexOf("ErrorMessage", null);
          // Without a key column, id stays -1 and no Id is written on this path, unlike the
          // in-memory path, which falls back to an Id field.
          int id = StringUtils.isNullOrEmpty(primaryKey) ? -1 : recColumns.indexOf(primaryKey, null);

          while(bufferedRecords.next()) {
            ConnectionProperties record = RecordFactory.create();

            if(id > -1)
              record.put("Id", (String)bufferedRecords.getValue(id, Types.VARCHAR));

            record.put("Batch", batchId);
            record.put("Operation", opName);

            if(!(Boolean)bufferedRecords.getValue(success, Types.BOOLEAN)) {
              String message = (String)bufferedRecords.getValue(msg, Types.VARCHAR);
              String statusCode = (String)bufferedRecords.getValue(code, Types.VARCHAR);
              if (!StringUtils.isNullOrEmpty(message))
                record.put("Message", StringUtils.isNullOrEmpty(statusCode) ? "FAILED" : statusCode + ":" + message);
            }
            records.add(record);
          }
        } finally {
          // The reader is closed whether or not reading fails. Any error while closing is caught,
          // so it cannot replace an exception already propagating from the loop.
          try {
            bufferedRecords.close();
          } catch (Exception e) { }
        }
      }
    }

    return records;
  }

  /**
   * Fetches indexes for the exact names given, then narrows the list with the wildcard schema and
   * table patterns. Failures from the connection are not caught here.
   */
  private List<ConnectionProperties> getIndexRows(String catalog, String schema, String table) throws SchemaException
  {
    IndexList indexes = null;
    indexes = this.connection.getIndexes(catalog, schema, table);
    if(StringUtils.hasWildcards(schemaFilter, null) && schemaFilter != null)
      indexes.filter(5,schemaFilter, "SchemaName");

    if(StringUtils.hasWildcards(tableFilter, null) && tableFilter != null)
      indexes.filter(5,tableFilter, "TableName");

    List<ConnectionProperties> records = new ArrayList<ConnectionProperties>();
    for (int t = 0; t < indexes.size(); t++) {
      IndexInfo index = indexes.get(t);
      ConnectionProperties record = RecordFactory.create();
      record.put("CatalogName", index.getCatalog());
      record.put("SchemaName", index.getSchema());
      record.put("TableName", index.getTable());
      record.put("IndexName", index.getIndexName());
      record.put("ColumnName", index.getColumnName());
      // Booleans and numbers are stored as text through string concatenation. For example,
      // isUnique true becomes "true" and an ordinal of 2 becomes "2".
      record.put("IsUnique", index.isUnique() + "");
      record.put("IsPrimary", index.isPrimary() + "");
      record.put("Type", index.getType()  + "");
      record.put("SortOrder", index.getSortOrder());
      record.put("Ordinal_Position", index.getOrdinal() + "");

      records.add(record);
    }
    return records;
  }

  /**
   * Same fetch-then-filter flow as getIndexRows, over views. Custom view mappings are copied from
   * each view's attributes.
   */
  private List<ConnectionProperties> getViewRows(String catalog, String schema, String table,
                                List<ColumnMapping> customFields) throws SchemaException {
    TableList views = null;

    views = this.connection.getViews(catalog, schema, table);
    if(StringUtils.hasWildcards(schemaFilter, null) && schemaFilter != null)
      views.filter(5,schemaFilter, "SchemaName");

    if(StringUtils.hasWildcards(tableFilter, null) && tableFilter != null)
      views.filter(5,tableFilter, "TableName");

    List<ConnectionProperties> records = new ArrayList<ConnectionProperties>();
    for (int v = 0; v < views.size(); v++) {
      ConnectionProperties record = RecordFactory.create();
      TableInfo viewRow = views.get(v);

      record.put("CatalogName", viewRow.getCatalog());
      record.put("SchemaName", viewRow.getSchema());
      record.put("TableName", viewRow.getName());
      record.put("TableType", viewRow.getType());
      record.put("Description", viewRow.getDescription());
      // The type is forced to VIEW, so a view with no IsUpdateable attribute reports false.
      record.put("IsUpdateable", isUpdateableValue(viewRow, "VIEW"));

      if (customFields != null) {
        for (ColumnMapping column : customFields) {
          record.put(column.columnName, viewRow.getAttribute(column.sourceName));
        }
      }

      records.add(record);
    }

    return records;
  }

  /**
   * Unlike the other builders, rows here are positional: values are added in the layout's column
   * order, and tablesViewsIndex maps names to positions. This method therefore needs
   * getTablesViewsSchema to have run first. Sorting follows the connection's SortTables option and
   * is applied after the wildcard filters.
   */
  private List<ConnectionProperties> getTablesViewsRows(String catalog, String schema, String table) throws SchemaException
  {
    TableList tables = null;

    tables = this.connection.getTablesAndViews(catalog, schema, table,
          false);
    if(StringUtils.hasWildcards(schemaFilter, null) && schemaFilter != null){
      tables.filter(5,schemaFilter, "SchemaName");
    }
    if(StringUtils.hasWildcards(tableFilter, null) && tableFilter != null)
      tables.filter(5,tableFilter, "TableName");

    boolean customSorted = connection.getBooleanOption(SysOption.SortTables, true);
    if (customSorted)
      tables.sort();

    List<ConnectionProperties> records = new ArrayList<ConnectionProperties>();
    for (int t = 0; t < tables.size(); t++) {
      // The initial capacity comes from tablesViewsIndex, which is null until the sys_tablesviews
      // layout has been built.
      Vector<Object> rec = new Vector<Object>(tablesViewsIndex.size());

      TableInfo tableRow = tables.get(t);

      rec.add(tableRow.getCatalog());
      rec.add(tableRow.getSchema());
      rec.add(tableRow.getName());
      rec.add(tableRow.getType());
      rec.add(tableRow.getDescription());
      rec.add(isUpdateableValue(tableRow, null));

      // Custom table attributes are filled only for TABLE rows, and custom view attributes only
      // for other rows, with null padding so every row has the same width. For a VIEW row with one
      // table mapping and one view mapping, the tail is null followed by the view attribute.
      boolean handleTable = StringUtils.equalsIgnoreCase("TABLE", tableRow.getType());

      if (customTables != null) {
        for (ColumnMapping column : customTables) {
          if (handleTable) {
            rec.add(tableRow.getAttribute(column.sourceName));
          }
          else {
            rec.add(null);
          }
        }
      }

      if (customViews != null) {
        for (ColumnMapping column : customViews) {
          if (handleTable) {
            rec.add(null);
          }
          else {
            rec.add(tableRow.getAttribute(column.sourceName));
          }
        }
      }

      ConnectionProperties row = RecordFactory.create();
      // The values and the shared name-to-position index together let the record be read by column
      // name.
      row.setValues(rec); row.setColumnIndex(tablesViewsIndex);

      records.add(row);
    }

    return records;
  }

  /**
   * Builds sys_tablecolumns and sys_viewcolumns rows. Columns are fetched with key information and
   * pseudo columns included, and the ShowAPICallColumn property also requests the API call column.
   * Wildcard schema, table and column patterns narrow the set afterward, an exact column name is
   * checked per row, and each kept column becomes one record.
   */
  private List<ConnectionProperties> getColumnRows(String catalog, String schema,
             String table, String column, int keyMode, boolean includePseudoColumns, List<ColumnMapping> customFields) throws SchemaException {
    ColumnSet columns = new ColumnSet();
    // Modes are compared by value. Any mode at or above KEY_MODE_ALL reads keyed columns, and
    // lower modes read plain column definitions. A failed fetch is logged and leaves the empty
    // set, so the method returns no rows instead of throwing.
    if (keyMode >= KEY_MODE_ALL) {
      try {
        columns = this.connection.getKeyedColumns(catalog, schema, table);
      }
      catch (Exception e) {
        this.connection.log(ExceptionUtils.getMessage(e),1);
      }
    }
    else {
      ColumnOptions options = new ColumnOptions();
      options.includeKeyInfo = true;
      options.includeHidden = false;
      options.includePseudoColumns = true;

      if(connection.getBooleanProperty("ShowAPICallColumn", false)) {
        options.includeApiCallColumn = true;
      }

      try {
        ColumnDefinition cols[] = this.connection.getColumnDefinitions(catalog, schema, table,
                                        options);
        columns = new ColumnSet(cols);

      }
      catch (Exception e) {
        this.connection.log(ExceptionUtils.getMessage(e),1);
      }
    }
    if(StringUtils.hasWildcards(schemaFilter, null) && schemaFilter != null){
      columns.filter(5,schemaFilter, "SchemaName");
    }
    if(StringUtils.hasWildcards(tableFilter, null) && tableFilter != null)
      columns.filter(5,tableFilter, "TableName");

    if(StringUtils.hasWildcards(columnFilter, null) && columnFilter != null)
      columns.filter(5,columnFilter, "ColumnName");

    // Reads the pseudo columns that the PseudoColumns connection property names for this table.
    // They are used below to admit those pseudo columns into the default listing.
    List pseudoColumns = TypeMapper.parsePseudoColumns(this.connection.getProperty("PseudoColumns"), table);

    List<ConnectionProperties> records = new ArrayList<ConnectionProperties>();

    for (int c = 0; c < columns.size(); c++) {
      ConnectionProperties record = RecordFactory.create();
      ColumnDefinition colDef = columns.get(c);
      boolean isPseudoColumn =
        StringUtils.toBoolean(colDef.getAttribute("IsPseudoColumn"), false);
      // With includePseudoColumns, only pseudo columns are kept. Without it, ordinary columns are
      // kept, plus the pseudo columns listed in PseudoColumns. For example, a pseudo column P
      // shows in the default listing only when PseudoColumns names P for this table.
      if(includePseudoColumns ? isPseudoColumn :
              (!isPseudoColumn || TypeMapper.containsColumn(pseudoColumns , colDef.getName()))) {
        // KEY_MODE_PRIMARY always goes through the keyed branch above, which is what marks the
        // keys. If that fetch failed, the set is empty and the loop never gets here.
        if(keyMode == KEY_MODE_PRIMARY && (!colDef.isKey())) {
          continue;
        }
        // column is an exact name compared case-insensitively; wildcard patterns were already
        // applied through columnFilter.
        if(column != null) {
          if(!StringUtils.equalsIgnoreCase(column, columns.getColumnName(c)))
            continue;
        }

        record.put("CatalogName", colDef.getCatalog());
        record.put("SchemaName", colDef.getSchema());
        record.put("TableName", colDef.getTable());
        record.put("ColumnName", colDef.getName());
        int type = colDef.getDataType();
        record.put("DataType", type + "");
        record.put("DataTypeName", TypeMapper.toTypeName(colDef.getDataType()));
        // Length
        if (colDef.getLength() > -1) {
          record.put("Length", colDef.getLength() + "");
        }
        // NumericScale
        if (colDef.getScale() > -1) {
          record.put("NumericScale", colDef.getScale() + "");
        }
        record.put("IsNullable", colDef.isNullable() + "");
        record.put("Description", colDef.getDescription());
        record.put("Ordinal", (colDef.getOrdinal() + ""));
        record.put("IsAutoIncrement", colDef.isAutoIncrement() + "");
        record.put("IsGeneratedColumn", colDef.isGenerated() + "");
        record.put("IsOwnedByDb", colDef.isOwnedByDb() + "");
        record.put("IsReadOnly", colDef.isReadOnly()+"");
        record.put("IsKey", colDef.isKey() + "");
        // PrimaryKeyName is copied only for key columns, so non-key rows leave it absent.
        if (colDef.isKey()) {
          record.put("PrimaryKeyName", colDef.getAttribute("PrimaryKeyName"));
        }
        record.put("IsArray", StringUtils.toBoolean(colDef.getAttribute("IsArray"), false) ? "true" : "false");
        record.put("IsPseudoColumn", isPseudoColumn ? "true" : "false");
        if (colDef.getPrecision() > -1 ) {
          record.put("NumericPrecision", colDef.getPrecision() + "");
        }
        // Add the custom columns

        if (customFields != null) {
          for (ColumnMapping customColumn : customFields) {
            record.put(customColumn.columnName, colDef.getAttribute(customColumn.sourceName));
          }
        }

        record.put("IsHidden", colDef.isHidden() + "");
        // In KEY_MODE_PRIMARY every listed column passed the key check, so IsKey is set to true and
        // IsForeignKey to false, replacing the value written earlier.
        if (keyMode == KEY_MODE_PRIMARY) {
          record.put("IsKey", "true");
          record.put("IsForeignKey", "false");
        }
        records.add(record);
      }
    }

    return records;
  }

  private List<ConnectionProperties> getKeyColumnRows(String catalog, String schema,
                     String table, String column, int keyMode, boolean includePseudoColumns, List<ColumnMapping> customFields) throws Exception {
    // KEY_MODE_FOREIGN returns only foreign-key rows and KEY_MODE_PRIMARY only primary-key rows.
    // Any other mode returns both kinds, primary-key rows first.
    if (keyMode == KEY_MODE_FOREIGN) {
      return getForeignKeyRows(catalog, schema, table, column, KEY_MODE_IMPORT, includePseudoColumns, customFields);
    }
    else if (keyMode == KEY_MODE_PRIMARY) {
      return this.getPrimaryKeyRows(catalog, schema, table);
    }

    // getPrimaryKeyRows returns a new list, so the foreign-key rows can be appended to it
    // directly.
    List<ConnectionProperties> records = this.getPrimaryKeyRows(catalog, schema, table);
    records.addAll(getForeignKeyRows(catalog, schema, table, column, KEY_MODE_IMPORT, includePseudoColumns, customFields));

    return records;
  }

  /**
   * Reads keyed columns from the connection and keeps only those marked as keys. Unlike the
   * foreign-key path, a failure here is not caught and propagates to the caller.
   */
  private List<ConnectionProperties> getPrimaryKeyRows(String catalog,
                               String schema,
                               String table)
      throws SchemaException
  {
    ColumnSet columns = this.connection.getKeyedColumns(catalog, schema, table);

    ColumnSet keys = new ColumnSet();
    for (ColumnDefinition column : columns.toArray()) {
      if (column.isKey()) {
        keys.add(column);
      }
    }
   
    return toKeyRows(keys.toArray());
  }

  private List<ConnectionProperties> getForeignKeyRows(String catalog,
                               String schema,
                               String table,
                               String column,
                               int keyMode,
                               boolean includePseudoColumns, List<ColumnMapping> customFields) throws SchemaException
  {
    // refs starts as an empty array, so a fetch that fails and is only logged still gives
    // toForeignKeyRows something to iterate.
    ForeignKeyInfo refs[] = new ForeignKeyInfo[0];

    // KEY_MODE_EXPORT asks the connection for the export direction and tags rows
    // FOREIGNKEY_TYPE_EXPORT; every other mode asks for the import direction. A failed fetch is
    // logged and yields an empty list.
    if (keyMode == KEY_MODE_EXPORT) {
      try {
        refs = this.connection.getForeignKeys(catalog, schema, table, 2);
      }
      catch (Exception e) {
        this.connection.log(ExceptionUtils.getMessage(e),1);
      }

      return toForeignKeyRows(refs, "FOREIGNKEY_TYPE_EXPORT");
    }

    try {
      refs = this.connection.getForeignKeys(catalog, schema, table, 1);
    }
    catch (Exception e) {
      this.connection.log(ExceptionUtils.getMessage(e),1);
    }

    return toForeignKeyRows(refs, "FOREIGNKEY_TYPE_IMPORT");
  }

  /**
   * Fetches procedures for the exact names given, then narrows them with the wildcard schema and
   * procedure patterns.
   */
  private List<ConnectionProperties> getProcedureRows(String catalog,
                              String schema,
                              String procedureName,
                              String type)
      throws SchemaException
  {
    ProcedureList procedures = this.connection.getProcedures(catalog, schema, procedureName, false);
    if(StringUtils.hasWildcards(schemaFilter, null) && schemaFilter != null){
      procedures.filter(5,schemaFilter, "SchemaName");
    }
    if(StringUtils.hasWildcards(procedureFilter, null) && procedureFilter != null){
      procedures.filter(5,procedureFilter, "ProcedureName");
    }
    // A non-empty ProcedureType is applied through the same filter call, on the ProcedureType
    // field.
    if (!StringUtils.isNullOrEmpty(type)) {
      procedures.filter(5, type,"ProcedureType");
    }
    List<ConnectionProperties> records = new ArrayList<ConnectionProperties>();
    for (int t = 0; t < procedures.size(); t++) {
      ConnectionProperties record = RecordFactory.create();
      ProcedureInfo procedure = procedures.get(t);

      record.put("CatalogName", procedure.getCatalog());
      record.put("SchemaName", procedure.getSchema());
      record.put("ProcedureName", procedure.getName());
      record.put("Description", procedure.getDescription());
      record.put("ProcedureType", procedure.getType());

      records.add(record);
    }

    return records;
  }

  /**
   * Same fetch-then-filter flow for procedure parameters. Here the column name narrows the list
   * twice: as a wildcard pattern from columnFilter, and as the plain ColumnName value read for
   * this table.
   */
  private List<ConnectionProperties> getProcedureParamRows(String catalog,
                                       String schema,
                                       String procedureName,
                                       String column)
      throws SchemaException
  {
    ProcedureParameterList paramRows = this.connection.getProcedureParameters(catalog, schema, procedureName);
    if(StringUtils.hasWildcards(schemaFilter, null) && schemaFilter != null){
      paramRows.filter(5,schemaFilter, "SchemaName");
    }
    if(StringUtils.hasWildcards(procedureFilter, null) && procedureFilter != null){
      paramRows.filter(5,procedureFilter, "ProcedureName");
    }
    if(StringUtils.hasWildcards(columnFilter, null) && columnFilter != null){
      paramRows.filter(5,columnFilter, "ColumnName");
    }

    // An empty or null column applies no extra filter.
    if (!StringUtils.isNullOrEmpty(column)) {
      paramRows.filter(5, column, "ColumnName");
    }

    List<ConnectionProperties> records = new ArrayList<ConnectionProperties>();
    for (int p = 0; p < paramRows.size(); p++) {
      ConnectionProperties record = RecordFactory.create();
      ProcedureParameter param = paramRows.get(p);

      record.put("CatalogName", param.getCatalog());
      record.put("SchemaName", param.getSchema());
      record.put("ProcedureName", param.getProcedureName());
      record.put("ColumnName", param.getColumnName());
      record.put("Direction", param.getDirection() + "");
      record.put("DataType", param.getDataType() + "");
      record.put("DataTypeName", param.getDataTypeName());
      record.put("NumericPrecision", param.getPrecision() + "");
      record.put("Length", param.getLength() + "");
      // The key NumbericScale matches the column declared in getProcedureParamsSchema. Both
      // spellings must change together, or the value no longer lines up with its column.
      record.put("NumbericScale", param.getScale() + "");
      record.put("IsNullable", param.isNullable() + "");
      record.put("IsRequired", param.isRequired() + "");
      record.put("IsArray", StringUtils.toBoolean(param.getAttribute("IsArray"), false) ? "true" : "false");

      record.put("Description", param.getDescription());
      record.put("Ordinal", param.getOrdinal() + "");

      records.add(record);
    }

    return records;
  }

  /**
   * One row per registered query status matching the connection id and query id read from the
   * WHERE clause.
   */
  private List<ConnectionProperties> getQueryRows(String connectionId, String id) throws SchemaException {
    List<ConnectionProperties> records = new ArrayList<ConnectionProperties>();
    QueryStatus[] rows = QueryStatusRegistry.getStatuses(connectionId, id);

    for (QueryStatus row : rows) {
      records.add(toQueryRow(row));
    }

    return records;
  }

  /**
   * Builds sys_syncstatus rows by walking the connection's sync status store. Timestamps are
   * formatted as yyyy-MM-dd'T'HH:mm:ssZ, and AffectedRows is always written as text.
   */
  private List<ConnectionProperties> getSyncStatusRows(String query) throws Exception
  {
    List<ConnectionProperties> records = new ArrayList<ConnectionProperties>();
    SyncState srcState = null;
    // When the WHERE clause supplies a Query value, it is parsed and its sync state narrows the
    // iterator. Otherwise the iterator gets a null sync state.
    if (!StringUtils.isNullOrEmpty(query)) {
      srcState = Query.parse(query).getSyncState();
    }

    StatusIterator status = StatusIterator.create(this.connection, this.connection.getSyncStatusStore());
    status.setSyncState(srcState);

    while (status.next()) {
      ConnectionProperties record = RecordFactory.create();
      record.put("ReplicateId", status.getReplicateId());
      record.put("Query", status.getQuery());
      record.put("Source", status.getSource());
      record.put("Destination", status.getDestination());
      record.put("Other", status.getOther());

      // LastModTime, LastRunTime, Info and Status are written only when present, so missing ones
      // stay absent from the record.
      if (status.getLastModTime() != null) {
        record.put("LastModTime", status.getLastModTime().format("yyyy-MM-dd'T'HH:mm:ssZ"));
      }

      if (status.getLastRunTime() != null) {
        record.put("LastRunTime", status.getLastRunTime().format("yyyy-MM-dd'T'HH:mm:ssZ"));
      }

      record.put("AffectedRows", status.getAffectedRows() + "");

      if (status.getInfo() != null) {
        record.put("Info", status.getInfo());
      }

      if (status.getStatus() != null) {
        record.put("Status", status.getStatus());
      }

      records.add(record);
    }

    return records;
  }

  /**
   * StartTime is formatted as yyyy-MM-dd HH:mm:ss, without the T and zone used by the sync status
   * rows, and a null start time stays null.
   */
  static private ConnectionProperties toQueryRow(QueryStatus row) throws SchemaException {
    ConnectionProperties record = RecordFactory.create();
    record.put("Id", row.id);
    record.put("ConnectionId", row.connectionId);
    record.put("Sql", row.sql);
    record.put("IsRunning", (row.running ? "true" : "false"));
    record.put("StartTime", (row.startTime == null ? null : row.startTime.format("yyyy-MM-dd HH:mm:ss")));
    record.put("AffectedRows", row.affectedRows + "");

    return record;
  }

  /**
   * Builds the sys_catalogs layout once under the shared lock: CatalogName first, then one string
   * column per configured custom mapping, with ordinals numbered in order of addition.
   */
  private ColumnSet getCatalogsSchema() throws SchemaException {
    synchronized (lock) {
      if (catalogsColumns == null) {
        catalogsColumns = new ArrayList<ColumnDefinition>();

        int ordinal = 0;
        // Every sys_* layout uses the same fixed catalog and schema names; only the table name
        // differs.
        var catalog = "Acme";
        var schema = "LinkedIn";
        var table = "sys_catalogs";
         catalogsColumns.add(
           TypeMapper.createColumn(catalog, schema, table, "CatalogName", "255",
            ordinal++, "string", false, true, null, "", "", "", false, null, false));
        // Add the custom columns

        ensureCustomCatalogs();

        if (customCatalogs != null) {
          for (ColumnMapping column : customCatalogs) {
            catalogsColumns.add(
              TypeMapper.createColumn(catalog, schema, table, column.columnName, "255",
               ordinal++, "string", false, true, null, "", "", "", false, null, false));
          }
        }
      }
    }
    // toArray copies the cached list into a new array. Callers therefore cannot change the length
    // of the cache, though the ColumnDefinition objects themselves are shared. Every layout getter
    // returns its layout this way.
    return new ColumnSet(catalogsColumns.toArray(new ColumnDefinition[catalogsColumns.size()]));
  }

  /**
   * Two fixed columns, matching the keys written by getSchemaRows.
   */
  private ColumnSet getSchemasSchema() throws SchemaException {
    synchronized (lock) {
      if (schemasColumns == null) {
        schemasColumns = new ArrayList<ColumnDefinition>();

        int ordinal = 0;
        var catalog = "Acme";
        var schema = "LinkedIn";
        var table = "sys_schemas";
        schemasColumns.add(
          TypeMapper.createColumn(catalog, schema, table, "CatalogName", "255",
           ordinal++, "string", false, true, null, "", "", "", false, null, false));
        schemasColumns.add(
          TypeMapper.createColumn(catalog, schema, table, "SchemaName", "255",
           ordinal++, "string", false, true, null, "", "", "", false, null, false));
      }
    }
    return new ColumnSet(schemasColumns.toArray(new ColumnDefinition[schemasColumns.size()]));
  }

  /**
   * Six fixed columns, then the merged table and view mappings from getAllCustomColumns. The
   * position index is built in the same locked block, so the two always describe the same layout.
   */
  private ColumnSet getTablesViewsSchema() throws SchemaException {
    synchronized (lock) {
      if (tablesViewsColumns == null ) {
        tablesViewsColumns = new ArrayList<ColumnDefinition>();

        int ordinal = 0;
        var catalog = "Acme";
        var schema = "LinkedIn";
        var table = "sys_tablesviews";
        tablesViewsColumns.add(
          TypeMapper.createColumn(catalog, schema, table, "CatalogName", "255",
           ordinal++, "string", false, true, null, "", "", "", false, null, false));
        tablesViewsColumns.add(
          TypeMapper.createColumn(catalog, schema, table, "SchemaName", "255",
           ordinal++, "string", false, true, null, "", "", "", false, null, false));
        tablesViewsColumns.add(
          TypeMapper.createColumn(catalog, schema, table, "TableName", "512",
           ordinal++, "string", false, true, null, "", "", "", false, null, false));
        tablesViewsColumns.add(
          TypeMapper.createColumn(catalog, schema, table, "TableType", "255",
           ordinal++, "string", false, true, null, "", "", "", false, null, false));
        tablesViewsColumns.add(
          TypeMapper.createColumn(catalog, schema, table, "Description", "512",
           ordinal++, "string", false, true, null, "", "", "", false, null, false));
        tablesViewsColumns.add(
          TypeMapper.createColumn(catalog, schema, table, "IsUpdateable", "3",
           ordinal++,"boolean", false, true , null,"", "", "", false, null, false));

        // Loading the merged list also loads customTables and customViews, which
        // getTablesViewsRows reads.
        customTablesViewsColumns = getAllCustomColumns();

        // Add the custom columns
        if (customTablesViewsColumns != null) {
          for (ColumnMapping column : customTablesViewsColumns) {
            tablesViewsColumns.add(
              TypeMapper.createColumn(catalog, schema, table, column.columnName, "255",
               ordinal++, "string", false, true, null, "", "", "", false, null, false));
          }
        }
        // The loop bound is the final ordinal, so every column is indexed, custom ones included.
        // For example, description maps to 4, after CatalogName, SchemaName, TableName and
        // TableType.
        tablesViewsIndex = new HashMap();
        for(int t = 0; t < ordinal; t++){
          tablesViewsIndex.put(tablesViewsColumns.get(t).getName().toLowerCase(), t);
        }
      }
    }
    return new ColumnSet(tablesViewsColumns.toArray(new ColumnDefinition[tablesViewsColumns.size()]));
  }

  /**
   * Five fixed columns, then one string column per custom table mapping, in configuration order.
   */
  private ColumnSet getTablesSchema() throws SchemaException {
    synchronized (lock) {
      if (tablesColumns == null) {
        tablesColumns = new ArrayList<ColumnDefinition>();

        int ordinal = 0;
        var catalog = "Acme";
        var schema = "LinkedIn";
        var table = "sys_tables";
        tablesColumns.add(
          TypeMapper.createColumn(catalog, schema, table, "CatalogName", "255",
           ordinal++, "string", false, true, null, "", "", "", false, null, false));
        tablesColumns.add(
          TypeMapper.createColumn(catalog, schema, table, "SchemaName", "255",
           ordinal++, "string", false, true, null, "", "", "", false, null, false));
        tablesColumns.add(
          TypeMapper.createColumn(catalog, schema, table, "TableName", "512",
           ordinal++, "string", false, true, null, "", "", "", false, null, false));
        tablesColumns.add(
          TypeMapper.createColumn(catalog, schema, table, "TableType", "255",
           ordinal++, "string", false, true, null, "", "", "", false, null, false));
        tablesColumns.add(
          TypeMapper.createColumn(catalog, schema, table, "Description", "512",
           ordinal++, "string", false, true, "true", "", "", "", false, null, false));


        // Loading the custom table mappings here makes customTables non-null for getTableRows,
        // which skips custom fields while it is null.
        ensureCustomTables();

        // Add the custom columns
        if (customTables != null) {
          for (ColumnMapping column : customTables) {
            tablesColumns.add(
              TypeMapper.createColumn(catalog, schema, table, column.columnName, "255",
               ordinal++, "string", false, true, null, "", "", "", false, null, false));
          }
        }
      }
    }
    return new ColumnSet(tablesColumns.toArray(new ColumnDefinition[tablesColumns.size()]));
  }

  /**
   * Six fixed columns, including IsUpdateable, then one string column per custom view mapping.
   */
  private ColumnSet getViewsSchema() throws SchemaException {
    synchronized (lock) {
      if (viewsColumns == null) {
        viewsColumns = new ArrayList<ColumnDefinition>();

        int ordinal = 0;
        var catalog = "Acme";
        var schema = "LinkedIn";
        var table = "sys_views";
        viewsColumns.add(
           TypeMapper.createColumn(catalog, schema, table, "CatalogName", "255",
            ordinal++, "string", false, true, null, "", "", "", false, null, false));
        viewsColumns.add(
           TypeMapper.createColumn(catalog, schema, table, "SchemaName", "255",
            ordinal++, "string", false, true, null, "", "", "", false, null, false));
        viewsColumns.add(
           TypeMapper.createColumn(catalog, schema, table, "TableName", "512",
            ordinal++, "string", false, true, null, "", "", "", false, null, false));
        viewsColumns.add(
          TypeMapper.createColumn(catalog, schema, table, "TableType", "255",
           ordinal++, "string", false, true, null, "", "", "", false, null, false));
        viewsColumns.add(
          TypeMapper.createColumn(catalog, schema, table, "Description", "512",
           ordinal++, "string", false, true, null, "", "", "", false, null, false));
        viewsColumns.add(
          TypeMapper.createColumn(catalog, schema, table, "IsUpdateable", "3",
           ordinal++, "boolean", false, true, null, "", "", "", false, null, false));

        // This is where customViews becomes non-null for getViewRows.
        ensureCustomViews();

        // Add the custom columns
        if (customViews != null) {
          for (ColumnMapping column : customViews) {
            viewsColumns.add(
              TypeMapper.createColumn(catalog, schema, table, column.columnName, "255",
               ordinal++, "string", false, true, null, "", "", "", false, null, false));
          }
        }
      }
    }
    return new ColumnSet(viewsColumns.toArray(new ColumnDefinition[viewsColumns.size()]));
  }

  /**
   * Ten fixed columns, matching the keys written by getInformationRows.
   */
  private ColumnSet getInformationSchema() throws SchemaException {
    synchronized (lock) {
      if (informationColumns == null) {
        informationColumns = new ArrayList<ColumnDefinition>();

        int ordinal = 0;
        var catalog = "Acme";
        var schema = "LinkedIn";
        var table = "sys_information";
        informationColumns.add(
          TypeMapper.createColumn(catalog, schema, table, "Product", "255",
           ordinal++, "string", false, true, null, "", "", "", false, null, false));
        informationColumns.add(
          TypeMapper.createColumn(catalog, schema, table, "Version", "255",
           ordinal++, "string", false, true, null, "", "", "", false, null, false));
        informationColumns.add(
          TypeMapper.createColumn(catalog, schema, table, "Datasource", "255",
           ordinal++, "string", false, true, null, "", "", "", false, null, false));
        informationColumns.add(
          TypeMapper.createColumn(catalog, schema, table, "NodeId", "512",
           ordinal++, "string", false, true, null, "", "", "", false, null, false));
        informationColumns.add(
          TypeMapper.createColumn(catalog, schema, table, "HelpURL", "255",
           ordinal++, "string", false, true, null, "", "", "", false, null, false));
        informationColumns.add(
          TypeMapper.createColumn(catalog, schema, table, "License", "512",
           ordinal++, "string", false, true, null, "", "", "", false, null, false));
        informationColumns.add(
          TypeMapper.createColumn(catalog, schema, table, "Location", "4096",
           ordinal++, "string", false, true, null, "", "", "" , false, null, false));
        informationColumns.add(
          TypeMapper.createColumn(catalog, schema, table, "Environment", "255",
           ordinal++, "string", false, true, null, "", "", "", false, null, false));
        informationColumns.add(
            TypeMapper.createColumn(catalog, schema, table, "DataSyncVersion", "255",
             ordinal++, "string", false, true, null, "", "", "", false, null, false));
        informationColumns.add(
                    TypeMapper.createColumn(catalog, schema, table, "DataSyncCategory", "255",
                     ordinal++, "string", false, true, null, "", "", "", false, null, false));
      }
    }
    return new ColumnSet(informationColumns.toArray(new ColumnDefinition[informationColumns.size()]));
  }

  /**
   * The table-column and view-column layouts share addColumnDefs. They differ only in the table
   * name and in which custom mappings are appended.
   */
  private ColumnSet getTableColumnsSchema() throws SchemaException {
    synchronized (lock) {
      if (tableColumnDefs == null) {
        tableColumnDefs = new ArrayList<ColumnDefinition>();
        ensureCustomTableColumns();

        addColumnDefs(tableColumnDefs, "Acme", "LinkedIn", "sys_tablecolumns", customTableColumns);
      }
    }
    return new ColumnSet(tableColumnDefs.toArray(new ColumnDefinition[tableColumnDefs.size()]));
  }

  private ColumnSet getViewColumnsSchema() throws SchemaException {
    synchronized (lock) {
      if (viewColumnDefs == null) {
        viewColumnDefs = new ArrayList<ColumnDefinition>();
        ensureCustomViewColumns();

        addColumnDefs(viewColumnDefs, "Acme", "LinkedIn", "sys_viewcolumns", customViewColumns);
      }
    }
    return new ColumnSet(viewColumnDefs.toArray(new ColumnDefinition[viewColumnDefs.size()]));
  }

  /**
   * Appends the nineteen fixed column definitions in order, then one string column per custom
   * mapping. Ordinals restart at zero for each call, so the target list must start empty.
   */
  private static void addColumnDefs(List<ColumnDefinition> columnDefs, String catalog, String schema, String table, List<ColumnMapping> customColumns) throws SchemaException {
    int ordinal = 0;

    columnDefs.add(
            TypeMapper.createColumn(catalog, schema, table, "CatalogName", "255",
             ordinal++, "string", false, true, null, "", "", "", false, null, false));
    columnDefs.add(
            TypeMapper.createColumn(catalog, schema, table, "SchemaName", "255",
             ordinal++, "string", false, true, null, "", "", "", false, null, false));
    columnDefs.add(
            TypeMapper.createColumn(catalog, schema, table, "TableName", "512",
             ordinal++, "string", false, true, null, "", "", "", false, null, false));
    columnDefs.add(
             TypeMapper.createColumn(catalog, schema, table, "ColumnName", "512",
              ordinal++, "string", false, true, null, "", "", "", false, null, false));
            columnDefs.add(
              TypeMapper.createColumn(catalog, schema, table, "DataType", "12",
               ordinal++, "int", false, true, null, "", "", "", false, null, false));
            columnDefs.add(
              TypeMapper.createColumn(catalog, schema, table, "DataTypeName", "32",
               ordinal++, "string", false, true, null, "", "", "", false, null, false));
            columnDefs.add(
              TypeMapper.createColumn(catalog, schema, table, "Length", "12", ordinal++, "int", false, true, null, "", "", "", false, null, false));
            columnDefs.add(
              TypeMapper.createColumn(catalog, schema, table, "NumericScale", "5",
               ordinal++, "int", false, true, null, "", "", "", false, null, false));
            columnDefs.add(
              TypeMapper.createColumn(catalog, schema, table, "IsNullable", "3",
               ordinal++, "boolean", false, true, null, "", "", "", false, null, false));
            columnDefs.add(
              TypeMapper.createColumn(catalog, schema, table, "Description", "1024",
               ordinal++, "string", false, true, null, "", "", "", false, null, false));
            columnDefs.add(
              TypeMapper.createColumn(catalog, schema, table, "Ordinal", "12", ordinal++,
               "int", false, true, null, "", "", "", false, null, false));
            columnDefs.add(
              TypeMapper.createColumn(catalog, schema, table, "IsAutoIncrement", "255",
               ordinal++, "string", false, true, null, "", "", "", false, null, false));
            columnDefs.add(
              TypeMapper.createColumn(catalog, schema, table, "IsGeneratedColumn", "255",
               ordinal++, "string", false, true, null, "", "", "", false, null, false));
            columnDefs.add(
              TypeMapper.createColumn(catalog, schema, table, "IsReadOnly", "3",
               ordinal++, "boolean", false, true, null, "", "", "", false, null, false));
            columnDefs.add(
              TypeMapper.createColumn(catalog, schema, table, "IsKey", "3",
               ordinal++, "boolean", false, true, null, "", "", "", false, null, false));
          columnDefs.add(
            TypeMapper.createColumn(catalog, schema, table, "NumericPrecision", "12",
            ordinal++, "int", false, true, null, "", "", "", false, null, false));
            columnDefs.add(
              TypeMapper.createColumn(catalog, schema, table, "IsHidden", "3", ordinal++,
               "boolean", false, true, null, "", "", "", false, null, false));
            columnDefs.add(
              TypeMapper.createColumn(catalog, schema, table, "IsArray", "3",
               ordinal++, "boolean", false, true, null, "", "", "", false, null, false));

          // IsPseudoColumn is created with the attribute IsPseudoColumn=true, the same attribute
          // getColumnRows reads to classify columns.
          Hashtable<String, String> attributes = new Hashtable<String, String>();
          attributes.put("IsPseudoColumn", "true");

          columnDefs.add(
            TypeMapper.createColumnWithAttributes(catalog, schema, table, "IsPseudoColumn", "3",
             ordinal++, "boolean", false, true, null, "", "", "", false, null, false, false, null, attributes));
          // Add the custom columns
          if (customColumns != null) {
            for (ColumnMapping column : customColumns) {
              columnDefs.add(
              TypeMapper.createColumn(catalog, schema, table, column.columnName, "255",
                ordinal++, "string", false, true, null, "", "", "", false, null, false));
            }
          }
  }

   /**
    * Id, Batch, Operation and Message match the keys that getBatchRows writes.
    */
   private ColumnSet getIdentitySchema() throws SchemaException {
     synchronized (lock) {
       if (identityColumns == null) {
         identityColumns = new ArrayList<ColumnDefinition>();

         int ordinal = 0;
         var catalog = "Acme";
         var schema = "LinkedIn";
         var table = "sys_identity";
         identityColumns.add(
           TypeMapper.createColumn(catalog, schema, table, "Id", "255",
            ordinal++, "string", false, true, null, "", "", "", false, null, false));
         identityColumns.add(
           TypeMapper.createColumn(catalog, schema, table, "Batch", "255",
            ordinal++, "string", false, true, null, "", "", "", false, null, false));
         identityColumns.add(
           TypeMapper.createColumn(catalog, schema, table, "Operation", "255",
            ordinal++, "string", false, true, null, "", "", "", false, null, false));
         identityColumns.add(
           TypeMapper.createColumn(catalog, schema, table, "Message", "255",
            ordinal++, "string", false, true, null, "", "", "", false, null, false));
       }
     }
     return new ColumnSet(identityColumns.toArray(new ColumnDefinition[identityColumns.size()]));
   }


  /**
   * Ten columns, matching the keys written by getIndexRows.
   */
  private ColumnSet getIndexesSchema() throws SchemaException {
    synchronized (lock) {
      if(indexColumns == null){
        indexColumns = new ArrayList<ColumnDefinition>();

        int ordinal = 0;
        var catalog = "Acme";
        var schema = "LinkedIn";
        var table = "sys_indexes";
        indexColumns.add(
          TypeMapper.createColumn(catalog, schema, table, "CatalogName", "255",
            ordinal++, "string", false, true, null, "","", "", false, null, false));
        indexColumns.add(
          TypeMapper.createColumn(catalog, schema, table, "SchemaName", "255",
            ordinal++, "string", false, true, null, "","", "", false, null, false));
        indexColumns.add(
          TypeMapper.createColumn(catalog, schema, table, "TableName", "512",
            ordinal++, "string", false, true, null, "","", "", false, null, false));
        indexColumns.add(
          TypeMapper.createColumn(catalog, schema, table, "IndexName", "255",
            ordinal++, "string", false, true, null, "","", "", false, null, false));
        indexColumns.add(
          TypeMapper.createColumn(catalog, schema, table, "ColumnName", "255",
            ordinal++, "string", false, true, null, "","", "", false, null, false));
        indexColumns.add(
          TypeMapper.createColumn(catalog, schema, table, "IsUnique", "3",
            ordinal++, "boolean", false, true, null, "", "","", false, null, false));
        indexColumns.add(
          TypeMapper.createColumn(catalog, schema, table, "IsPrimary", "3",
            ordinal++, "boolean", false, true, null, "", "","", false, null, false));
        indexColumns.add(
          TypeMapper.createColumn(catalog, schema, table, "Type", "12",
            ordinal++, "short", false, true, null, "", "","", false, null, false));
        indexColumns.add(
          TypeMapper.createColumn(catalog, schema, table, "SortOrder", "255",
            ordinal++,"string", false, true, null,"", "", "", false, null, false));
        indexColumns.add(
          TypeMapper.createColumn(catalog, schema, table, "Ordinal_Position", "12",
            ordinal++, "short", false, true, null,"", "", "", false, null, false));
      }
    }
    return new ColumnSet(indexColumns.toArray(new ColumnDefinition[indexColumns.size()]));
  }

  /**
   * Five columns, matching the keys written by getProcedureRows.
   */
  private ColumnSet getProceduresSchema() throws SchemaException {
    synchronized (lock) {
      if (proceduresColumns == null) {
        proceduresColumns = new ArrayList<ColumnDefinition>();

        int ordinal = 0;
        var catalog = "Acme";
        var schema = "LinkedIn";
        var table = "sys_procedures";
        proceduresColumns.add(
           TypeMapper.createColumn(catalog, schema, table, "CatalogName", "255",
            ordinal++, "string", false, true, null, "", "","", false, null, false));
        proceduresColumns.add(
           TypeMapper.createColumn(catalog, schema, table, "SchemaName", "255",
            ordinal++, "string", false, true, null, "", "", "", false, null, false));
        proceduresColumns.add(
           TypeMapper.createColumn(catalog, schema, table, "ProcedureName", "255",
            ordinal++, "string", false, true, null, "", "", "", false, null, false));
        proceduresColumns.add(
           TypeMapper.createColumn(catalog, schema, table, "Description", "512",
            ordinal++, "string", false, true, null, "", "", "", false, null, false));
        proceduresColumns.add(
           TypeMapper.createColumn(catalog, schema, table, "ProcedureType", "512",
            ordinal++, "string", false, true, null, "", "", "", false, null, false));
      }
    }
    return new ColumnSet(proceduresColumns.toArray(new ColumnDefinition[proceduresColumns.size()]));
  }

  /**
   * Fifteen columns, matching the keys written by getProcedureParamRows, in the same order.
   */
  private ColumnSet getProcedureParamsSchema() throws SchemaException {
    synchronized (lock) {
      if (procedureParamsColumns == null) {
        procedureParamsColumns = new ArrayList<ColumnDefinition>();

        int ordinal = 0;
        var catalog = "Acme";
        var schema = "LinkedIn";
        var table = "sys_procedureparameters";
        procedureParamsColumns.add(
           TypeMapper.createColumn(catalog, schema, table, "CatalogName", "255",
            ordinal++, "string", false, true, null, "", "","", false, null, false));
        procedureParamsColumns.add(
           TypeMapper.createColumn(catalog, schema, table, "SchemaName", "255",
            ordinal++, "string", false, true, null, "", "", "", false, null, false));
        procedureParamsColumns.add(
           TypeMapper.createColumn(catalog, schema, table, "ProcedureName", "512",
            ordinal++, "string", false, true, null, "", "", "", false, null, false));
        procedureParamsColumns.add(
           TypeMapper.createColumn(catalog, schema, table, "ColumnName", "512",
            ordinal++, "string", false, true, null, "", "", "", false, null, false));
        procedureParamsColumns.add(
          TypeMapper.createColumn(catalog, schema, table, "Direction", "12",
           ordinal++, "int", false, true, null, "", "", "", false, null, false));
        procedureParamsColumns.add(
           TypeMapper.createColumn(catalog, schema, table, "DataType", "12",
            ordinal++, "int", false, true, null, "", "", "", false, null, false));

         procedureParamsColumns.add(
           TypeMapper.createColumn(catalog, schema, table, "DataTypeName", "32",
            ordinal++, "string", false, true, null, "", "", "", false, null, false));
        procedureParamsColumns.add(
           TypeMapper.createColumn(catalog, schema, table, "NumericPrecision", "12",
            ordinal++, "int", false, true, null, "", "", "", false, null, false));

        procedureParamsColumns.add(
           TypeMapper.createColumn(catalog, schema, table, "Length", "12",
            ordinal++, "int", false, true, null, "", "", "", false, null, false));
        // The column name is spelled the same way as the key written in getProcedureParamRows;
        // rows match columns by this exact name.
        procedureParamsColumns.add(
           TypeMapper.createColumn(catalog, schema, table, "NumbericScale", "5",
            ordinal++, "int", false, true, null, "", "", "", false, null, false));

        procedureParamsColumns.add(
           TypeMapper.createColumn(catalog, schema, table, "IsNullable", "3",
            ordinal++, "boolean", false, true, null, "", "", "", false, null, false));
         procedureParamsColumns.add(
            TypeMapper.createColumn(catalog, schema, table, "IsRequired", "3",
             ordinal++, "boolean", false, true, null, "", "", "", false, null, false));

        procedureParamsColumns.add(
             TypeMapper.createColumn(catalog, schema, table, "IsArray", "3",
              ordinal++, "boolean", false, true, null, "", "", "", false, null, false));
        procedureParamsColumns.add(
           TypeMapper.createColumn(catalog, schema, table, "Description", "512",
            ordinal++, "string", false, true, null, "", "", "", false, null, false));
        procedureParamsColumns.add(
           TypeMapper.createColumn(catalog, schema, table, "Ordinal", "12",
            ordinal++, "int", false, true, null, "", "", "", false, null, false));
      }
    }
    return new ColumnSet(procedureParamsColumns.toArray(new ColumnDefinition[procedureParamsColumns.size()]));
  }

  /**
   * The first twelve columns are shared in order with the sys_foreignkeys layout. They match the
   * keys written by toKeyRows and toForeignKeyRows.
   */
  private ColumnSet getKeyColumnsSchema() throws SchemaException {
    synchronized (lock) {
      if (keyColumns == null) {
        keyColumns = new ArrayList<ColumnDefinition>();

        int ordinal = 0;
        var catalog = "Acme";
        var schema = "LinkedIn";
        var table = "sys_keycolumns";
        keyColumns.add(
          TypeMapper.createColumn(catalog, schema, table, "CatalogName", "255",
           ordinal++, "string", false, true, null, "", "","", false, null, false));
        keyColumns.add(
          TypeMapper.createColumn(catalog, schema, table, "SchemaName", "255",
           ordinal++, "string", false, true, null, "", "", "", false, null, false));
        keyColumns.add(
          TypeMapper.createColumn(catalog, schema, table, "TableName", "512",
           ordinal++,"string", false, true, null, "", "", "", false, null, false));
        keyColumns.add(
           TypeMapper.createColumn(catalog, schema, table, "ColumnName", "512",
            ordinal++, "string", false, true, null, "", "", "", false, null, false));
        keyColumns.add(
          TypeMapper.createColumn(catalog, schema, table, "IsKey", "3",
           ordinal++, "boolean", false, true, null, "", "","", false, null, false));
        keyColumns.add(
          TypeMapper.createColumn(catalog, schema, table, "IsForeignKey", "3",
           ordinal++, "boolean", false, true, null, "", "", "", false,  null, false));
        keyColumns.add(
          TypeMapper.createColumn(catalog, schema, table, "PrimaryKeyName", "255",
           ordinal++, "string", false, true, null, "", "", "", false,  null, false));
        keyColumns.add(
          TypeMapper.createColumn(catalog, schema, table, "ForeignKeyName", "255",
           ordinal++, "string", false, true, null, "", "", "", false, null, false));
        keyColumns.add(
           TypeMapper.createColumn(catalog, schema, table, "ReferencedCatalogName", "512",
            ordinal++, "string", false, true, null, "", "", "", false, null, false));
        keyColumns.add(
          TypeMapper.createColumn(catalog, schema, table, "ReferencedSchemaName", "512",
           ordinal++, "string", false, true, null, "", "", "", false, null, false));

        keyColumns.add(
          TypeMapper.createColumn(catalog, schema, table, "ReferencedTableName", "512",
           ordinal++, "string", false, true, null, "", "", "", false, null, false));

        keyColumns.add(
          TypeMapper.createColumn(catalog, schema, table, "ReferencedColumnName", "512",
           ordinal++, "string", false, true, null, "", "", "", false, null, false));
      }
    }
   return new ColumnSet(keyColumns.toArray(new ColumnDefinition[keyColumns.size()]));
  }

  /**
   * Same twelve columns as sys_keycolumns, plus ForeignKeyType.
   */
  private ColumnSet getForeignKeysSchema() throws SchemaException {
    synchronized (lock) {
      if (foreignKeyColumns == null) {
        foreignKeyColumns = new ArrayList<ColumnDefinition>();

        int ordinal = 0;
        var catalog = "Acme";
        var schema = "LinkedIn";
        var table = "sys_foreignkeys";
        foreignKeyColumns.add(
          TypeMapper.createColumn(catalog, schema, table, "CatalogName", "255",
           ordinal++, "string", false, true, null, "", "","", false, null, false));
        foreignKeyColumns.add(
          TypeMapper.createColumn(catalog, schema, table, "SchemaName", "255",
           ordinal++, "string", false, true, null, "", "", "", false, null, false));
        foreignKeyColumns.add(
          TypeMapper.createColumn(catalog, schema, table, "TableName", "512",
           ordinal++,"string", false, true, null, "", "", "", false, null, false));
        foreignKeyColumns.add(
           TypeMapper.createColumn(catalog, schema, table, "ColumnName", "512",
            ordinal++, "string", false, true, null, "", "", "", false, null, false));
        foreignKeyColumns.add(
          TypeMapper.createColumn(catalog, schema, table, "IsKey", "3",
           ordinal++, "boolean", false, true, null, "", "","", false, null, false));
        foreignKeyColumns.add(
          TypeMapper.createColumn(catalog, schema, table, "IsForeignKey", "3",
           ordinal++, "boolean", false, true, null, "", "", "", false,  null, false));
        foreignKeyColumns.add(
          TypeMapper.createColumn(catalog, schema, table, "PrimaryKeyName", "255",
           ordinal++, "string", false, true, null, "", "", "", false,  null, false));
        foreignKeyColumns.add(
          TypeMapper.createColumn(catalog, schema, table, "ForeignKeyName", "255",
           ordinal++, "string", false, true, null, "", "", "", false, null, false));
        foreignKeyColumns.add(
           TypeMapper.createColumn(catalog, schema, table, "ReferencedCatalogName", "512",
            ordinal++, "string", false, true, null, "", "", "", false, null, false));
        foreignKeyColumns.add(
          TypeMapper.createColumn(catalog, schema, table, "ReferencedSchemaName", "512",
           ordinal++, "string", false, true, null, "", "", "", false, null, false));

        foreignKeyColumns.add(
          TypeMapper.createColumn(catalog, schema, table, "ReferencedTableName", "512",
           ordinal++, "string", false, true, null, "", "", "", false, null, false));

        foreignKeyColumns.add(
          TypeMapper.createColumn(catalog, schema, table, "ReferencedColumnName", "512",
           ordinal++, "string", false, true, null, "", "", "", false, null, false));
        // ForeignKeyType holds the tag passed to toForeignKeyRows.
        foreignKeyColumns.add(
          TypeMapper.createColumn(catalog, schema, table, "ForeignKeyType", "255",
           ordinal++, "string", false, true, null, "", "", "", false, null, false));
      }
    }
    return new ColumnSet(foreignKeyColumns.toArray(new ColumnDefinition[foreignKeyColumns.size()]));
  }


  /**
   * Ten columns describing each connection property, including its current Value.
   */
  private ColumnSet getConnectionPropsSchema() throws SchemaException {
    synchronized (lock) {
      if (connectionPropsColumns == null) {
        connectionPropsColumns = new ArrayList<ColumnDefinition>();

        int ordinal = 0;
        var catalog = "Acme";
        var schema = "LinkedIn";        
        var table = "sys_connection_props";
        connectionPropsColumns.add(
          TypeMapper.createColumn(catalog, schema, table, "Name", "255",
           ordinal++,"string", false, true, null, "", "", "", false, null, false));
        connectionPropsColumns.add(
          TypeMapper.createColumn(catalog, schema, table, "ShortDescription", "2000",
           ordinal++, "string", false, true, null, "", "", "", false, null, false));
        connectionPropsColumns.add(
          TypeMapper.createColumn(catalog, schema, table, "Type", "255",
           ordinal++, "string", false, true, null, "", "", "", false, null, false));
        connectionPropsColumns.add(
          TypeMapper.createColumn(catalog, schema, table, "Values", "2000",
           ordinal++, "string", false, true, null, "", "", "", false, null, false));
        connectionPropsColumns.add(
          TypeMapper.createColumn(catalog, schema, table,"Default", "2000",
           ordinal++, "string", false, true, null, "", "", "", false, null, false));
        connectionPropsColumns.add(
        TypeMapper.createColumn(catalog, schema, table, "Category", "255",
           ordinal++, "string", false, true, null, "", "", "", false, null, false));
        connectionPropsColumns.add(
          TypeMapper.createColumn(catalog, schema, table, "Required", "3",
           ordinal++, "boolean", false, true, null, "", "", "", false, null, false));
        connectionPropsColumns.add(
          TypeMapper.createColumn(catalog, schema, table, "Value", "255",
           ordinal++, "string", false, true, null, "", "", "", false, null, false));
        connectionPropsColumns.add(
          TypeMapper.createColumn(catalog, schema, table, "IsSessionProperty", "255",
           ordinal++, "string", false, true, null, "", "", "", false, null, false));
        connectionPropsColumns.add(
            TypeMapper.createColumn(catalog, schema, table, "IsSensitive", "255",
             ordinal++, "string", false, true, null, "", "", "", false, null, false));
      }
    }
    return new ColumnSet(connectionPropsColumns.toArray(new ColumnDefinition[connectionPropsColumns.size()]));
  }

  /**
   * Column names NAME and VALUE are upper-case to match the keys written by makeUpperRow.
   * sys_options instead uses makeRow's Name and Value.
   */
  private ColumnSet getSqlInfoSchema() throws SchemaException {
    synchronized (lock) {
      if (sqlInfoColumns == null) {
        sqlInfoColumns = new ArrayList<ColumnDefinition>();

        int ordinal=0;
        var catalog = "Acme";
        var schema = "LinkedIn";
        var table = "sys_sqlinfo";
        sqlInfoColumns.add(
          TypeMapper.createColumn(catalog, schema, table, "NAME", "255",
           ordinal++, "string", false, true, null, "","", "", false, null, false));
        sqlInfoColumns.add(
          TypeMapper.createColumn(catalog, schema, table, "VALUE", "2000",
           ordinal++, "string", false, true, null, "","", "", false, null, false));
      }
    }
    return new ColumnSet(sqlInfoColumns.toArray(new ColumnDefinition[sqlInfoColumns.size()]));
  }

  /**
   * Five columns for the query status registry, filled by toQueryRow.
   */
  private ColumnSet getQueryStatsSchema() throws SchemaException {
    synchronized (lock) {
      if (queryStatsColumns == null) {
        queryStatsColumns = new ArrayList<ColumnDefinition>();

        int ordinal =0;
        var catalog = "Acme";
        var schema = "LinkedIn";
        var table = "sys_querystats";
        queryStatsColumns.add(
          TypeMapper.createColumn(catalog, schema, table,"Id", "255",
           ordinal++, "string", true, true, null, "","", "", false, null, false));
        queryStatsColumns.add(
          TypeMapper.createColumn(catalog, schema, table, "Sql", "255",
           ordinal++, "string", false, true, null, "","", "", false, null, false));
        queryStatsColumns.add(
          TypeMapper.createColumn(catalog, schema, table, "StartTime", "255",
           ordinal++, "timestamp", false, true, null,"", "", "", false, null, false));
        queryStatsColumns.add(
          TypeMapper.createColumn(catalog, schema, table, "IsRunning", "3",
           ordinal++, "boolean", false, false, null, "", "", "", false, null, false));
        queryStatsColumns.add(
          TypeMapper.createColumn(catalog, schema, table,"AffectedRows", "255",
           ordinal++, "long", false, false, null, "", "", "", false, null, false));
     }
    }
    return new ColumnSet(queryStatsColumns.toArray(new ColumnDefinition[queryStatsColumns.size()]));
  }

  /**
   * Ten columns, matching the keys written by getSyncStatusRows.
   */
  private ColumnSet getSyncStatusSchema() throws SchemaException {
    synchronized (lock) {
      if (syncStatusColumns == null) {
        syncStatusColumns = new ArrayList<ColumnDefinition>();
        int ordinal = 0;
        var catalog = "Acme";
        var schema = "LinkedIn";
        var table = "sys_syncstatus";
        syncStatusColumns.add(
          TypeMapper.createColumn(catalog, schema, table, "ReplicateId", "255",
           ordinal++, "string", false, true, null, "", "", "", false, null, false));
        syncStatusColumns.add(
          TypeMapper.createColumn(catalog, schema, table, "Source", "4000",
           ordinal++, "string", false, true, null, "", "","", false, null, false));
        syncStatusColumns.add(
           TypeMapper.createColumn(catalog, schema, table, "Destination", "4000",
            ordinal++, "string", false, true, null, "", "","", false, null, false));
        syncStatusColumns.add(
          TypeMapper.createColumn(catalog, schema, table, "Query", "4000",
           ordinal++, "string", false, true, null, "", "","", false, null, false));
        syncStatusColumns.add(
          TypeMapper.createColumn(catalog, schema, table, "LastModTime", "255",
           ordinal++, "timestamp", false, true, null, "", "", "", false, null, false));
        syncStatusColumns.add(
          TypeMapper.createColumn(catalog, schema, table, "LastRunTime", "255",
           ordinal++, "timestamp", false, true, null, "", "", "", false, null, false));
        syncStatusColumns.add(
          TypeMapper.createColumn(catalog, schema, table, "Status", "255",
           ordinal++, "string", false, false, null, "", "", "", false, null, false));
        syncStatusColumns.add(
          TypeMapper.createColumn(catalog, schema, table, "Info", "255", ordinal++, "string", false, false, null, "", "", "", false, null, false));
        syncStatusColumns.add(
          TypeMapper.createColumn(catalog, schema, table, "AffectedRows", "255",
           ordinal++, "long", false, false, null, "", "", "", false, null, false));

        syncStatusColumns.add(
          TypeMapper.createColumn(catalog, schema, table, "Other", "4000",
           ordinal++, "string", true, true, null, "", "", "", false, null, false));
      }
    }
   return new ColumnSet(syncStatusColumns.toArray(new ColumnDefinition[syncStatusColumns.size()]));
  }

  /**
   * Name and Value columns, matching the keys written by makeRow for configuration options.
   */
  private ColumnSet getOptionsSchema() throws SchemaException {
    synchronized (lock) {
      if (optionsColumns == null) {
        optionsColumns = new ArrayList<ColumnDefinition>();
        int ordinal = 0;
        var catalog = "Acme";
        var schema = "LinkedIn";
        var table = "sys_options";
        optionsColumns.add(
            TypeMapper.createColumn(catalog, schema, table, "Name", "255",
             ordinal++, "string", false, true, null, "", "", "", false, null, false));
          optionsColumns.add(
            TypeMapper.createColumn(catalog, schema, table, "Value", "2000",
             ordinal++, "string", false, true, null, "", "", "", false, null, false));
      }
    }

    return new ColumnSet(optionsColumns.toArray(new ColumnDefinition[optionsColumns.size()]));
  }


  /**
   * Returns the name of the first column the connection marks as a key. It returns an empty string
   * when tableRef is null, when no column is a key, or when the lookup throws. For columns Name
   * then Id, with only Id keyed, the result is Id.
   */
  public static String getKeyColumnName(TableName tableRef, Connection conn) {
    try {
      if (tableRef != null) {
        ColumnDefinition cols[] = conn.getTableColumns(tableRef.getCatalog(), tableRef.getSchema(), tableRef.getTable());

        for(ColumnDefinition col : cols) {
          if(col.isKey())
            return col.getName();
        }
      }
    } catch (Exception e) {
    }
    return "";
  }

  /**
   * Each configured entry must have the form dest=source; for example, Owner=OwnerId maps output
   * column Owner to attribute OwnerId. A missing option gives an empty list, so callers never see
   * null.
   */
  private static List<ColumnMapping> loadCustomColumns(SysOption opt) throws SchemaException {
    String[] columns = ConfigStore.instance.getStringArray(opt);
    if (columns == null) {
      return new ArrayList<ColumnMapping>();
    }

    List<ColumnMapping> mappings = new ArrayList<ColumnMapping>();
    for (String column : columns) {
      Tokenizer extractor = new Tokenizer(column);

      try {
        String destName = extractor.nextToken().value;
        extractor.expect("=");
        String srcName = extractor.nextToken().value;

        // Trailing tokens make the entry invalid. That error, like any other in this block, is
        // rethrown as a SchemaException carrying the inner message.
        if (!extractor.isAtEnd()) {
          throw new SchemaException("ParseReference", Messages.translate("CustomizedSysTableOrViewColumns value is invalid."));
        }

        // Entries with an empty side are skipped silently rather than rejected.
        if (!StringUtils.isNullOrEmpty(destName) && !StringUtils.isNullOrEmpty(srcName)) {
          // ColumnMapping is an inner class and needs an enclosing instance, so a bare one is
          // built from a null connection just for that.
          SysTableMetadata xt = new SysTableMetadata(null);
          mappings.add(xt.new ColumnMapping(destName, srcName));
        }
      }
      catch (Exception e) {
        throw new SchemaException("", ExceptionUtils.getMessage(e), e);
      }
    }

    return mappings;
  }

  /**
   * Every row is marked IsKey false and IsForeignKey true, and tagged with the given type.
   */
  private List<ConnectionProperties> toForeignKeyRows(ForeignKeyInfo[] refs, String type) throws SchemaException {
    List<ConnectionProperties> records = new ArrayList<ConnectionProperties>();

    for (ForeignKeyInfo ref : refs) {
      ConnectionProperties record = RecordFactory.create();

      record.put("CatalogName", ref.getCatalog());
      record.put("SchemaName", ref.getSchema());
      record.put("TableName", ref.getTable());
      record.put("ColumnName", ref.getColumn());
      record.put("IsKey", "false");
      record.put("IsForeignKey", "true");
      record.put("PrimaryKeyName", ref.getPrimaryKeyName());
      record.put("ForeignKeyName", ref.getForeignKeyName());

      // A null referenced catalog or schema is replaced by the connection's default.
      String pkcatalog = ref.getReferencedCatalog();

      if (pkcatalog == null) {
        pkcatalog = this.connection.getDefaultCatalog();
      }

      record.put("ReferencedCatalogName", pkcatalog);

      String pkschema = ref.getReferencedSchema();
      if (pkschema == null) {
        pkschema = this.connection.getDefaultSchema();
      }

      record.put("ReferencedSchemaName", pkschema);
      record.put("ReferencedTableName", ref.getReferencedTable());
      record.put("ReferencedColumnName", ref.getReferencedColumn());
      record.put("ForeignKeyType", type);

      records.add(record);
    }

    return records;
  }

  /**
   * Every row is marked IsKey true and IsForeignKey false.
   */
  static private List<ConnectionProperties> toKeyRows(ColumnDefinition[] keys) throws SchemaException {
    List<ConnectionProperties> records = new ArrayList<ConnectionProperties>();

    for (ColumnDefinition key : keys) {
      ConnectionProperties record = RecordFactory.create();

      record.put("CatalogName", key.getCatalog());
      record.put("SchemaName", key.getSchema());
      record.put("TableName", key.getTable());
      record.put("ColumnName", key.getName());
      record.put("IsKey", "true");
      record.put("IsForeignKey", "false");
      // PrimaryKeyName is written only when the attribute is non-empty; otherwise it stays absent.
      String pkname = key.getAttribute("PrimaryKeyName");
      if (!StringUtils.isNullOrEmpty(pkname)) {
        record.put("PrimaryKeyName", pkname);
      }

      records.add(record);
    }

    return records;
  }

  /**
   * Keeps records whose field matches value. LIKE converts value into a pattern and matches
   * against it, while = compares case-insensitively. Any other operator matches nothing, so NAME
   * <> 'COUNT' returns no rows. Records lacking the field are dropped in every case.
   */
  private static List<ConnectionProperties> filterRows(String field, String operator, String value,
                                         List<ConnectionProperties> records) throws SchemaException {
    List<ConnectionProperties> filtered = new ArrayList<ConnectionProperties>();

    for (ConnectionProperties record : records) {
      String fieldValue = record.get(field);

      if (fieldValue != null) {
        boolean match = false;
        if (operator.equalsIgnoreCase("LIKE")) {
          match = LikeMatcher.matches(fieldValue, StringUtils.toLikePattern(value));
        }
        else if (operator.equals("=")) {
          match = fieldValue.equalsIgnoreCase(value);
        }
        if (match) {
          filtered.add(record);
        }
      }
    }

    return filtered;
  }

  /**
   * Filtering happens only when the whole WHERE clause is one comparison with a column on the
   * left, such as NAME = 'COUNT'. Compound conditions return every capability row. The right side
   * is evaluated to a string, and evaluation errors are wrapped in a SchemaException.
   */
  private List<ConnectionProperties> getProviderRows(SqlExpression node, DriverConnection cn)
      throws SchemaException
  {
    List<ConnectionProperties> records = getCapabilityRows(cn);

    if (node instanceof ComparisonCondition) {
      ComparisonCondition ce = (ComparisonCondition)node;
      if ((ce.getLeft() instanceof ColumnExpression) &&
          (ce.getOperator() != null) && (ce.getRight() != null)) {
        try {
          return filterRows(ce.getColumnName(), ce.getOperatorText(), ce.getRight().evaluate().asString(null),
                            records);
        }
        catch (Exception e) {
          throw new SchemaException("", ExceptionUtils.getMessage(e), e);
        }
      }
    }

    return records;
  }

  private String getOptionValue(DriverConnection cn, String key)
      throws SchemaException
  {
    List<ConnectionProperties> records = getCapabilityRows(cn);
    records = filterRows("Name", "=",key, records);
    if (records.size() > 0) {
      return records.get(0).get("Value");
    }

    return null;
  }

  /**
   * Applies the same single-comparison filtering as getProviderRows to the configuration rows.
   */
  private static List<ConnectionProperties> getConfigRowsFor(SqlExpression node) throws SchemaException {
    List<ConnectionProperties> records = getConfigRows();

    if (node instanceof ComparisonCondition) {
      ComparisonCondition ce = (ComparisonCondition)node;
      if ((ce.getLeft() instanceof ColumnExpression) &&
          (ce.getOperator() != null) && (ce.getRight() != null)) {
        try {
          return filterRows(ce.getColumnName(), ce.getOperatorText(), ce.getRight().evaluate().asString(null),
                            records);
        }
        catch (Exception e) {
          throw new SchemaException("", ExceptionUtils.getMessage(e), e);
        }
      }
    }

    return records;
  }

  /**
   * Always returns exactly one row, with each field read from DriverInfo under the same name as
   * its column.
   */
  private List<ConnectionProperties> getInformationRows() throws SchemaException {
    List<ConnectionProperties> records = new ArrayList<ConnectionProperties>();
    ConnectionProperties record = RecordFactory.create();

    record.put("Product", DriverInfo.getInfo("Product"));
    record.put("Version", DriverInfo.getInfo("Version"));
    record.put("Datasource", DriverInfo.getInfo("Datasource"));
    record.put("NodeId", DriverInfo.getInfo("NodeId"));
    record.put("HelpURL", DriverInfo.getInfo("HelpURL"));
    record.put("License", DriverInfo.getInfo("License"));
    record.put("Location", DriverInfo.getInfo("Location"));
    record.put("Environment", DriverInfo.getInfo("Environment"));
    record.put("DataSyncVersion", DriverInfo.getInfo("DataSyncVersion"));
    record.put("DataSyncCategory", DriverInfo.getInfo("DataSyncCategory"));
    records.add(record);

    return records;
  }

  /**
   * Builds the sys_sqlinfo rows as NAME/VALUE pairs from connection features, options and driver
   * information, in a fixed order. Nearly every entry is always present, even when its value is
   * empty or NO; DIALECT is the only row that can be left out.
   */
  private List<ConnectionProperties> getCapabilityRows(
           DriverConnection conn) throws SchemaException {
    List<ConnectionProperties> records = new ArrayList<ConnectionProperties>();

    // aggregate functions
    String funcs = "";
    // Without the aggs feature, the row is still emitted, with an empty value.
    if (hasFeature("aggs")) {
      funcs = "AVG, COUNT, MAX, MIN, SUM, DISTINCT";
    }
    records.add(makeUpperRow("AGGREGATE_FUNCTIONS", funcs));

    // count
    records.add(makeUpperRow("COUNT", hasFeature("count") ? "YES" : "NO"));

    // identifier quoting
    records.add(makeUpperRow("IDENTIFIER_QUOTE_OPEN_CHAR", connection.getStringOption(SysOption.IdentifierOpenQuote, "[")));
    records.add(makeUpperRow("IDENTIFIER_QUOTE_CLOSE_CHAR", connection.getStringOption(SysOption.IdentifierCloseQuote, "]")));

    // Operators are joined with a comma and a space; for example, = and LIKE give "=, LIKE". A
    // null list gives an empty value.
    String[] driverOperators = getSupportedOperators();
    
    // operators
    StringBuilder opers = new StringBuilder();
    if(driverOperators != null){
      for (String driverOperator : driverOperators) {
        if (opers.length() > 0) {
          opers.append(", ");
        }
        opers.append(driverOperator);
      }
    }
    records.add(makeUpperRow("SUPPORTED_OPERATORS", opers.toString()));

    // group by
    String groupBy = "NO";
    // With groupby but not groupbynorelation, the value is EQUALS_SELECT. Adding groupbycollate
    // gives "EQUALS_SELECT, SQL_GB_COLLATE". Without groupby, the value is NO.
    if (hasFeature("groupby")) {
      groupBy = "";
      if (hasFeature("groupbynorelation")) {
        groupBy = "NO_RELATION";
      }
      else {
        groupBy = "EQUALS_SELECT";
      }
      if (hasFeature("groupbycollate")) {
        groupBy += ", SQL_GB_COLLATE";
      }
    }
    records.add(makeUpperRow("GROUP_BY", groupBy));

    // outer joins
    String oj = "";
    // If both joins and joinsfull are supported, the joins branch wins, so OJ_CAPABILITIES lists
    // LEFT, RIGHT, FULL, INNER. OUTER_JOINS is YES whenever either feature is present.
    if (hasFeature("joins")) {
      oj = "LEFT, RIGHT, FULL, INNER";
    }
    else if (hasFeature("joinsfull")) {
      oj = "NESTED, LEFT, RIGHT, INNER, NOT_ORDERED, " +
         "ALL_COMPARISON_OPS";
    }

    records.add(makeUpperRow("OJ_CAPABILITIES",
      hasFeature("joins") || hasFeature("joinsfull") ? oj : "NO"));
    records.add(makeUpperRow("OUTER_JOINS", (!hasFeature("joins") && !hasFeature("joinsfull")) ? "NO" : "YES"));

    // subqueries
    String subQuery = "";
    // As with joins, subqueries takes precedence over subqueriesfull, and NO is reported only when
    // neither is supported.
    if (hasFeature("subqueries")) {
      subQuery = "COMPARISON, EXISTS, IN";
    }
    else if (hasFeature("subqueriesfull")) {
      subQuery = "COMPARISON, EXISTS, IN, " +
               "CORRELATED_SUBQUERIES, QUANTIFIED";
    }
    records.add(makeUpperRow("SUBQUERIES", (!hasFeature("subqueries") && !hasFeature("subqueriesfull")) ? "NO" : subQuery));

    // global functions
    records.add(makeUpperRow("STRING_FUNCTIONS", formatStringFunctions(connection.getOption(SysOption.StringFunctions))));
    // The numeric and time-date lists, like the string list before them, come from connection
    // options run through the formatters. The formatters fall back to built-in lists when an
    // option is empty.
    records.add(makeUpperRow("NUMERIC_FUNCTIONS", formatNumericFunctions(connection.getOption(SysOption.NumericFunctions))));
    records.add(makeUpperRow("TIMEDATE_FUNCTIONS", formatTimeDateFunctions(connection.getOption(SysOption.TimeDateFunctions))));

    // REPLICATION SPECIAL PROPERTIES
    records.add(makeUpperRow("REPLICATION_SKIP_TABLES",
      connection.getStringOption(SysOption.ReplicationSkipTables, null)));

    // Replication and identifier options are passed through as strings and become null values when
    // unset.
    records.add(makeUpperRow("REPLICATION_TIMECHECK_COLUMNS",
      connection.getStringOption(SysOption.ReplicationTimeCheckColumns, null)));

    records.add(makeUpperRow("IDENTIFIER_PATTERN",
      connection.getStringOption(SysOption.IdentifierPattern, null)));

    records.add(makeUpperRow("SUPPORT_TRANSACTION",
    connection.getBooleanOption(SysOption.SupportTransaction, false) ? "YES" : "NO"));
    // The raw option is checked so that an unset dialect produces no row at all rather than a row
    // with a null value.
    Object dialect = this.connection.getRawOption(SysOption.Dialect);
    if (dialect != null && !(dialect instanceof UnsetValue)) {
      records.add(makeUpperRow("DIALECT", (String)dialect));
    }
    
    records.add(makeUpperRow("KEY_PROPERTIES", connection.getStringOption(SysOption.KeyProperties, null)));

    records.add(makeUpperRow("SUPPORTS_MULTIPLE_SCHEMAS",
    connection.getBooleanOption(SysOption.SupportsMultipleSchemas, false) ? "YES" : "NO"));
    records.add(makeUpperRow("SUPPORTS_MULTIPLE_CATALOGS",
    connection.getBooleanOption(SysOption.SupportsMultipleCatalogs, false) ? "YES" : "NO"));
    records.add(makeUpperRow("DataSyncVersion".toUpperCase(), DriverInfo.getInfo("DataSyncVersion")));
    records.add(makeUpperRow("DataSyncCategory".toUpperCase(), DriverInfo.getInfo("DataSyncCategory")));
    // Reported as lower-case true or false, unlike the YES/NO used by most other rows.
    records.add(makeUpperRow("SUPPORTSENHANCEDSQL", (supportsEnhancedSql(conn) ? "true" : "false")));
    records.add(makeUpperRow("SUPPORTS_BATCH_OPERATIONS", (hasFeature("bulkinsert") || hasFeature("bulkupdate")
            || hasFeature("bulkdelete")) ? "YES" : "NO"));
    records.add(makeUpperRow("SQL_CAP", getSqlCapability()));


    // The raw option is cast to String, so it must hold a String or null.
    records.add(makeUpperRow("PREFERRED_CACHE_OPTIONS", (String)connection.getRawOption(SysOption.PreferredCacheOptions)));
    records.add(makeUpperRow("ENABLE_EF_ADVANCED_QUERY", ConfigStore.instance.getBoolean(SysOption.EnableEFAdvancedQuery, false)  ? "YES" : "NO"));
    return records;
  }
  /**
   * Emits one Name/Value row for each option that has a raw value in the static configuration, in
   * enum order.
   */
  private static List<ConnectionProperties> getConfigRows() throws SchemaException {
    List<ConnectionProperties> records = new ArrayList<ConnectionProperties>();
    
    SysOption[] opts = SysOption.values();
    if(opts != null){
      for(int x =0; x < opts.length; x ++){
        SysOption optName = opts[x];
        Object val = ConfigStore.instance.getRaw(optName);
        if (val != null) {
    
          // Strings, booleans and integers use toString. String arrays are joined with commas, so
          // {"a","b"} becomes a,b. Values of any other type are left out.
          if (val instanceof String || val instanceof Boolean || val instanceof Integer) {
            records.add(makeRow(optName.name(), val.toString()));
          } else if (val instanceof String[]) {
            // iterate through
            StringBuffer sb = new StringBuffer();
            String[] vals = (String[])val;
            for (int y = 0; y < vals.length; y ++) {
              if (y != 0) {
                sb.append(",");
              }
              sb.append(vals[y]);
            }
            records.add(makeRow(optName.name(), sb.toString()));
          }
        }
      }
    }
    return records;
  }

  /**
   * Walks the connection layer chain from the outermost layer inward and reports whether any layer
   * is an EnhancedSqlLayer. The walk continues past a match until getInnerLayer returns null or
   * throws. An exception ends the walk with whatever was found so far.
   */
  private static boolean supportsEnhancedSql(DriverConnection conn) {
    boolean found = false;
    ConnectionLayer cn = conn.getConnectionLayer();
    while (cn != null) {
      if (cn instanceof EnhancedSqlLayer) {
        found = true;
      }
      try {
        cn = cn.getInnerLayer();
      }
      catch (Exception e) {
        break;
      }
    }
    return found;
  }
  /**
   * Trims and upper-cases each comma-separated entry and rejoins them with commas; for example, "
   * concat , left" becomes CONCAT,LEFT. A null or empty option returns the built-in default list.
   */
  private static String formatStringFunctions(String functions) {
    if (!StringUtils.isNullOrEmpty(functions)) {
      StringBuilder out = new StringBuilder();
      String[] splitFunctions = StringUtils.split(functions, ',');
      for(int f =0; f < splitFunctions.length; f++){
          String function = splitFunctions[f].trim();
          if (out.length() > 0) {
            out.append(",");
          }
          function = function.toUpperCase();
          out.append(function);
      }
      return out.toString();
    }
    return "ASCII,CHAR,CONCAT,LEFT,LTRIM,REPLACE,RIGHT,RTRIM,SOUNDEX,SPACE,SUBSTRING";
  }
  /**
   * Same normalisation as formatStringFunctions, with its own default list of numeric functions.
   */
  private static String formatNumericFunctions(String functions) {
    if (!StringUtils.isNullOrEmpty(functions)) {
      StringBuilder out = new StringBuilder();
      String[] splitFunctions = StringUtils.split(functions, ',');
      for(int f =0; f < splitFunctions.length; f++){
          String function = splitFunctions[f].trim();
          if (out.length() > 0) {
            out.append(",");
          }
          function = function.toUpperCase();
          out.append(function);
      }
      return out.toString();
    }
    return "ABS,ACOS,ASIN,ATAN,CEILING,COS,COT,DEGREES,EXP,FLOOR,LOG,LOG10,PI,POWER,RADIANS,RAND,ROUND,SIGN,SIN,SQRT,TAN";
  }

   /**
    * Same normalisation again, with a default list of date and time functions.
    */
   private static String formatTimeDateFunctions(String functions) {
    if (!StringUtils.isNullOrEmpty(functions)) {
      StringBuilder out = new StringBuilder();
      String[] splitFunctions = StringUtils.split(functions, ',');
      for(int f =0; f < splitFunctions.length; f++){
        String function = splitFunctions[f].trim();
        if (out.length() > 0) {
          out.append(",");
        }
        function = function.toUpperCase();
        out.append(function);
      }
      return out.toString();
    }
    return "CURRENT_DATE,CURRENT_TIMESTAMP,MONTH,YEAR";
  }
  /**
   * The upper-case NAME and VALUE keys match the sys_sqlinfo layout; makeRow below writes Name and
   * Value for sys_options.
   */
  private static ConnectionProperties makeUpperRow(String name, String value) throws SchemaException {
    ConnectionProperties record = RecordFactory.create();
    record.put("NAME", name);
    record.put("VALUE", value);
    return record;
  }

  private static ConnectionProperties makeRow(String name, String value) throws SchemaException {
    ConnectionProperties record = RecordFactory.create();
    record.put("Name", name);
    record.put("Value", value);
    return record;
  }

  /**
   * Asks the connection on every call. Nothing is cached, so a capability listing reflects the
   * connection's current answers.
   */
  private boolean hasFeature(String feature) {
    return this.connection.supportsFeature(feature);
  }

  private static String getSqlCapability() {
    return DriverInfo.getSupportedOperations();
  }

  /**
   * An explicit IsUpdateable attribute on the table wins. Otherwise views default to false and
   * everything else to true. A non-empty type argument overrides the table's own type. For
   * example, a TABLE with no attribute gives true, and one whose attribute is false gives false.
   */
  private static String isUpdateableValue(TableInfo table, String type) throws SchemaException{
    boolean defaultValue;

    if(StringUtils.isNullOrEmpty(type))
      type = table.getType();

    if(StringUtils.equalsIgnoreCase("VIEW", type)){
      defaultValue = false;
    } else {
      defaultValue = true;
    }
    return StringUtils.toBoolean(table.getAttribute("IsUpdateable"), defaultValue) ? "true" : "false";
  }

  private static String[] getSupportedOperators(){
    return DriverInfo.getOperators();
  }


  /**
   * Starts from every table mapping and adds each view mapping whose column name is not already
   * present, comparing names case-insensitively. With tables [Owner=a] and views [owner=b,
   * Text=c], the result is [Owner=a, Text=c].
   */
  private static List<ColumnMapping> getAllCustomColumns() throws SchemaException {
    ensureCustomTables();
    ensureCustomViews();

    List<ColumnMapping> allColumns = new ArrayList<ColumnMapping>();
    for (ColumnMapping column : customTables) {
      allColumns.add(column);
    }

    for (ColumnMapping viewCol : customViews) {
      boolean found = false;
      for (ColumnMapping allCol : allColumns) {
        if (allCol.matches(viewCol)) {
          found = true;
          break;
        }
      }

      if (!found) {
        allColumns.add(viewCol);
      }
    }

    return allColumns;
  }

  /**
   * Each ensure method loads its mapping list only on first use. Every caller of these methods
   * holds the shared lock while calling them.
   */
  private static void ensureCustomCatalogs() throws SchemaException {
    if (customCatalogs == null) {
      customCatalogs = loadCustomColumns(SysOption.CustomizedSysCatalogs);
    }
  }

  private static void ensureCustomTables() throws SchemaException {
    if (customTables == null) {
      customTables = loadCustomColumns(SysOption.CustomizedSysTables);
    }
  }

  private static void ensureCustomViews() throws SchemaException {
    if (customViews == null) {
      customViews = loadCustomColumns(SysOption.CustomizedSysViews);
    }
  }

  private static void ensureCustomTableColumns() throws SchemaException {
    if (customTableColumns == null) {
      customTableColumns = loadCustomColumns(SysOption.CustomizedSysTableColumns);
    }
  }

  private static void ensureCustomViewColumns() throws SchemaException {
    if (customViewColumns == null) {
      customViewColumns = loadCustomColumns(SysOption.CustomizedSysViewColumns);
    }
  }

  /**
   * Collects every value the WHERE clause gives for symbol, in order. Returns null, not an empty
   * array, when the symbol does not appear.
   */
  private String[] resolveParamValues(SelectStatement query, String symbol, ParameterCollection params) throws Exception {
    ValueNode[] values =
      SchemaUtils.findValues(query.getWhere(), symbol);

    if (values != null && values.length != 0) {
      String[] strValue = new String[values.length];
      for (int i = 0; i < values.length; i ++) {
        // A parameter placeholder is looked up in params, and a missing parameter raises a 400
        // error. Any other node is evaluated and converted to a string.
        if (values[i] instanceof ParameterNode) {
          Parameter v = SchemaUtils.findParameter(params,
                                                        ((ParameterNode)values[i]).getName());
          if (v == null) {
            throw ErrorFactory.create(
                      "400",
                      Messages.format(
              "Parameter {0} was not found in the parameter collection.",
                      new Object[]{((ParameterNode)values[i]).getName()}));
          }
          strValue[i] = v.getValue();
        }
        else {
          Value val = values[i].evaluate();
          if (val.getType() == ValueType.NULL) {
            strValue[i] = null;
          }
          strValue[i] = val.asString(null);
        }
      }
      return strValue;
    }
    return null;
  }

  /**
   * Looks up a WHERE value without considering pseudo columns.
   */
  private String getParamString(SelectStatement query, String symbol, ParameterCollection params) throws Exception {
    return resolveParam(query, symbol, params, false);
  }

  /**
   * The symbol is first matched against the select list by alias or name. On a match, the lookup
   * uses the column's real name and, if that finds nothing, retries with its alias. For example,
   * with SELECT TableName AS t, asking for TableName tries TableName first and then t.
   */
  private String resolveParam(SelectStatement query,
                                     String symbol,
                                     ParameterCollection params,
                                     boolean includePseudo) throws Exception
  {
    String found = symbol;
    String origSymbol = symbol;
    for (ColumnExpression field : query.getColumns()) {
      if (symbol.equalsIgnoreCase(field.getAlias()) ||
          symbol.equalsIgnoreCase(field.getName())) {
        found = field.getName();
        origSymbol = field.getAlias();
        break;
      }
    }

    String val = resolveParamOrColumn(query, found, params, includePseudo);
    if (val == null && !found.equalsIgnoreCase(origSymbol)) {
      val = resolveParamOrColumn(query, origSymbol, params, includePseudo);
    }

    return val;
  }

  /**
   * Returns null when the symbol has no value in the WHERE clause or its literal value is NULL. A
   * parameter placeholder is resolved from params and raises a 400 error when the parameter is
   * missing. Any other node is evaluated and converted to a string.
   */
  private String resolveParamOrColumn(SelectStatement query,
                                                  String symbol,
                                                  ParameterCollection params,
                                                  boolean includePseudo) throws Exception
  {
    ValueNode s = SchemaUtils.findValue(query.getWhere(),
                                               symbol, includePseudo);

    if (s == null) {
      return null;
    }
    else if (s instanceof ParameterNode) {
      Parameter v = SchemaUtils.findParameter(params,
          ((ParameterNode)s).getName());
      if (v == null) {
        throw ErrorFactory.create("400",
          Messages.format(
            "Parameter {0} was not found in the parameter collection.",
            new Object[]{((ParameterNode)s).getName()}));
      }
      return v.getValue();
    }
    else {
      Value val = s.evaluate();
      if (val.getType() == ValueType.NULL) {
        return null;
      }
      return val.asString(null);
    }
  }

  /**
   * Pairs an output column name with the attribute name that is read from the source catalog,
   * table, view or column definition.
   */
  private class ColumnMapping {
    public String columnName;
    public String sourceName;

    public ColumnMapping(String cname, String sname) {
      this.columnName = cname;
      this.sourceName = sname;
    }

    /**
     * Two mappings match when their output names are equal, ignoring case; source names are not
     * compared.
     */
    public boolean matches(ColumnMapping col) {
      if (StringUtils.equalsIgnoreCase(this.columnName, col.columnName)) {
        return true;
      }
      return false;
    }
  }
}
