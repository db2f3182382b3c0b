/*
 * Sets up tables that read from a remote API and holds helpers they share: it turns a parsed SQL
 * statement into a query plan, finds the company id that some endpoints need, builds JSON bodies
 * from column values and converts URN strings. Callers must run initialize first. It takes the
 * connection, properties and query from the ExecutionContext, applies the connection string and
 * builds the plan, which fills statement, tableName, columns and plan. buildJsonPaths,
 * loadAggregates and resolveCompanyId read that state, so they work only after a non-empty SELECT
 * or INSERT has been planned. getEndpoints, lastUrnSegment and toOrganizationUrn are static and
 * need no state.
 */
package TalriTra;

import static TalriTra.StringUtils.equalsIgnoreCase;
import static TalriTra.StringUtils.isEmpty;

import java.util.List;
import java.util.Vector;

public class LinkedInTableBase {
    /**
     * Names of column metadata properties and markers. The methods below read the same keys as
     * string literals, for example "other:aggregate" in buildJsonPaths and loadAggregates, which
     * equals AGGREGATE_KEY, so a renamed key must be changed in both places.
     */
    public static final String AGGREGATE_KEY = "other:aggregate";
    /**
     * These two keys end in '#' and do not start with "other:". loadAggregates passes the same
     * literals to SchemaUtils.expandAggregate, along with AGGREGATE_KEY.
     */
    public static final String AGGREGATE_XPATHS_KEY = "aggregatexpaths#";
    public static final String AGGREGATE_NAMES_KEY = "aggregatenames#";
    public static final String INTERNAL_COLUMN_NAME_KEY = "other:internalcolumnname";
    public static final String XPATH_KEY = "other:xpath";
    public static final String INSERT_REQUIRED_KEY = "other:insertRequired";
    public static final String EXTRACT_COMPANY_ID_KEY = "other:extractcompanyid";
    public static final String EXTRACT_COMPANY_URN_KEY = "other:extractcompanyurn";
    public static final String RESOURCE_KEY = "other:resource";
    public static final String MIRROR_TO_OUTPUT_KEY = "other:mirrortooutput";
    /**
     * Private, but buildJsonPaths reads this key and INSERT_XPATH_KEY as literals. The internal
     * type overrides the type of an aggregate column, and the insert xpath takes priority over
     * XPATH_KEY when the JSON is built.
     */
    private static final String INTERNAL_TYPE_KEY = "other:internaltype";
    private static final String INSERT_XPATH_KEY = "other:insertxpath";
    public static final String FACET_NAME_KEY = "other:facetname";
    public static final String INTERNAL_FACET_NAME_KEY = "other:internalfacetname";
    public static final String FILTER_NAME_KEY = "other:filtername";
    public static final String INTERNAL_FILTER_NAME_KEY = "other:internalfiltername";
    public static final String DIMENSION_KEY = "other:dimension";
    public static final String PIVOT_VALUE_KEY = "other:pivotvalue";
    public static final String PROJECTION_SUFFIX = "_projection";

    /**
     * Empty until resolveCompanyId succeeds. After that it holds the id taken from the connection
     * or from the plan, and the same value is written to properties under "companyId".
     */
    protected String companyId = "";
    /**
     * Set to true at the start of resolveCompanyId, before any lookup, so it stays true even when
     * that call throws for a missing id.
     */
    protected boolean companyIdResolved = false;
    /**
     * This field and the next four stay null until initialize runs. statement and plan also stay
     * null when the context has no query or an empty one.
     */
    protected ConnectionProperties properties = null;
    protected ExecutionContext context = null;
    protected Query query = null;
    protected ParsedStatement statement = null;
    protected QueryBuilder plan = null;
    /**
     * Set by buildPlan from the statement. It keys the column set, the condition and the
     * getEndpoints lookup, and it fills the error message in resolveCompanyId.
     */
    protected String tableName;
    /**
     * Column definitions for tableName, from SchemaUtils.getColumnSet. loadAggregates walks all of
     * them, while buildJsonPaths uses the plan's columns instead.
     */
    protected ColumnSet columns;
    /**
     * Filled by loadAggregates with one entry per qualifying column. Nothing here clears it, so a
     * second call appends the same columns again.
     */
    protected Vector<Aggregate> aggregates;
    /**
     * Read from the context attribute "connection" in initialize. resolveCompanyId reads its
     * CompanyId property, so it must be set before that call.
     */
    protected Connection connection;

    /**
     * Starts with an empty aggregate list and no connection; every other field keeps its declared
     * default until initialize.
     */
    public LinkedInTableBase() {
        aggregates = new Vector<Aggregate>();
        connection = null;
    }

