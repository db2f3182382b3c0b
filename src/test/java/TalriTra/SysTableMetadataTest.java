/*
 * Runs SQL against the sys_* tables through SysTableMetadata and checks the rows, with every value
 * read back as text. The helpers build a Command from the parsed SQL, bind named or positional
 * parameters, and walk the ResultReader. The tests cover case-insensitive filters on catalogs,
 * schemas, sqlinfo and sync status, the masking of secret connection properties, query statistics,
 * reading a status table through a cache connection, the global options, and the errors raised for
 * unknown tables, missing parameters and statements other than SELECT. ConfigStore.instance is
 * global, so any option one test sets stays visible to the other tests.
 */
package TalriTra;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Timestamp;
import java.sql.Types;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.jupiter.api.Test;

/**
 * The sys_* tables that need no table schema, answered from the connection, the driver info and
 * the global options.
 */
class SysTableMetadataTest {
  /**
   * PageSize=50 is the value that sys_connection_props is expected to show against that property's
   * default of 100.
   */
  static final String URL = "jdbc:linkedin:InitiateOAuth=OFF;OAuthAccessToken=x;PageSize=50";

  /**
   * Mode 0 returns rows; QueryModes.SCHEMA_ONLY returns only the columns.
   */
  static ResultReader run(DriverConnection conn, String sql, ParameterCollection params, int mode) throws Exception {
    return new SysTableMetadata(conn).executeQuery(new Command(Query.parse(sql)), params, mode);
  }

  /** The rows as text, each value read as VARCHAR. */
  static List<List<String>> rows(DriverConnection conn, String sql, String... params) throws Exception {
    // Parameters are given as name/value pairs: rows(sql, "c", "acme") binds @c to "acme", so
    // params must have an even length.
    ParameterCollection p = new ParameterCollection();
    for (int i = 0; i < params.length; i += 2)
      p.add(new Parameter(params[i], params[i + 1]));
    ResultReader r = run(conn, sql, p, 0);
    List<List<String>> rows = new ArrayList<List<String>>();
    while (r.next()) {
      List<String> row = new ArrayList<String>();
      for (int i = 0; i < r.getColumns().length; i++)
        row.add((String) r.getValue(i, Types.VARCHAR));
      rows.add(row);
    }
    return rows;
  }

  static List<List<String>> rows(String sql, String... params) throws Exception {
    return rows(new DriverConnection(URL), sql, params);
  }

  @Test
  void describesSysTablesAndRefusesOthers() throws Exception {
    SysTableMetadata meta = new SysTableMetadata(new DriverConnection(URL));
    // The upper-case name is accepted for sys_tables, which has five columns; the third is a
    // VARCHAR of length 512.
    ColumnDefinition[] cols = meta.getColumns(null, null, "SYS_TABLES");
    assertEquals(5, cols.length);
    assertEquals("CatalogName", cols[0].getName());
    assertEquals("Description", cols[4].getName());
    assertEquals(Types.VARCHAR, cols[2].getDataType());
    assertEquals(512, cols[2].getLength());
    SchemaException ex = assertThrows(SchemaException.class, () -> meta.getColumns(null, null, "nope"));
    assertEquals("The table [nope] does not exist.", ex.getMessage());
  }

  @Test
  void catalogsAndSchemas() throws Exception {
    // The driver reports a single catalog, Acme, whose only schema is LinkedIn.
    assertEquals(List.of(List.of("Acme")), rows("SELECT * FROM sys_catalogs"));
    assertEquals(List.of(List.of("Acme", "LinkedIn")), rows("SELECT * FROM sys_schemas WHERE CatalogName='Acme'"));
    // The parameter value "acme" still matches "Acme", so the CatalogName filter ignores case.
    assertEquals(List.of(List.of("LinkedIn")), rows("SELECT SchemaName FROM sys_schemas WHERE CatalogName=@c", "c", "acme"));
    assertEquals(0, rows("SELECT * FROM sys_schemas WHERE CatalogName LIKE 'X%'").size());
  }

  @Test
  void noStoredProcedures() throws Exception {
    assertEquals(0, rows("SELECT * FROM sys_procedures").size());
    assertEquals(0, rows("SELECT * FROM sys_procedureparameters WHERE ProcedureName LIKE '%'").size());
  }

