/*
 * Drives the LinkedIn driver end to end against a local HTTPS server that is started once on a
 * free port. Each test opens a DriverConnection whose settings point the proxy at that server,
 * runs SQL through LinkedinRelationResolver.applyProjection, and reads the ResultReader back as
 * strings. The shared base string carries the token, proxy and certificate settings, and tests
 * append their own semicolon-separated settings after it; the 401 test shows that a later
 * OAuthAccessToken overrides the earlier one. Paging is checked by setting Verbosity=3 with a
 * Logfile in the JUnit temporary directory and counting the logged GET lines. INSERT results are
 * checked by reading sys_identity and sys_querystats through SysTableMetadataTest.rows.
 */
package TalriTra;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Statements run over HTTPS against the LinkedIn API stand-in (stubs/linkedin-api). */
class LinkedInDriverTest {
  /**
   * Connection string prefix shared by every test; startApi sets it once before any test runs, so
   * it is static.
   */
  static String base;

  /**
   * A fresh directory for each test, holding the log files that are read back after a query.
   */
  @TempDir
  Path dir;

  /**
   * Port 0 lets start pick a free port, and the port it returns becomes ProxyPort. SSLServerCert=*
   * accepts the local server's certificate, which an empty SSLServerCert refuses in
   * apiErrorsCarryTheStatusAndMessage.
   */
  @BeforeAll
  static void startApi() throws Exception {
    base = "OAuthAccessToken=t1;ProxyServer=127.0.0.1;ProxyPort=" + stubs.linkedin.LinkedInApiStandIn.start(0) + ";SSLServerCert=*";
  }

  /**
   * Opens a new connection on each call, so settings such as PageSize or Logfile do not carry over
   * between statements; the same object is passed as both resolver arguments. At most 1000 rows
   * are read, and each row is its column values read as VARCHAR and joined with '|', for example
   * "1002|Globex Analytics".
   */
  static List<String> rows(String settings, String sql) throws Exception {
    DriverConnection conn = new DriverConnection(base + settings);
    ResultReader r = new LinkedinRelationResolver(conn, conn).applyProjection(Query.parse(sql), null, 1000);
    List<String> rows = new ArrayList<String>();
    while (r.next()) {
      StringBuilder sb = new StringBuilder();
      for (int i = 0; i < r.getColumns().length; i++)
        sb.append(i > 0 ? "|" : "").append(r.getValue(i, Types.VARCHAR));
      rows.add(sb.toString());
    }
    return rows;
  }

  @Test
  void everyTableAnswersAndPagesAreFollowed() throws Exception {
    // Every table must return at least one row, and tables that need a key get it in the WHERE.
    // The SQL fragment is the assertion message, so a failing case names its table.
    for (String sql : new String[] { "Profile", "Positions", "CompanyDetails WHERE CompanyId='1001'",
        "CompanyLocations WHERE CompanyId='1001'", "CompanyList", "Comments WHERE UpdateId='urn:li:share:6001'", "Connections",
        "CompanyFollowerCount WHERE CompanyId='1001'", "CompanyUpdateStatistics WHERE CompanyId='1001'",
        "CompanyStatusUpdates WHERE CompanyId='1001'", "CompanyJobUpdates", "CompanyFollowerStatistics WHERE CompanyId='1001'",
        "AdAccounts", "AdCampaignGroups", "AdCampaigns", "AdCreatives",
        "AdAnalytics WHERE ReportStartTime='2024-01-08' AND ReportEndTime='2024-03-07'", "AdAudienceCount",
        "AdBudgetPricing WHERE Account='502840441'", "AdDegrees", "AdFieldsOfStudy", "AdIndustries", "AdJobFunctions", "AdLocations",
        "AdSeniorities", "AdSkills", "AdTitles", "AdConversions WHERE Account='urn:li:sponsoredAccount:502840441'",
        "AdCampaignRecommendations WHERE Campaign='urn:li:sponsoredCampaign:14000001'",
        "AdCampaignInsights WHERE Campaign='urn:li:sponsoredCampaign:14000001'",
        "AdThirdPartyTracking WHERE Creative='urn:li:sponsoredCreative:90001'",
        "AdForms WHERE Account='urn:li:sponsoredAccount:502840441'" })
      assertFalse(rows("", "SELECT * FROM " + sql).isEmpty(), sql);

    // With PageSize=2, the three CompanyList rows take two requests, at start=0 and start=2.
    // Exactly two log lines show that paging stops after the short second page.
    Path log = dir.resolve("log.txt");
    assertEquals(List.of("urn:li:organization:1001", "urn:li:organization:1002", "urn:li:organization:1003"),
        rows(";PageSize=2;Verbosity=3;Logfile=" + log, "SELECT Id FROM CompanyList"));
    List<String> lines = Files.readAllLines(log);
    assertEquals(2, lines.size());
    assertTrue(lines.get(0).endsWith("GET https://api.linkedin.com/v2/organizationAcls?q=roleAssignee&start=0&count=2"), lines.get(0));
    assertTrue(lines.get(1).endsWith("GET https://api.linkedin.com/v2/organizationAcls?q=roleAssignee&start=2&count=2"), lines.get(1));
  }