    // Maps a table name to the API endpoint templates it is read from.
    public static String[] getEndpoints(String resource) {
        // Tests run top to bottom and the first match returns. Each returned string is a path
        // template whose {name} placeholders are filled elsewhere, so "companydetails" yields
        // ["organizations/{companyid}"].
        if (equalsIgnoreCase(resource,
                "profile"))
            return new String[] {"me", "people/id={id}"};
        if (equalsIgnoreCase(resource,
                "positions"))
            return new String[] {"me"};
        // Two table names share one endpoint template here.
        if (equalsIgnoreCase(resource,
                "companydetails")
                || equalsIgnoreCase(resource, "companylocations"))
            return new String[] {"organizations/{companyid}"};
        if (equalsIgnoreCase(resource, "companylist"))
            return new String[] {"organizationAcls?q=roleAssignee"};
        if (equalsIgnoreCase(resource, "comments"))
            return new String[] {"socialActions/{updateid}/comments"};
        if (equalsIgnoreCase(resource, "connections"))
            return new String[] {"connections?q=viewer"};
        if (equalsIgnoreCase(resource,
                "companyfollowercount"))
            return new String[] {"networkSizes/{companyid}?edgeType=CompanyFollowedByMember"};
        if (equalsIgnoreCase(resource,
                "companyupdatestatistics"))
            return new String[] {"organizationalEntityShareStatistics?q=organizationalEntity&organizationalEntity={companyid}"};
        // The only table with two templates. A caller that reads element 0, as buildPlan does,
        // sees only the first one, which carries {companyid}.
        if (equalsIgnoreCase(resource,
                "companystatusupdates"))
            return new String[] {"ugcPosts?q=authors&authors=List({companyid})", "shares"};
        if (equalsIgnoreCase(resource,
                "companyjobupdates"))
            return new String[] {"recommendedJobs?q=byMember"};
        if (equalsIgnoreCase(resource,
                "companyfollowerstatistics"))
            return new String[] {"organizationalEntityFollowerStatistics?q=organizationalEntity&organizationalEntity={companyid}"};
        if (equalsIgnoreCase(resource,
                "adaccounts"))
            return new String[] {"adAccountsV2?q=search"};
        if (equalsIgnoreCase(resource,
                "adanalytics"))
            return new String[] {"adAnalyticsV2?"};
        if (equalsIgnoreCase(resource,
                "adaudiencecount"))
            return new String[] {"audienceCountsV2?q=targetingCriteriaV2"};
        if (equalsIgnoreCase(resource,
                "adbudgetpricing"))
            return new String[] {"adBudgetPricing?bidType={bidType}&campaignType={campaignType}&matchType={matchType}&q=criteriaV2"};
        if (equalsIgnoreCase(resource,
                "adcampaigns"))
            return new String[] {"adCampaignsV2?q=search"};
        if (equalsIgnoreCase(resource,
                "adcampaigngroups"))
            return new String[] {"adCampaignGroupsV2?q=search"};
        // Page size and start offset are fixed in the template, not taken from the query; only
        // {status} is left to be filled.
        if (equalsIgnoreCase(resource,
                "adcreatives"))
            return new String[] {"adCreativesV2?q=search&search.status.values[0]={status}&count=100&start=0"};
        if (equalsIgnoreCase(resource, "addegrees"))
            return new String[] {"degrees"};
        if (equalsIgnoreCase(resource,
                "adfieldsofstudy"))
            return new String[] {"fieldsOfStudy"};
        if (equalsIgnoreCase(resource,
                "adindustries"))
            return new String[] {"industries"};
        if (equalsIgnoreCase(resource,
                "adjobfunctions"))
            return new String[] {"functions"};
        if (equalsIgnoreCase(resource,
                "adlocations"))
            return new String[] {"countries"};
        if (equalsIgnoreCase(resource,
                "adseniorities"))
            return new String[] {"seniorities"};
        // The locale is fixed in the query string, so this table asks for the same language and
        // country every time.
        if (equalsIgnoreCase(resource, "adskills"))
            return new String[] {"skills?locale.language=en&locale.country=US"};
        if (equalsIgnoreCase(resource,
                "adtitles"))
            return new String[] {"titles"};
        if (equalsIgnoreCase(resource,
                "adconversions"))
            return new String[] {"conversions?q=account"};
        if (equalsIgnoreCase(resource,
                "adcampaignrecommendations"))
            return new String[] {"adCampaignRecommendations?q=campaigns"};
        if (equalsIgnoreCase(resource,
                "adcampaigninsights"))
            return new String[] {"adCampaignInsightsV2?q=entities"};
        if (equalsIgnoreCase(resource,
                "adthirdpartytracking"))
            return new String[] {"thirdPartyTrackingTags?q=creative"};
        if (equalsIgnoreCase(resource,
                "adforms"))
            return new String[] {"adForms?q=account"};
        // Any name not matched above yields an empty array, not null.
        return new String[0];
    }

    protected void initialize(ExecutionContext context)
            throws SchemaException {
        // Order matters. The context, connection, properties and query must be in place before the
        // connection string is handled and before buildPlan, which reads all of them.
        this.context = context;
        // The casts assume the context stored a Connection and a Query under these names; an
        // object of another type makes the cast throw ClassCastException.
        connection = (Connection) context.getAttribute("connection");
        properties = context.getProperties();
        query = (Query) context.getAttribute("query");
        // Passes the connection string and the properties object from the context to
        // StringUtils.parseProperties before the initializer and buildPlan use those properties.
        StringUtils.parseProperties(context
                .getConnectionString(), properties, false);
        (new ConnectionInitializer()).initialize(this.context,
                connection, properties);
        // Last step. A SchemaException for an unsupported statement or a missing company id
        // propagates out of initialize.
        buildPlan();
    }