  @Test
  void connectionPropsShowTheConnectionsValuesButNoSecrets() throws Exception {
    DriverConnection conn = new DriverConnection(URL + ";OAuthClientSecret=s;ProxyPassword=p;_persist_state=t");
    List<List<String>> all = rows(conn, "SELECT Name,Default,Value,Category FROM sys_connection_props");
    // All 54 connection properties are listed; the secrets set in the URL, and _persist_state,
    // come back with an empty default and a null value.
    assertEquals(54, all.size());
    assertTrue(all.contains(Arrays.asList("Page Size", "100", "50", "Miscellaneous")));
    assertTrue(all.contains(Arrays.asList("OAuth Client Secret", "", null, "OAuth")));
    assertTrue(all.contains(Arrays.asList("Proxy Password", "", null, "Proxy")));
    assertTrue(all.contains(Arrays.asList("_persist_state", "", null, "Session")));
  }

  @Test
  void sqlInfoFiltersOnNameWithEqualsAndLikeOnly() throws Exception {
    // The name filter ignores case, and the operator list shown is the one the driver reports.
    assertEquals(List.of(List.of("SUPPORTED_OPERATORS", "=, >, <, >=, <=, AND")),
        rows("SELECT * FROM sys_sqlinfo WHERE NAME='supported_operators'"));
    assertEquals(List.of(List.of("oauth,select,insert,")), rows("SELECT VALUE FROM sys_sqlinfo WHERE NAME LIKE 'SQL_C%'"));
    // An operator other than = or LIKE on NAME gives no rows at all, rather than filtering.
    assertEquals(0, rows("SELECT * FROM sys_sqlinfo WHERE NAME <> 'COUNT'").size());
    // Setting Dialect adds one DIALECT row (26 becomes 27), and with the mysql dialect COUNT is
    // reported as NO.
    assertEquals(26, rows("SELECT * FROM sys_sqlinfo").size());
    List<List<String>> dialect = rows(new DriverConnection(URL + ";Dialect=mysql"), "SELECT * FROM sys_sqlinfo");
    assertEquals(27, dialect.size());
    assertTrue(dialect.contains(List.of("DIALECT", "mysql")));
    assertTrue(dialect.contains(List.of("COUNT", "NO")));
    // a connection layer that fails to give its inner layer ends the walk
    DriverConnection failing = new DriverConnection(URL) {
      @Override
      public ConnectionLayer getConnectionLayer() {
        return () -> {
          throw new IllegalStateException("closed");
        };
      }
    };
    // The preemptive timeout makes a walk that failed to stop fail the test instead of hanging;
    // with the layer walk ended, SUPPORTSENHANCEDSQL reads false.
    assertEquals(List.of(List.of("SUPPORTSENHANCEDSQL", "false")), assertTimeoutPreemptively(Duration.ofSeconds(10),
        () -> rows(failing, "SELECT * FROM sys_sqlinfo WHERE NAME='SUPPORTSENHANCEDSQL'")));
  }

  @Test
  void queryStatsListTheConnectionsQueriesAndSeeItselfRunning() throws Exception {
    DriverConnection conn = new DriverConnection(URL);
    rows(conn, "SELECT * FROM sys_catalogs");
    // The "?" placeholder is bound through a parameter named "1".
    List<List<String>> stats = rows(conn, "SELECT Sql, IsRunning, AffectedRows FROM sys_querystats WHERE ConnectionId=?", "1",
        conn.getConnectionId());
    // Queries are listed in the order they ran on this connection: the earlier one has finished
    // with one affected row (the single catalog), and the stats query sees itself still running
    // with 0.
    assertEquals(List.of("SELECT * FROM sys_catalogs", "false", "1"), stats.get(0));
    assertEquals(List.of("SELECT Sql, IsRunning, AffectedRows FROM sys_querystats WHERE ConnectionId=?", "true", "0"), stats.get(1));
    assertEquals(2, stats.size());
  }

