/*
 * Checks, without any network, how parsed SQL becomes LinkedIn v2 request paths. plan builds a
 * QueryBuilder from the bundled column set of the statement's table and copies that set's options
 * into it before toUrl is called. ads runs AnalyticsQueryBuilder, which needs init and the
 * allowedcolumns option before buildSelectQuery. The tests cover paging parameters, URN handling,
 * date conversion, the required-column check for INSERT, and the errors raised for invalid ads
 * input.
 */
package TalriTra;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** SQL statements to LinkedIn v2 request URLs, with the bundled table schemas. */
class LinkedInUrlTest {
  /**
   * The schema is found from the table name in the parsed statement, and its options are copied
   * one by one into the builder's settings.
   */
  private static QueryBuilder plan(String sql) throws Exception {
    Query q = Query.parse(sql);
    ColumnSet columns = SchemaUtils.getColumnSet(null, q.getStatement().getTableName());
    QueryBuilder plan = new QueryBuilder(q.getStatement(), columns, q.getType());
    ConnectionProperties options = new ConnectionProperties();
    columns.getOptions().forEach(options::set);
    plan.setOptions(options);
    return plan;
  }

  /**
   * init receives the lowercased table name, and the schema's allowedcolumns option tells the
   * builder which columns it accepts before the URL is built.
   */
  private static String ads(String sql) throws Exception {
    Query q = Query.parse(sql);
    String table = q.getStatement().getTableName();
    ColumnSet columns = SchemaUtils.getColumnSet(null, table);
    AnalyticsQueryBuilder b = new AnalyticsQueryBuilder();
    b.init(null, q.getStatement(), q.getType(), columns, table.toLowerCase());
    b.parseAllowedColumns(columns.getOptions().get("allowedcolumns"));
    return b.buildSelectQuery();
  }

  @Test
  void selectStatementsBecomeRequestPaths() throws Exception {
    // The default count is 50. A WHERE on Id switches to the people/id={id} endpoint, with the URN
    // reduced to its last segment, abc.
    assertEquals("me?start=0&count=50", plan("SELECT * FROM Profile").toUrl());
    assertEquals("people/id=abc?start=0&count=50", plan("SELECT * FROM Profile WHERE Id = 'urn:li:person:abc'").toUrl());
    // the later comparison on a name replaces the earlier one; the table extracts the id from a URN
    QueryBuilder p = plan("SELECT Name FROM [LinkedIn].[CompanyDetails] WHERE CompanyId = '7' AND CompanyId = 'urn:li:organization:1001'");
    // A page size of 250 is capped to count=100 in the URL.
    p.setPageSize("250");
    assertEquals("organizations/1001?start=0&count=100", p.toUrl());
    assertEquals("1001", p.getCompanyId());
    p = plan("SELECT * FROM CompanyStatusUpdates WHERE CompanyId = '1001'");
    // A page size of 0 gives count=1, and so does the non-number "many". The author URN is
    // percent-encoded inside List(...), and the company id is also kept as an internal column.
    p.setPageSize("0");
    assertEquals("ugcPosts?q=authors&authors=List(urn%3Ali%3Aorganization%3A1001)&start=0&count=1", p.toUrl());
    assertEquals("1001", p.getInternalColumns().get("companyid"));
    p.setPageSize("many");
    assertTrue(p.toUrl().endsWith("&count=1"));
    // a comparison on a date column sends epoch milliseconds
    assertEquals("adAnalyticsV2?reportStartTime=1704672000000&start=0&count=50",
        plan("SELECT * FROM AdAnalytics WHERE ReportStartTime = '2024-01-08'").toUrl());
  }

  @Test
  void insertChecksRequiredColumns() throws Exception {
    // An INSERT maps to the shares endpoint with the default paging, and both given columns are
    // kept.
    QueryBuilder p = plan("INSERT INTO CompanyStatusUpdates (Author, Text) VALUES ('urn:li:organization:1001', 'Hi')");
    assertEquals("shares?start=0&count=50", p.toUrl());
    assertEquals(2, p.getColumns().size());
    // The missing required column is reported when toUrl builds the URL.
    SchemaException ex = assertThrows(SchemaException.class,
        () -> plan("INSERT INTO CompanyStatusUpdates (Author) VALUES ('urn:li:organization:1001')").toUrl());
    assertEquals("Not enough parameters in the insert query : ', text' are required.", ex.getMessage());
    Query q = Query.parse("SELECT * FROM Profile");
    // A DELETE with no column set fails with code 500.
    assertEquals("500", assertThrows(SchemaException.class,
        () -> new QueryBuilder(q.getStatement(), null, StatementType.DELETE).toUrl()).getCode());
  }