    // Only SELECT and INSERT statements are supported.
    private void buildPlan() throws SchemaException {
        // A null or empty query leaves statement, tableName, columns and plan unset and returns
        // without error.
        if ((query != null) &&
                (!query.isEmpty())) {
            // Both the statement and its type come from the query. The type decides which
            // statements are allowed and, further down, whether the company id is checked early.
            statement = query.getStatement();
            StatementType statementType = query.getType();
            // Any statement type other than these two aborts with a SchemaException whose message
            // names the type.
            if ((statementType != StatementType.SELECT) && (statementType != StatementType.INSERT))
                throw new SchemaException("Invalid Statement",
                        "The SQL statement \'{0}\' is not supported.",
                        statementType.toString());
            tableName = statement.getTableName();
            // The plan is built from the statement and this column set, configured from
            // properties, then given the table's condition from SchemaUtils.
            columns = SchemaUtils.getColumnSet(context, tableName);
            plan = new QueryBuilder(statement, columns, statementType);
            plan.setOptions(properties);
            plan.applyCondition(SchemaUtils.getCondition(context, tableName, true));
            // Early company-id check for SELECTs. If the table's first endpoint template contains
            // "{companyid}" and the WHERE clause yields no CompanyId value, resolveCompanyId runs
            // now, so a missing id fails while planning. For example, a SELECT on companydetails
            // with no CompanyId in WHERE takes this path. The text match is case-sensitive against
            // the template.
            if (statementType == StatementType.SELECT && getEndpoints(tableName)[0].contains("{companyid}")
                    && SchemaUtils.findValue(statement.getWhere(), "CompanyId") == null)
                resolveCompanyId(null);
        }
    }

    /**
     * Needs plan, so it is valid only after initialize has built one. Each writable plan column
     * becomes one JSON path carrying its formatted value, and the builder's text is returned.
     */
    protected String buildJsonPaths() throws SchemaException {
        List<ColumnValue> columnValues = plan.getColumns();
        JsonXpathBuilder jsonBuilder = new JsonXpathBuilder();
        // Walks the plan's columns in order; each one that passes the read-only check adds exactly
        // one entry.
        for (int i = 0; i < columnValues.size(); i++) {
            String xpath;
            ColumnValue columnValue = columnValues.get(i);
            // Read-only columns never reach the JSON, even when the statement gives them a value.
            if (columnValue.column.isReadOnly())
                continue;
            // The starting type comes from the column's declared data type through TypeMapper.
            String type = TypeMapper
                    .toTypeName(columnValue.column.getDataType());
            // There are no braces, so the else pairs with the inner test. An aggregate column
            // takes its internal type when one is set and "aggregate" otherwise; other columns
            // keep the mapped type. Here an empty property counts as no aggregate, unlike
            // loadAggregates, which only tests for null.
            if (!isEmpty(columnValue.column.getProperty("other:aggregate")))
                if (!isEmpty(columnValue.column
                        .getProperty("other:internaltype")))
                    type = columnValue.column
                            .getProperty("other:internaltype");
                else
                    type = "aggregate";
            // An insert-specific path, when present, replaces the column's general xpath.
            if (!isEmpty(columnValue.column.getProperty("other:insertxpath"))) {
                xpath = columnValue.column.getProperty("other:insertxpath");
            } else {
                xpath = columnValue.column.getProperty("other:xpath");
            }
            // A value that matches true or false through equalsIgnoreCase forces the boolean type,
            // overriding both the mapped type and the aggregate type. So a string column given
            // "true" is added as a boolean.
            if ((equalsIgnoreCase("true", columnValue.value)) || (equalsIgnoreCase("false", columnValue.value))) {
                type = "boolean";
            }
            // A type name SchemaUtils does not recognize falls back to DataTypes.DEFAULT_TYPE. The
            // value is formatted by the chosen type name, not by the code.
            int typeCode = SchemaUtils.toTypeCode(type, DataTypes.DEFAULT_TYPE);
            String value = SchemaUtils.formatValue(columnValue.value, type, "word");
            // Every path is rooted at /json/, so an xpath of "name" becomes "/json/name".
            jsonBuilder.add("/json/" + xpath, value, typeCode);
        }
        return jsonBuilder.toString();
    }