  @Test
  void syncStatusReadsTheStatusTableOfTheCacheDatabase() throws Exception {
    // The named in-memory H2 database lives while this connection is open, so the driver below can
    // reach it through CacheConnection.
    try (Connection h2 = DriverManager.getConnection("jdbc:h2:mem:sysstatus")) {
      DataSourceAdapter db = new DataSourceAdapter(h2);
      // The status table is created and filled through the default handler, so it has the layout
      // that sys_syncstatus reads.
      StatusTableHandler handler = SyncStatusManager.defaultHandler().bind(null, db, new TableName(null, null, "CDATA_SYNC_STATUS"), null);
      handler.createTable();
      for (String table : new String[] { "CompanyList", "Comments" }) {
        SyncStatus s = new SyncFactory().createStatus(new SyncTable(table, "SELECT * FROM " + table), "dest", table);
        s.set("LastModTime", Timestamp.from(Instant.parse("2024-01-02T03:04:05Z")));
        s.set("AffectedRows", 7L);
        handler.insertStatus(s);
      }
      DriverConnection conn = new DriverConnection(URL + ";CacheDriver=org.h2.Driver;CacheConnection=jdbc:h2:mem:sysstatus");
      // The stored query is "SELECT * FROM CompanyList", so the lower-case filter matches it only
      // because the comparison ignores case.
      ResultReader r = run(conn, "SELECT ReplicateId, LastModTime, AffectedRows FROM sys_syncstatus WHERE Query='select * from CompanyList'",
          null, 0);
      assertTrue(r.next());
      assertEquals("dest.CompanyList", r.getValue(0, Types.VARCHAR));
      // Read as VARCHAR, the timestamp is formatted in UTC with a +0000 offset; read as TIMESTAMP,
      // it is the same instant.
      assertEquals("2024-01-02T03:04:05+0000", r.getValue(1, Types.VARCHAR));
      assertEquals(Instant.parse("2024-01-02T03:04:05Z"), ((Timestamp) r.getValue(1, Types.TIMESTAMP)).toInstant());
      assertEquals(7L, r.getValue(2, Types.BIGINT));
      assertFalse(r.next());
      assertEquals(2, rows(conn, "SELECT * FROM sys_syncstatus").size());
    }
    // A connection without cache properties has no status table to read, so sys_syncstatus is
    // empty.
    assertEquals(0, rows("SELECT * FROM sys_syncstatus").size());
  }

  @Test
  void optionsListTheGlobalConfig() throws Exception {
    // String arrays are shown joined with commas; sys_sqlinfo shows the same value upper-cased as
    // STRING_FUNCTIONS.
    ConfigStore.instance.set(SysOption.SortTables, false);
    ConfigStore.instance.set(SysOption.StringFunctions, new String[] { "len", "lower" });
    assertEquals(List.of(List.of("SortTables", "false"), List.of("StringFunctions", "len,lower")), rows("SELECT * FROM sys_options"));
    assertEquals(List.of(List.of("len,lower")), rows("SELECT Value FROM sys_options WHERE Name LIKE 'string%'"));
    assertTrue(rows("SELECT * FROM sys_sqlinfo WHERE NAME='STRING_FUNCTIONS'").contains(List.of("STRING_FUNCTIONS", "LEN,LOWER")));
  }

  @Test
  void informationIsOneRowAndUnlicensed() throws Exception {
    List<List<String>> info = rows("SELECT Product, Version, Datasource, License, DataSyncVersion FROM sys_information");
    assertEquals(List.of(List.of("Acme JDBC Driver for LinkedIn 2019", "19.0.7354.0", "LinkedIn", LicenseManager.getLicenseDesc(), "Starter")),
        info);
  }

  @Test
  void schemaOnlyAndFalseWhereGiveColumnsWithoutRows() throws Exception {
    // In schema-only mode the alias names the column and no row is read; a WHERE that is always
    // false likewise gives the columns with no rows.
    ResultReader r = run(new DriverConnection(URL), "SELECT CatalogName AS c FROM sys_catalogs", null, QueryModes.SCHEMA_ONLY);
    assertEquals("c", r.getColumns()[0].getName());
    assertFalse(r.next());
    assertEquals(0, rows("SELECT * FROM sys_catalogs WHERE 1=0").size());
  }

  @Test
  void refusesUnknownTablesMissingParametersAndNonSelects() throws Exception {
    DriverConnection conn = new DriverConnection(URL);
    assertThrows(SchemaException.class, () -> run(conn, "SELECT * FROM sys_nope", null, 0));
    // A referenced @c that has no bound value fails with code "400", the same code as the INSERT
    // below.
    SchemaException missing = assertThrows(SchemaException.class, () -> run(conn, "SELECT * FROM sys_schemas WHERE CatalogName=@c", null, 0));
    assertEquals("400", missing.getCode());
    SchemaException insert = assertThrows(SchemaException.class,
        () -> run(conn, "INSERT INTO sys_catalogs (CatalogName) VALUES ('x')", null, 0));
    assertEquals("400", insert.getCode());
  }
}