  @Test
  void adsRequestUrls() throws Exception {
    // With no condition, the gender facet lists both values. A Gender condition narrows it, and
    // each further facet adds another (or:...) clause inside and:List. The raw conditions are also
    // sent as query parameters, with IN values comma-joined and encoded as 4%2C5.
    assertEquals("audienceCountsV2?q=targetingCriteriaV2&targetingCriteria=(include:(and:List((or:(urn%3Ali%3AadTargetingFacet%3Agenders:List("
        + "urn%3Ali%3Agender%3AMALE,urn%3Ali%3Agender%3AFEMALE))))))", ads("SELECT * FROM AdAudienceCount"));
    assertEquals("audienceCountsV2?q=targetingCriteriaV2&gender=MALE&seniority=4%2C5&targetingCriteria=(include:(and:List((or:(urn%3Ali%3AadTargetingFacet%3Agenders:List("
        + "urn%3Ali%3Agender%3AMALE))),(or:(urn%3Ali%3AadTargetingFacet%3Aseniorities:List(urn%3Ali%3Aseniority%3A4,urn%3Ali%3Aseniority%3A5))))))",
        ads("SELECT * FROM AdAudienceCount WHERE Gender = 'MALE' AND Seniority IN ('4', '5')"));
    // The Industry condition inside an OR group with Total ends up in an exclude clause.
    assertTrue(ads("SELECT * FROM AdAudienceCount WHERE Gender = 'MALE' AND (Industry = '6' OR Total = 5)")
        .contains("exclude:(or:(urn%3Ali%3AadTargetingFacet%3Aindustries:List(urn%3Ali%3Aindustry%3A6)"));
    String url = ads("SELECT Account, Impressions FROM AdAnalytics WHERE Account = '501' AND ReportStartTime = '2024-01-08' AND ReportEndTime = '2024-03-07'");
    // Each report date is split into separate day, month and year fields, and the account id
    // becomes an encoded URN in accounts[0].
    assertEquals("adAnalyticsV2?account=501&reportStartTime=2024-01-08&reportEndTime=2024-03-07&accounts[0]=urn%3Ali%3AsponsoredAccount%3A501"
        + "&dateRange.start.day=8&dateRange.start.month=1&dateRange.start.year=2024&dateRange.end.day=7&dateRange.end.month=3"
        + "&dateRange.end.year=2024&pivot[0]=ACCOUNT&timeGranularity=MONTHLY&q=analytics", url);
    // AdBudgetPricing fills in bid type, campaign type and match type values ahead of the account.
    assertTrue(ads("SELECT * FROM AdBudgetPricing WHERE Account = '501'").startsWith("adBudgetPricing?bidType=CPM&campaignType=TEXT_AD&matchType=EXACT&q=criteriaV2&account=501"));
  }

  @Test
  void adsRequestsRefuseInvalidInput() {
    // Selecting both Account and Campaign as dimensions goes past the analytics finder's limit of
    // one.
    assertEquals("Number of dimensions exceeded. Up to 2 dimensions are allowed for finder method 'statistics' and up to 1 dimension for finder method 'analytics'",
        assertThrows(SchemaException.class, () -> ads("SELECT Account, Campaign FROM AdAnalytics")).getMessage());
    // Industry and Seniority in one OR group are refused, whereas Industry OR Total was accepted
    // above.
    assertEquals("The specified Targeting Criteria is not valid.", assertThrows(SchemaException.class,
        () -> ads("SELECT * FROM AdAudienceCount WHERE Gender = 'MALE' AND (Industry = '4' OR Seniority = '4')")).getMessage());
    assertThrows(SchemaException.class, () -> ads("SELECT * FROM AdAudienceCount WHERE Gender = 'OTHER'"));
    assertThrows(SchemaException.class, () -> ads("SELECT * FROM AdAudienceCount WHERE AgeRange = '(1,2)'"));
    assertEquals("Column Account is required", assertThrows(SchemaException.class, () -> ads("SELECT * FROM AdBudgetPricing")).getMessage());
    assertTrue(assertThrows(SchemaException.class, () -> ads("SELECT * FROM AdBudgetPricing WHERE Account = '501' AND BidType = 'XYZ'"))
        .getMessage().startsWith("The specified condition value is not valid."));
    // Malformed SQL fails while parsing, before any builder runs.
    assertThrows(SchemaException.class, () -> Query.parse("SELECT FROM"));
    assertThrows(SchemaException.class, () -> Query.parse("SELECT Id FROM CompanyList WHERE Id = 12.3.4"));
  }

  @Test
  void urnAndEndpointHelpers() {
    assertArrayEquals(new String[] { "me", "people/id={id}" }, LinkedInTableBase.getEndpoints("PROFILE"));
    // A table with no endpoints gives an empty array rather than null.
    assertEquals(0, LinkedInTableBase.getEndpoints("nope").length);
    assertEquals("123", LinkedInTableBase.lastUrnSegment("urn:li:organization:123"));
    assertEquals("urn:li:organization:123", LinkedInTableBase.toOrganizationUrn("123"));
    // A bare id gains the organization prefix, while a person URN comes back unchanged.
    assertEquals("urn:li:person:5", LinkedInTableBase.toOrganizationUrn("urn:li:person:5"));
    LinkedInTableBase t = new LinkedInTableBase();
    // The URN and the facet name are matched regardless of case here, and a value that is not a
    // URN gives an empty string.
    assertEquals("Computer Software", t.translateUrn("urn:li:industry:4", "Industry"));
    assertEquals("Senior", t.translateUrn("URN:LI:SENIORITY:4", "seniority"));
    assertEquals("", t.translateUrn("4", "Industry"));
  }
}