    // The connection's CompanyId wins over the one given in the query.
    protected String resolveCompanyId(String value) throws SchemaException {
        // The flag is raised before any lookup, so it records that an attempt was made even if the
        // attempt fails.
        companyIdResolved = true;
        // Starting value from properties; each branch below either replaces it or throws.
        companyId = properties.get("companyId");
        // Order of precedence: the connection property, then the id the plan holds, else an error.
        // With a connection CompanyId of "123" and a plan id of "456", the result is "123".
        if (!isEmpty(connection.getProperty("CompanyId"))) {
            companyId = connection.getProperty("CompanyId");
        } else if (!isEmpty(plan.getCompanyId())) {
            companyId = plan.getCompanyId();
        } else {
            // The message names the table through the {0} placeholder, filled from tableName.
            throw ErrorFactory.create("",
                    "Company Id is required for table [{0}]. Make sure you specified the Company Id in the query or in the connection string. You can query the CompanyList table for a valid Company Id.",
                    new Object[]{tableName});
        }
        // Stores the resolved id back under "companyId", so later code reading properties sees the
        // same value as the companyId field.
        properties.set("companyId",
                companyId);
        // The argument is returned unchanged; the useful result is the side effect on companyId
        // and properties. buildPlan passes null and ignores what comes back.
        return value;
    }