  @Test
  void companyIdComesFromTheWhereOrTheConnection() throws Exception {
    // A full organization URN in the WHERE is reduced to its id, and a CompanyId connection
    // setting fills in a missing WHERE. An unknown id yields no rows rather than an error, while
    // having neither source raises SchemaException.
    assertEquals(List.of("Acme Widgets"), rows("", "SELECT Name FROM CompanyDetails WHERE CompanyId = 'urn:li:organization:1001'"));
    assertEquals(List.of("1002|Globex Analytics"), rows(";CompanyId=1002", "SELECT CompanyId, Name FROM CompanyDetails"));
    assertEquals(List.of(), rows("", "SELECT Name FROM CompanyDetails WHERE CompanyId = '9999'"));
    SchemaException ex = assertThrows(SchemaException.class, () -> rows("", "SELECT Name FROM CompanyDetails"));
    assertTrue(ex.getMessage().startsWith("Company Id is required for table [CompanyDetails]."), ex.getMessage());
  }

  @Test
  void followerStatisticsGiveARowPerEntry() throws Exception {
    // Each category's entries become separate rows, holding the category name, the entry's type
    // and its count. These assertions check membership, not order or row count.
    List<String> rows = rows("", "SELECT Category, Type, OrganicFollowerCount FROM CompanyFollowerStatistics WHERE CompanyId = '1001'");
    assertTrue(rows.contains("followerCountsByAssociationType|EMPLOYEE|3"), rows.toString());
    assertTrue(rows.contains("followerCountsBySeniority|Senior|3"), rows.toString());
    assertTrue(rows.contains("followerCountsByIndustry|Computer Software|3"), rows.toString());
  }

  @Test
  void apiErrorsCarryTheStatusAndMessage() {
    // A 401 from the server becomes SchemaException, with the HTTP status as the code and the
    // API's message as the text.
    SchemaException ex = assertThrows(SchemaException.class, () -> rows(";OAuthAccessToken=bad", "SELECT Id FROM CompanyList"));
    assertEquals("401", ex.getCode());
    assertEquals("Invalid access token", ex.getMessage());
    // no answer at all (the stand-in's certificate refused): HttpClient's own error comes through
    ex = assertThrows(SchemaException.class, () -> rows(";SSLServerCert=", "SELECT Id FROM CompanyList"));
    assertTrue(ex.getMessage().startsWith("The request to https://api.linkedin.com/v2/organizationAcls"), ex.getMessage());
  }

  @Test
  void aRequestHandlerReadsEachRequestOnItsOwn() throws Exception {
    // Uses the request handler directly, without a resolver. The inputs give the token, the
    // method, the URL, and the path of the array whose elements become items.
    ExecutionContext ctx = new ExecutionContext(new DriverConnection(base).getProperties(), base);
    ConnectionProperties inputs = new ConnectionProperties();
    inputs.set("token", "t1");
    inputs.set("requesttype", "GET");
    inputs.set("relativexPath", "/json/elements");
    inputs.set("url", "https://api.linkedin.com/v2/organizationAcls?q=roleAssignee&start=0&count=2");
    List<ConnectionProperties> items = new ArrayList<ConnectionProperties>();
    LinkedInRequestHandler handler = new LinkedInRequestHandler();
    // Sending the same inputs twice through one handler gives 2 + 2 = 4 items, so the second
    // response is read in full and is not affected by the first.
    ctx.sendRequest(handler, inputs, items::add);
    ctx.sendRequest(handler, inputs, items::add);
    assertEquals(4, items.size());
  }

