/*
 * Turns a parsed SQL statement into a request URL for a table endpoint. toUrl chooses between
 * select and insert. Select walks the WHERE tree with applyCondition, which fills parameters,
 * companyId and the start and end dates, then builds the endpoint URL with a paging suffix and
 * fills any {startdate}, {enddate} and {granularity} placeholders. Insert binds each column value,
 * checks the columns the column set marks as insert-required, and builds the URL the same way.
 * setOptions has to come before a condition on companyId is applied, because requestOptions is
 * read there.
 */
package TalriTra;

import java.sql.Types;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class QueryBuilder extends BaseQueryBuilder {

	/**
	 * With "Month", in any case, date shifts move by one month; any other value shifts by one day.
	 */
	private String granularity = "Month";
	private List<NameValuePair> parameters = new ArrayList<NameValuePair>();

	private ParsedStatement query;
	private ColumnSet columnMapper;
	private StatementType statementType;

	Hashtable getInternalColumns() {
		return internalColumns;
	}

	/**
	 * Lower-cased column names mapped to their filter values, filled only for columns with a
	 * non-empty other:mirrortooutput property.
	 */
	private Hashtable internalColumns = new Hashtable();

	private ArrayList<ColumnValue> columns;

	public QueryBuilder(ParsedStatement query, ColumnSet columnMapper, StatementType statementType) {
		this.query = query;
		this.columnMapper = columnMapper;
		this.statementType = statementType;
	}

	/**
	 * Becomes true once any filtered column is range bounded and is never reset.
	 */
	private boolean rangeBounded = false;

	private ArrayList<String> requiredColumns = new ArrayList<String>();

	private String companyId = "";
	private String queryText = "";

	public boolean isRangeBounded() {
		return this.rangeBounded;
	}

	void setGranularity(String granularity) {
		this.granularity = granularity;

	}

	/**
	 * Millisecond epoch strings, made by appending "000" to epoch seconds. When empty,
	 * substituteDates uses its defaults.
	 */
	private String startDate = "";
	private String endDate = "";

	String getCompanyId() {
		return this.companyId;
	}

	List<ColumnValue> getColumns() {
		return columns;
	}

	/**
	 * Only SELECT gets date placeholder substitution. Any other statement type apart from INSERT
	 * raises an error.
	 */
	public String toUrl() throws SchemaException {
		if (this.statementType == StatementType.SELECT) {
			String url = this.buildSelectQuery();
			url = substituteDates(url);
			return url;
		} else if (statementType == StatementType.INSERT) {
			return this.buildInsertQuery();
		} else {
			throw ErrorFactory.create("500", "The SQL statement '{0}' is not supported.", new Object[] {});
		}
	}

	public String buildSelectQuery() throws SchemaException {
		this.queryText = query.getTableName().toLowerCase();

		if (query.getWhere() != null) {
			this.applyCondition(query.getWhere());
		}

		return this.buildQueryString();
	}

	private String buildInsertQuery() throws SchemaException {

		this.queryText = query.getTableName().toLowerCase();
		this.columns = new ArrayList<ColumnValue>();
		StringBuilder requiredColumnStr = new StringBuilder();
		String[] forcedColumns = new String[] { "companyid" };

		List<String> insertColums = new ArrayList<String>();
		this.collectRequiredColumns();

		for (ColumnExpression column : query.getColumns()) {
			ColumnValue value = new ColumnValue();
			ColumnValue iv = (ColumnValue) SchemaUtils.bindValue(column.getValueSource(), value);
			String columnName = column.getName();
			iv.column = columnMapper.getColumn(columnName);
			insertColums.add(columnName);
			for (String is : forcedColumns) {
				this.columns.add(iv);
			}
		}
		// Every lower-cased required name must be found among the insert column names. The message
		// lists them all, each prefixed by ", ".
		boolean containsAll = true;
		for (String col : requiredColumns) {
			if (!SchemaUtils.listContains(col, insertColums))
				containsAll = false;
			requiredColumnStr.append(", ").append(col);
		}
		if (!containsAll) {
			throw ErrorFactory.create("500", "Not enough parameters in the insert query : '{0}' are required.",
					new Object[] { requiredColumnStr });
		}

		return this.buildQueryString();
	}

	void applyCondition(Condition condition) throws SchemaException {
		if (condition instanceof CompoundCondition) {
			CompoundCondition compCon = (CompoundCondition) condition;
			// AND and OR both recurse left then right, so every comparison in the tree adds its
			// parameter whatever the operator.
			if (compCon.getOperator() == LogicalOperator.And) {
				applyCondition(compCon.getLeft());
				applyCondition(compCon.getRight());
			} else if (compCon.getOperator() == LogicalOperator.Or) {
				applyCondition(compCon.getLeft());
				applyCondition(compCon.getRight());
			}
		} else if (condition instanceof ComparisonCondition) {
			ComparisonCondition comparisonCondition = (ComparisonCondition) condition;
			FilterOperator op = comparisonCondition.getOperator();
			ColumnValue value = new ColumnValue();
			ColumnValue columnValue = new ColumnValue();
			// Only comparisons that match a mapped column and whose value kind is not LIST become
			// parameters.
			if (SchemaUtils.matchColumns(comparisonCondition, columnValue, value, columnMapper, op,
					"other:internalcolumnname") && value.getKind() != SchemaUtils.ValueKind.LIST) {
				String name = columnValue.getName();
				String dbValue = value.getName();
				ColumnDefinition column = columnValue.getColumn();

				if (!StringUtils.isEmpty(column.getProperty("other:mirrortooutput"))) {
					this.internalColumns.put(name.toLowerCase(), dbValue);
				}
				if (StringUtils.equalsIgnoreCase(name, "companyId")) {

					// companyId is cut to its last URN segment or made into an organization URN,
					// depending on request options. The first option wins when both are set.
					if (StringUtils.toBoolean(this.requestOptions.get("other:extractcompanyid"), false) == true) {
						dbValue = LinkedInTableBase.lastUrnSegment(dbValue);
					} else if (StringUtils.toBoolean(this.requestOptions.get("other:extractcompanyurn"), false) == true) {
						dbValue = LinkedInTableBase.toOrganizationUrn(dbValue);
					}
					this.companyId = dbValue;
				}
				if (StringUtils.equalsIgnoreCase(this.queryText, "profile")) {
					if (StringUtils.equalsIgnoreCase(name, "id")) {
						dbValue = LinkedInTableBase.lastUrnSegment(dbValue);
					}
				}

				if (!this.rangeBounded)
					this.rangeBounded = column.isRangeBounded();
				// EQUAL sets both dates to one instant and leaves dbValue as is if it can't be
				// parsed. BIGGER starts one granularity unit after the date, SMALLER ends one unit
				// before it, and the _EQUAL forms use the date as given. For example, ">
				// 2020-01-15" by Month starts on 2020-02-15.
				if (column.getDataType() == Types.TIMESTAMP || column.getDataType() == Types.DATE) {
					if (op.equals(FilterOperator.EQUAL)) {

						try {
							DateValue dv = DateValue.parse(dbValue, false, true);
							dbValue = Long.toString(dv.toEpochSeconds()) + "000";
							startDate = endDate = dbValue;
						} catch (SchemaException se) {
							// NOOP
						}
					} else if (op.equals(FilterOperator.BIGGER))
						startDate = Long.toString(this.shiftDateForward(dbValue, this.granularity).toEpochSeconds())
								+ "000";
					else if (op.equals(FilterOperator.SMALLER)) {
						endDate = Long.toString(this.shiftDateBackward(dbValue, this.granularity).toEpochSeconds())
								+ "000";
					} else if (op.equals(FilterOperator.BIGGER_EQUAL)) {
						startDate = Long.toString(DateValue.parse(dbValue, false, true).toEpochSeconds()) + "000";
					} else if (op.equals(FilterOperator.SMALLER_EQUAL)) {

						endDate = Long.toString(DateValue.parse(dbValue, false, true).toEpochSeconds()) + "000";
					}
				}
				// dbValue is the transformed value: for an EQUAL date that is the millisecond
				// string, while the range operators keep the raw text.
				this.addParameter(name, dbValue);
			}
		}
	}

	private void addParameter(String name, String value) {
		// Names match ignoring case, so a later condition on the same column replaces the earlier
		// value.
		for (NameValuePair param : this.parameters) {
			if (StringUtils.equalsIgnoreCase(param.name, name)) {
				param.value = value;
				return;
			}
		}
		this.parameters.add(new NameValuePair(name, value));
	}

	private DateValue shiftDateForward(String date, String granularity) throws SchemaException {
		DateValue dateValue = DateValue.parse(date, false, true);
		if (StringUtils.equalsIgnoreCase(granularity, "Month"))
			dateValue.addMonths(1);
		else
			dateValue.addDays(1);
		return dateValue;

	}

	private DateValue shiftDateBackward(String date, String granularity) throws SchemaException {
		DateValue dateValue = DateValue.parse(date, false, true);
		if (StringUtils.equalsIgnoreCase(granularity, "Month"))
			dateValue.addMonths(-1);
		else
			dateValue.addDays(-1);
		return dateValue;
	}

	private String buildQueryString() throws SchemaException {
		String url;
		String[] ep = LinkedInTableBase.getEndpoints(this.queryText);
		NameValuePair param = new NameValuePair("companyId", StringUtils.nullToEmpty(this.companyId));
		// companyId is added only when it is set and no parameter already uses that name.
		if (this.needsCompanyId()) {
			this.parameters.add(param);
		}
		url = SchemaUtils.buildUrlParams(this.parameters, ep, false);
		url += this.pagingSuffix(url);
		return url;
	}

	private boolean needsCompanyId() {
		boolean noNeed = false;
		if (StringUtils.isEmpty(this.companyId))
			return false;
		else {
			for (NameValuePair param : this.parameters) {

				if (StringUtils.equalsIgnoreCase(param.name, "companyId")) {
					noNeed = true;
				}
			}
		}
		if (noNeed)
			return false;
		else
			return true;
	}

	private int pageSize = 50;

	public void setPageSize(String pageSize) {
		try {
			// Clamped to 1..100: "250" gives 100, "0" or text that is not a number (read as -1)
			// gives 1, and an exception gives 100.
			int ps = StringUtils.toInt(pageSize, -1);
			if (ps <= 0)
				ps = 1;
			else if (ps > 100)
				ps = 100;
			this.pageSize = ps;
		} catch (Exception ex) {
			this.pageSize = 100;

		}
	}

	private String pagingSuffix(String url) {
		boolean hasParameters = url.contains("?");
		// Paging always starts at 0, and the separator depends on whether the URL already has a
		// query string.
		if (hasParameters)
			return "&start=0&count=" + this.pageSize;
		else
			return "?start=0&count=" + this.pageSize;
	}

	private String substituteDates(String url) throws SchemaException {
		int index1 = url.indexOf('{');
		int index2 = url.indexOf('}');
		// Substitution runs only when both '{' and '}' appear. A missing start defaults to now
		// minus one month and a missing end to now, both in milliseconds.
		if (index1 != -1 && index2 != -1) {

			if (url.contains("startdate")) {
				if (StringUtils.isEmpty(this.startDate)) {
					DateValue dv = DateValue.now();
					dv.addMonths(-1);
					url = url.replace("{startdate}", Long.toString(dv.toEpochSeconds()) + "000");
				} else {
					url = url.replace("{startdate}", this.startDate);
				}
			}
			if (url.contains("enddate")) {
				if (StringUtils.isEmpty(this.endDate)) {
					DateValue dv = DateValue.now();
					url = url.replace("{enddate}", Long.toString(dv.toEpochSeconds()) + "000");
				} else {
					url = url.replace("{enddate}", this.endDate);
				}
			}
			if (url.contains("granularity")) {
				url = url.replace("{granularity}", this.granularity);
			}
			SchemaUtils.validate(new String[] { url });
		}
		return url;
	}

	private void collectRequiredColumns() {

		for (ColumnDefinition c : columnMapper.getColumns()) {

			if (!StringUtils.isEmpty(c.getProperty("other:insertRequired"))) {
				// Boolean.parseBoolean means only "true", in any case, makes a column required.
				boolean isRequired = Boolean.parseBoolean(c.getProperty("other:insertRequired"));
				if (isRequired)
					requiredColumns.add(c.getName().toLowerCase());
			}
		}
	}

	private ConnectionProperties requestOptions;

	public void setOptions(ConnectionProperties options) {
		this.requestOptions = options;

	}
}