    /**
     * Maps a full URN string to a display label in one of three vocabularies chosen by type:
     * Seniority, JobFunction or Industry. The type and the whole URN are each compared with
     * equalsIgnoreCase, one candidate at a time, so later entries cost more comparisons. Any
     * unknown type or URN yields an empty string, never null.
     */
    protected String translateUrn(String urn, String type) {
        if (equalsIgnoreCase(type, "Seniority")) {
            // Seniority covers ids 1 to 10, so "urn:li:seniority:4" returns "Senior" and
            // "urn:li:seniority:11" returns "".
            if (equalsIgnoreCase(urn, "urn:li:seniority:1")) {
                return "Unpaid";
            } else if (equalsIgnoreCase(urn, "urn:li:seniority:2")) {
                return "Training";
            } else if (equalsIgnoreCase(urn, "urn:li:seniority:3")) {
                return "Entry-level";
            } else if (equalsIgnoreCase(urn, "urn:li:seniority:4")) {
                return "Senior";
            } else if (equalsIgnoreCase(urn, "urn:li:seniority:5")) {
                return "Manager";
            } else if (equalsIgnoreCase(urn, "urn:li:seniority:6")) {
                return "Director";
            } else if (equalsIgnoreCase(urn, "urn:li:seniority:7")) {
                return "Vice President (VP)";
            } else if (equalsIgnoreCase(urn, "urn:li:seniority:8")) {
                return "Chief X Officer (CxO)";
            } else if (equalsIgnoreCase(urn, "urn:li:seniority:9")) {
                return "Partner";
            } else if (equalsIgnoreCase(urn, "urn:li:seniority:10")) {
                return "Owner";
            } else return "";
        } else if (equalsIgnoreCase(type, "JobFunction")) {
            // Job functions start at -1, which maps to "None", then run from 1 to 26;
            // "urn:li:function:8" gives "Engineering".
            if (equalsIgnoreCase(urn, "urn:li:function:-1")) {
                return "None";
            } else if (equalsIgnoreCase(urn, "urn:li:function:1")) {
                return "Accounting";
            } else if (equalsIgnoreCase(urn, "urn:li:function:2")) {
                return "Administrative";
            } else if (equalsIgnoreCase(urn, "urn:li:function:3")) {
                return "Arts and Design";
            } else if (equalsIgnoreCase(urn, "urn:li:function:4")) {
                return "Business Development";
            } else if (equalsIgnoreCase(urn, "urn:li:function:5")) {
                return "Community & Social Services";
            } else if (equalsIgnoreCase(urn, "urn:li:function:6")) {
                return "Consulting";
            } else if (equalsIgnoreCase(urn, "urn:li:function:7")) {
                return "Education";
            } else if (equalsIgnoreCase(urn, "urn:li:function:8")) {
                return "Engineering";
            } else if (equalsIgnoreCase(urn, "urn:li:function:9")) {
                return "Entrepreneurship";
            } else if (equalsIgnoreCase(urn, "urn:li:function:10")) {
                return "Finance";
            } else if (equalsIgnoreCase(urn, "urn:li:function:11")) {
                return "Healthcare Services";
            } else if (equalsIgnoreCase(urn, "urn:li:function:12")) {
                return "Human Resources";
            } else if (equalsIgnoreCase(urn, "urn:li:function:13")) {
                return "Information Technology";
            } else if (equalsIgnoreCase(urn, "urn:li:function:14")) {
                return "Legal";
            } else if (equalsIgnoreCase(urn, "urn:li:function:15")) {
                return "Marketing";
            } else if (equalsIgnoreCase(urn, "urn:li:function:16")) {
                return "Media & Communications";
            } else if (equalsIgnoreCase(urn, "urn:li:function:17")) {
                return "Military & Protective Services";
            } else if (equalsIgnoreCase(urn, "urn:li:function:18")) {
                return "Operations";
            } else if (equalsIgnoreCase(urn, "urn:li:function:19")) {
                return "Product Management";
            } else if (equalsIgnoreCase(urn, "urn:li:function:20")) {
                return "Program & Product Management";
            } else if (equalsIgnoreCase(urn, "urn:li:function:21")) {
                return "Purchasing";
            } else if (equalsIgnoreCase(urn, "urn:li:function:22")) {
                return "Quality Assurance";
            } else if (equalsIgnoreCase(urn, "urn:li:function:23")) {
                return "Real Estate";
            } else if (equalsIgnoreCase(urn, "urn:li:function:24")) {
                return "Rersearch";
            } else if (equalsIgnoreCase(urn, "urn:li:function:25")) {
                return "Sales";
            } else if (equalsIgnoreCase(urn, "urn:li:function:26")) {
                return "Support";
            } else return "";
        } else if (equalsIgnoreCase(type, "Industry")) {
            // Industry ids are 1 and then 3 to 148. So "urn:li:industry:2" falls through to the
            // empty string, while "urn:li:industry:6" gives "Internet".
            if (equalsIgnoreCase(urn, "urn:li:industry:1")) {
                return "Defense & Space";
            } else if (equalsIgnoreCase(urn, "urn:li:industry:3")) {
                return "Computer Hardware";
            } else if (equalsIgnoreCase(urn, "urn:li:industry:4")) {
                return "Computer Software";
            } else if (equalsIgnoreCase(urn, "urn:li:industry:5")) {
                return "Computer Networking";
            } else if (equalsIgnoreCase(urn, "urn:li:industry:6")) {
                return "Internet";
            } else if (equalsIgnoreCase(urn, "urn:li:industry:7")) {
                return "Semiconductors";
            } else if (equalsIgnoreCase(urn, "urn:li:industry:8")) {
                return "Telecommunications";
            } else if (equalsIgnoreCase(urn, "urn:li:industry:9")) {
                return "Law Practice";
            } else if (equalsIgnoreCase(urn, "urn:li:industry:10")) {
                return "Legal Services";
            } else if (equalsIgnoreCase(urn, "urn:li:industry:11")) {
                return "Management Consulting";
            } else if (equalsIgnoreCase(urn, "urn:li:industry:12")) {
                return "Biotechnology";
            } else if (equalsIgnoreCase(urn, "urn:li:industry:13")) {
                return "Medical Practice";
            } else if (equalsIgnoreCase(urn, "urn:li:industry:14")) {
                return "Hospital & Health Care";
            } else if (equalsIgnoreCase(urn, "urn:li:industry:15")) {
                return "Pharmaceuticals";
            } else if (equalsIgnoreCase(urn, "urn:li:industry:16")) {
                return "Veterinary";
            } else if (equalsIgnoreCase(urn, "urn:li:industry:17")) {
                return "Medical Devices";
            } else if (equalsIgnoreCase(urn, "urn:li:industry:18")) {
                return "Cosmetics";
            } else if (equalsIgnoreCase(urn, "urn:li:industry:19")) {
                return "Apparel & Fashion";
            } else if (equalsIgnoreCase(urn, "urn:li:industry:20")) {
                return "Sporting Goods";
            } else if (equalsIgnoreCase(urn, "urn:li:industry:21")) {
                return "Tobacco";
            } else if (equalsIgnoreCase(urn, "urn:li:industry:22")) {
                return "Supermarkets";
            } else if (equalsIgnoreCase(urn, "urn:li:industry:23")) {
                return "Food Production";
            } else if (equalsIgnoreCase(urn, "urn:li:industry:24")) {
                return "Consumer Electronics";
            } else if (equalsIgnoreCase(urn, "urn:li:industry:25")) {
                return "Consumer Goods";
            } else if (equalsIgnoreCase(urn, "urn:li:industry:26")) {
                return "Furniture";
            } else if (equalsIgnoreCase(urn, "urn:li:industry:27")) {
                return "Retail";
            } else if (equalsIgnoreCase(urn, "urn:li:industry:28")) {
                return "Entertainment";
            } else if (equalsIgnoreCase(urn, "urn:li:industry:29")) {
                return "Gambling & Casinos";
            } else if (equalsIgnoreCase(urn, "urn:li:industry:30")) {
                return "Leisure, Travel & Tourism";
            } else if (equalsIgnoreCase(urn, "urn:li:industry:31")) {
                return "Hospitality";
            } else if (equalsIgnoreCase(urn, "urn:li:industry:32")) {
                return "Restaurants";
            } else if (equalsIgnoreCase(urn, "urn:li:industry:33")) {
                return "Sports";
            } else if (equalsIgnoreCase(urn, "urn:li:industry:34")) {
                return "Food & Beverages";
            } else if (equalsIgnoreCase(urn, "urn:li:industry:35")) {
                return "Motion Pictures and Film";
            } else if (equalsIgnoreCase(urn, "urn:li:industry:36")) {
                return "Broadcast Media";
            } else if (equalsIgnoreCase(urn, "urn:li:industry:37")) {
                return "Museums and Institutions";
            } else if (equalsIgnoreCase(urn, "urn:li:industry:38")) {
                return "Fine Art";
            } else if (equalsIgnoreCase(urn, "urn:li:industry:39")) {
                return "Performing Arts";
            } else if (equalsIgnoreCase(urn, "urn:li:industry:40")) {
                return "Recreational Facilities and Services";
            } else if (equalsIgnoreCase(urn, "urn:li:industry:41")) {
                return "Banking";
            } else if (equalsIgnoreCase(urn, "urn:li:industry:42")) {
                return "Insurance";
            } else if (equalsIgnoreCase(urn, "urn:li:industry:43")) {
                return "Financial Services";
            } else if (equalsIgnoreCase(urn, "urn:li:industry:44")) {
                return "Real Estate";
            } else if (equalsIgnoreCase(urn, "urn:li:industry:45")) {
                return "Investment Banking";
            } else if (equalsIgnoreCase(urn, "urn:li:industry:46")) {
                return "Investment Management";
            } else if (equalsIgnoreCase(urn, "urn:li:industry:47")) {
                return "Accounting";
            } else if (equalsIgnoreCase(urn, "urn:li:industry:48")) {
                return "Construction";
            } else if (equalsIgnoreCase(urn, "urn:li:industry:49")) {
                return "Building Materials";
            } else if (equalsIgnoreCase(urn, "urn:li:industry:50")) {
                return "Architecture & Planning";
            } else if (equalsIgnoreCase(urn, "urn:li:industry:51")) {
                return "Civil Engineering";
            } else if (equalsIgnoreCase(urn, "urn:li:industry:52")) {
                return "Aviation & Aerospace";
            } else if (equalsIgnoreCase(urn, "urn:li:industry:53")) {
                return "Automotive";
            } else if (equalsIgnoreCase(urn, "urn:li:industry:54")) {
                return "Chemicals";
            } else if (equalsIgnoreCase(urn, "urn:li:industry:55")) {
                return "Machinery";
            } else if (equalsIgnoreCase(urn, "urn:li:industry:56")) {
                return "Mining & Metals";
            } else if (equalsIgnoreCase(urn, "urn:li:industry:57")) {
                return "Oil & Energy";
            } else if (equalsIgnoreCase(urn, "urn:li:industry:58")) {
                return "Shipbuilding";
            } else if (equalsIgnoreCase(urn, "urn:li:industry:59")) {
                return "Utilities";
            } else if (equalsIgnoreCase(urn, "urn:li:industry:60")) {
                return "Textiles";
            } else if (equalsIgnoreCase(urn, "urn:li:industry:61")) {
                return "Paper & Forest Products";
            } else if (equalsIgnoreCase(urn, "urn:li:industry:62")) {
                return "Railroad Manufacture";
            } else if (equalsIgnoreCase(urn, "urn:li:industry:63")) {
                return "Farming";
            } else if (equalsIgnoreCase(urn, "urn:li:industry:64")) {
                return "Ranching";
            } else if (equalsIgnoreCase(urn, "urn:li:industry:65")) {
                return "Dairy";
            } else if (equalsIgnoreCase(urn, "urn:li:industry:66")) {
                return "Fishery";
            } else if (equalsIgnoreCase(urn, "urn:li:industry:67")) {
                return "Primary/Secondary Education";
            } else if (equalsIgnoreCase(urn, "urn:li:industry:68")) {
                return "Higher Education";
            } else if (equalsIgnoreCase(urn, "urn:li:industry:69")) {
                return "Education Management";
            } else if (equalsIgnoreCase(urn, "urn:li:industry:70")) {
                return "Research";
            } else if (equalsIgnoreCase(urn, "urn:li:industry:71")) {
                return "Military";
            } else if (equalsIgnoreCase(urn, "urn:li:industry:72")) {
                return "Legislative Office";
            } else if (equalsIgnoreCase(urn, "urn:li:industry:73")) {
                return "Judiciary";
            } else if (equalsIgnoreCase(urn, "urn:li:industry:74")) {
                return "International Affairs";
            } else if (equalsIgnoreCase(urn, "urn:li:industry:75")) {
                return "Government Administration";
            } else if (equalsIgnoreCase(urn, "urn:li:industry:76")) {
                return "Executive Office";
            } else if (equalsIgnoreCase(urn, "urn:li:industry:77")) {
                return "Law Enforcement";
            } else if (equalsIgnoreCase(urn, "urn:li:industry:78")) {
                return "Public Safety";
            } else if (equalsIgnoreCase(urn, "urn:li:industry:79")) {
                return "Public Policy";
            } else if (equalsIgnoreCase(urn, "urn:li:industry:80")) {
                return "Marketing and Advertising";
            } else if (equalsIgnoreCase(urn, "urn:li:industry:81")) {
                return "Newspapers";
            } else if (equalsIgnoreCase(urn, "urn:li:industry:82")) {
                return "Publishing";
            } else if (equalsIgnoreCase(urn, "urn:li:industry:83")) {
                return "Printing";
            } else if (equalsIgnoreCase(urn, "urn:li:industry:84")) {
                return "Information Services";
            } else if (equalsIgnoreCase(urn, "urn:li:industry:85")) {
                return "Libraries";
            } else if (equalsIgnoreCase(urn, "urn:li:industry:86")) {
                return "Environmental Services";
            } else if (equalsIgnoreCase(urn, "urn:li:industry:87")) {
                return "Package/Freight Delivery";
            } else if (equalsIgnoreCase(urn, "urn:li:industry:88")) {
                return "Individual & Family Services";
            } else if (equalsIgnoreCase(urn, "urn:li:industry:89")) {
                return "Religious Institutions";
            } else if (equalsIgnoreCase(urn, "urn:li:industry:90")) {
                return "Civic & Social Organization";
            } else if (equalsIgnoreCase(urn, "urn:li:industry:91")) {
                return "Consumer Services";
            } else if (equalsIgnoreCase(urn, "urn:li:industry:92")) {
                return "Transportation/Trucking/Railroad";
            } else if (equalsIgnoreCase(urn, "urn:li:industry:93")) {
                return "Warehousing";
            } else if (equalsIgnoreCase(urn, "urn:li:industry:94")) {
                return "Airlines/Aviation";
            } else if (equalsIgnoreCase(urn, "urn:li:industry:95")) {
                return "Maritime";
            } else if (equalsIgnoreCase(urn, "urn:li:industry:96")) {
                return "Information Technology and Services";
            } else if (equalsIgnoreCase(urn, "urn:li:industry:97")) {
                return "Market Research";
            } else if (equalsIgnoreCase(urn, "urn:li:industry:98")) {
                return "Public Relations and Communications";
            } else if (equalsIgnoreCase(urn, "urn:li:industry:99")) {
                return "Design";
            } else if (equalsIgnoreCase(urn, "urn:li:industry:100")) {
                return "Non-Profit Organization Management";
            } else if (equalsIgnoreCase(urn, "urn:li:industry:101")) {
                return "Fund-Raising";
            } else if (equalsIgnoreCase(urn, "urn:li:industry:102")) {
                return "Program Development";
            } else if (equalsIgnoreCase(urn, "urn:li:industry:103")) {
                return "Writing and Editing";
            } else if (equalsIgnoreCase(urn, "urn:li:industry:104")) {
                return "Staffing and Recruiting";
            } else if (equalsIgnoreCase(urn, "urn:li:industry:105")) {
                return "Professional Training & Coaching";
            } else if (equalsIgnoreCase(urn, "urn:li:industry:106")) {
                return "Venture Capital & Private Equity";
            } else if (equalsIgnoreCase(urn, "urn:li:industry:107")) {
                return "Political Organization";
            } else if (equalsIgnoreCase(urn, "urn:li:industry:108")) {
                return "Translation and Localization";
            } else if (equalsIgnoreCase(urn, "urn:li:industry:109")) {
                return "Computer Games";
            } else if (equalsIgnoreCase(urn, "urn:li:industry:110")) {
                return "Events Services";
            } else if (equalsIgnoreCase(urn, "urn:li:industry:111")) {
                return "Arts and Crafts";
            } else if (equalsIgnoreCase(urn, "urn:li:industry:112")) {
                return "Electrical/Electronic Manufacturing";
            } else if (equalsIgnoreCase(urn, "urn:li:industry:113")) {
                return "Online Media";
            } else if (equalsIgnoreCase(urn, "urn:li:industry:114")) {
                return "Nanotechnology";
            } else if (equalsIgnoreCase(urn, "urn:li:industry:115")) {
                return "Music";
            } else if (equalsIgnoreCase(urn, "urn:li:industry:116")) {
                return "Logistics and Supply Chain";
            } else if (equalsIgnoreCase(urn, "urn:li:industry:117")) {
                return "Plastics";
            } else if (equalsIgnoreCase(urn, "urn:li:industry:118")) {
                return "Computer & Network Security";
            } else if (equalsIgnoreCase(urn, "urn:li:industry:119")) {
                return "Wireless";
            } else if (equalsIgnoreCase(urn, "urn:li:industry:120")) {
                return "Alternative Dispute Resolution";
            } else if (equalsIgnoreCase(urn, "urn:li:industry:121")) {
                return "Security and Investigations";
            } else if (equalsIgnoreCase(urn, "urn:li:industry:122")) {
                return "Facilities Services";
            } else if (equalsIgnoreCase(urn, "urn:li:industry:123")) {
                return "Outsourcing/Offshoring";
            } else if (equalsIgnoreCase(urn, "urn:li:industry:124")) {
                return "Health, Wellness and Fitness";
            } else if (equalsIgnoreCase(urn, "urn:li:industry:125")) {
                return "Alternative Medicine";
            } else if (equalsIgnoreCase(urn, "urn:li:industry:126")) {
                return "Media Production";
            } else if (equalsIgnoreCase(urn, "urn:li:industry:127")) {
                return "Animation";
            } else if (equalsIgnoreCase(urn, "urn:li:industry:128")) {
                return "Commercial Real Estate";
            } else if (equalsIgnoreCase(urn, "urn:li:industry:129")) {
                return "Capital Markets";
            } else if (equalsIgnoreCase(urn, "urn:li:industry:130")) {
                return "Think Tanks";
            } else if (equalsIgnoreCase(urn, "urn:li:industry:131")) {
                return "Philanthropy";
            } else if (equalsIgnoreCase(urn, "urn:li:industry:132")) {
                return "E-Learning";
            } else if (equalsIgnoreCase(urn, "urn:li:industry:133")) {
                return "Wholesale";
            } else if (equalsIgnoreCase(urn, "urn:li:industry:134")) {
                return "Import and Export";
            } else if (equalsIgnoreCase(urn, "urn:li:industry:135")) {
                return "Mechanical or Industrial Engineering";
            } else if (equalsIgnoreCase(urn, "urn:li:industry:136")) {
                return "Photography";
            } else if (equalsIgnoreCase(urn, "urn:li:industry:137")) {
                return "Human Resources";
            } else if (equalsIgnoreCase(urn, "urn:li:industry:138")) {
                return "Business Supplies and Equipment";
            } else if (equalsIgnoreCase(urn, "urn:li:industry:139")) {
                return "Mental Health Care";
            } else if (equalsIgnoreCase(urn, "urn:li:industry:140")) {
                return "Graphic Design";
            } else if (equalsIgnoreCase(urn, "urn:li:industry:141")) {
                return "International Trade and Development";
            } else if (equalsIgnoreCase(urn, "urn:li:industry:142")) {
                return "Wine and Spirits";
            } else if (equalsIgnoreCase(urn, "urn:li:industry:143")) {
                return "Luxury Goods & Jewelry";
            } else if (equalsIgnoreCase(urn, "urn:li:industry:144")) {
                return "Renewables & Environment";
            } else if (equalsIgnoreCase(urn, "urn:li:industry:145")) {
                return "Glass, Ceramics & Concrete";
            } else if (equalsIgnoreCase(urn, "urn:li:industry:146")) {
                return "Packaging and Containers";
            } else if (equalsIgnoreCase(urn, "urn:li:industry:147")) {
                return "Industrial Automation";
            } else if (equalsIgnoreCase(urn, "urn:li:industry:148")) {
                return "Government Relations";
            } else return "";
        } else return "";
    }