  @Test
  void inListsAndLaterPagesOfAdsTables() throws Exception {
    // The IN list on Status keeps both ACTIVE and PAUSED campaigns, in the order the API returns
    // them.
    assertEquals(List.of("14000001|ACTIVE", "14000002|ACTIVE", "14000003|PAUSED"), rows("",
        "SELECT Id, Status FROM AdCampaigns WHERE Account = 'urn:li:sponsoredAccount:502840441' AND Status IN ('ACTIVE', 'PAUSED')"));
    Path log = dir.resolve("ads.txt");
    String sql = "SELECT PivotValue FROM AdAnalytics WHERE Pivot = 'ACCOUNT' AND ReportStartTime = '2024-01-08' AND ReportEndTime = '2024-03-07'";
    List<String> all = rows("", sql);
    // PageSize=1 must return the same rows as the default page size. It sends one logged request
    // per row, and the first request starts at 0.
    assertEquals(all, rows(";PageSize=1;Verbosity=3;Logfile=" + log, sql));
    List<String> lines = Files.readAllLines(log);
    assertEquals(all.size(), lines.size());
    assertTrue(lines.get(0).endsWith("&start=0&count=1"), lines.get(0));
  }

  @Test
  void insertPostsAndALaterSelectReturnsIt() throws Exception {
    // The INSERT goes through applyProjection like a SELECT. The identity of the new row is then
    // recorded in sys_identity on this same connection.
    DriverConnection conn = new DriverConnection(base);
    new LinkedinRelationResolver(conn, conn).applyProjection(
        Query.parse("INSERT INTO CompanyStatusUpdates (Author, Text) VALUES ('urn:li:organization:1002', 'Hello from SQL')"), null, 1);
    // sys_identity holds one row for the insert: the share URN the server returned, the operation
    // INSERTED, and a null message.
    List<List<String>> identity = SysTableMetadataTest.rows(conn, "SELECT Id, Operation, Message FROM sys_identity");
    String id = identity.get(0).get(0);
    assertTrue(id.startsWith("urn:li:share:"), id);
    assertEquals(List.of(Arrays.asList(id, "INSERTED", null)), identity);
    // A separate new connection sees the post, so it was stored on the server and not in the
    // connection.
    assertEquals(List.of(id + "|Hello from SQL"), rows("", "SELECT Id, Text FROM CompanyStatusUpdates WHERE CompanyId = '1002' AND Text LIKE 'Hello%'"));

    // When Text is missing, the INSERT fails. sys_identity then holds a null id and the message
    // prefixed with "500:".
    SchemaException ex = assertThrows(SchemaException.class, () -> new LinkedinRelationResolver(conn, conn).applyProjection(
        Query.parse("INSERT INTO CompanyStatusUpdates (Author) VALUES ('urn:li:organization:1002')"), null, 1));
    assertEquals("Not enough parameters in the insert query : ', text' are required.", ex.getMessage());
    assertEquals(List.of(Arrays.asList(null, "500:" + ex.getMessage())), SysTableMetadataTest.rows(conn, "SELECT Id, Message FROM sys_identity"));
    // Both INSERTs appear in sys_querystats as finished: the successful one with 1 affected row
    // and the refused one with 0.
    assertEquals(List.of(List.of("false", "1"), List.of("false", "0")),
        SysTableMetadataTest.rows(conn, "SELECT IsRunning, AffectedRows FROM sys_querystats WHERE Sql LIKE 'INSERT%'"));

    // the connection's CompanyId does not steer an INSERT; Readonly=true refuses one before any request
    DriverConnection company = new DriverConnection(base + ";CompanyId=1002");
    new LinkedinRelationResolver(company, company).applyProjection(
        Query.parse("INSERT INTO CompanyStatusUpdates (Author, Text) VALUES ('urn:li:organization:1002', 'Second post')"), null, 1);
    DriverConnection readonly = new DriverConnection(base + ";Readonly=true");
    ex = assertThrows(SchemaException.class, () -> new LinkedinRelationResolver(readonly, readonly).applyProjection(
        Query.parse("INSERT INTO CompanyStatusUpdates (Author, Text) VALUES ('urn:li:organization:1002', 'Not sent')"), null, 1));
    assertTrue(ex.getMessage().contains("Readonly=true"), ex.getMessage());
    // Only "Second post" comes back: the CompanyId=1002 connection posted it, and the read-only
    // attempt never reached the server.
    assertEquals(List.of("Second post"), rows("", "SELECT Text FROM CompanyStatusUpdates WHERE CompanyId = '1002' AND Text IN ('Second post', 'Not sent')"));
  }