    // Collects columns that carry an xpath, a resource or an aggregate definition.
    protected void loadAggregates()
            throws SchemaException {
        // Needs columns, so it must run after buildPlan. Each column is first passed to
        // SchemaUtils.expandAggregate with properties and the aggregate keys, and the property
        // reads below happen after that call.
        for (ColumnDefinition columnMetadata : columns
                .getColumns()) {
            SchemaUtils.expandAggregate(columnMetadata, properties,
                    "other:aggregate",
                    "aggregatexpaths#",
                    "aggregatenames#");
            // Tests only for presence, so an aggregate property set to an empty string still
            // counts, unlike the isEmpty test in buildJsonPaths.
            boolean hasAggregate = columnMetadata
                    .getProperty("other:aggregate") != null;
            String name = columnMetadata.getName();
            String xpath = columnMetadata.getProperty("other:xpath");
            String resource = columnMetadata
                    .getProperty("other:resource");
            String mirrorToOutput = columnMetadata
                    .getProperty(
                            "other:mirrortooutput");
            int dataType = columnMetadata.getDataType();
            // A column is kept when it has at least one of xpath, resource or aggregate. For
            // example, a column with only a resource is kept, and its xpath is stored as read,
            // null or empty.
            if ((isEmpty(xpath)) &&
                    (isEmpty(resource)) &&
                    (!hasAggregate))
                continue;
            // Arguments follow the Aggregate constructor, where the aggregate flag comes after
            // mirrorToOutput rather than first as in the field list.
            aggregates.add(new Aggregate(xpath,
                    resource, name, mirrorToOutput,
                    hasAggregate, dataType));
        }
    }

    /**
     * Returns the text after the last colon, or the input unchanged when it has no colon. So
     * "urn:li:organization:123" gives "123", and "123" stays "123".
     */
    protected static String lastUrnSegment(String urn) {
        String segment = urn;
        if (StringUtils.contains(urn, ":", true)) {
            String[] parts = StringUtils.split(urn, ":");
            segment = parts[(parts.length - 1)];
        }
        return segment;
    }

    /**
     * Wraps a bare id as an organization URN and leaves any string containing a colon as it is. So
     * "123" becomes "urn:li:organization:123", and lastUrnSegment turns that back into "123".
     */
    protected static String toOrganizationUrn(String id) {
        if (!StringUtils.contains(id, ":", true))
            return "urn:li:organization:" + id;
        return id;
    }

    /**
     * One record per column chosen by loadAggregates, copying that column's xpath, resource, name,
     * mirror-to-output setting, aggregate flag and data type. As a non-static inner class, each
     * instance is bound to the table object that created it. Its fields are public, and nothing in
     * this class changes them after construction.
     */
    protected class Aggregate {
        public boolean aggregate;
        public String xpath;
        public String resource;
        public String name;
        public String mirrorToOutput;
        public int dataType;

        public Aggregate(String xpath, String resource, String name, String mirrorToOutput, boolean aggregate, int dataType) {
            this.xpath = xpath;
            this.resource = resource;
            this.name = name;
            this.mirrorToOutput = mirrorToOutput;
            this.aggregate = aggregate;
            this.dataType = dataType;
        }
    }
}