  @Test
  void adsTablesGiveTheComputedSums() throws Exception {
    // The FEMALE audience total is 4, and AdAnalytics pivoted by ACCOUNT names each row by a
    // sponsored account URN.
    assertEquals(List.of("FEMALE|4"), rows("", "SELECT Gender, Total FROM AdAudienceCount WHERE Gender = 'FEMALE'"));
    List<String> byAccount = rows("", "SELECT PivotValue, Impressions FROM AdAnalytics WHERE Pivot = 'ACCOUNT'"
        + " AND ReportStartTime = '2024-01-08' AND ReportEndTime = '2024-03-07'");
    assertFalse(byAccount.isEmpty());
    assertTrue(byAccount.get(0).startsWith("urn:li:sponsoredAccount:"), byAccount.toString());
  }

  @Test
  void relationsAndProjection() throws Exception {
    DriverConnection conn = new DriverConnection(base);
    LinkedinRelationResolver resolver = new LinkedinRelationResolver(conn, conn);
    // Comments rows point at CompanyStatusUpdates through UpdateId. A table with no parent
    // relation gives null, not an empty list.
    Relation r = resolver.getRelations("comments").get(0);
    assertEquals("UpdateId>CompanyStatusUpdates.Id", r.getColumn() + ">" + r.getParentTable() + "." + r.getParentColumn());
    assertNull(resolver.getRelations("Profile"));
    // An unqualified projected column gets the table name as its prefix, while a qualified one
    // keeps its alias. The resulting list is stored comma-joined in the resolver's _projection
    // property.
    resolver.applyProjection(Query.parse("SELECT Id, c.Name FROM CompanyList c"), null, 10);
    assertEquals("CompanyList.Id,c.Name", resolver.properties.get("_projection"));
  }

  @Test
  void percentSignsAreStrippedFromNumberColumns() throws Exception {
    // The hook reads the table name from the context in prepare, so prepare runs before apply.
    // CostInUsd, a number column, loses its percent sign, while PivotValue keeps its percent sign.
    ExecutionContext ctx = new ExecutionContext(new ConnectionProperties(), "");
    ctx.setValue("tablename", "AdAnalytics");
    PercentSignStripper hook = new PercentSignStripper();
    hook.prepare(ctx);
    ConnectionProperties row = new ConnectionProperties();
    row.set("CostInUsd", "1.5%");
    row.set("PivotValue", "50%");
    hook.apply(row);
    assertEquals("1.5", row.get("CostInUsd"));
    assertEquals("50%", row.get("PivotValue"));
  }

  @Test
  void driverInfo() {
    // Keys with no entry, such as SNO or nope, give null rather than throwing.
    assertEquals("19.0.7354.0", DriverInfo.getInfo("version"));
    assertTrue(DriverInfo.getInfo("License").startsWith("Unlicensed"));
    assertNull(DriverInfo.getInfo("SNO"));
    assertNull(DriverInfo.getInfo("nope"));
    PropertyTable props = DriverInfo.connectionProperties();
    assertEquals(53, props.size());
    // An empty connection string still reports the default page size of 100.
    assertEquals("100", new DriverConnection("").getProperty("pagesize"));
    assertTrue(List.of(DriverInfo.sensitivePropertyNames()).contains("ProxyPassword"));
    // Supported operations come back as one comma-terminated string, and operators come back as an
    // array.
    assertEquals("oauth,select,insert,", DriverInfo.getSupportedOperations());
    assertArrayEquals(new String[] { "=", ">", "<", ">=", "<=", "AND" }, DriverInfo.getOperators());
  }
}
