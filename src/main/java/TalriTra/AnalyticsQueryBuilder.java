/*
 * Turns a parsed SELECT statement into the query-string part of an analytics request URL.
 * buildSelectQuery drives a fixed pipeline: it collects the allowed selected columns, folds the
 * WHERE tree into and, or and named condition lists, renders them as plain parameters, a
 * targetingCriteria expression and pivot[n] entries, then appends endpoint-specific defaults and
 * validates. The condition lists, the parameter list, pivotIndex and the finder and endpoint flags
 * are instance fields filled during one build and read by later steps, so the order of those steps
 * matters. SelectedColumn and ColumnType record each selected column with its dimension or metric
 * role.
 */
package TalriTra;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class AnalyticsQueryBuilder extends BaseQueryBuilder {

	/**
	 * Comparisons found under an And, or at the top of the WHERE clause, whose columns have an
	 * other:facetname; rendered inside include:(and:List(...)).
	 */
	private List<FacetCondition> andConditions = new ArrayList<FacetCondition>();
	/**
	 * Comparisons reached through an Or node; buildTargetingParams rejects the query when this
	 * list holds more than one entry.
	 */
	private List<FacetCondition> orConditions = new ArrayList<FacetCondition>();
	/**
	 * Comparisons on columns without an other:facetname; rendered as plain filter parameters, not
	 * as targeting facets.
	 */
	private List<FacetCondition> namedConditions = new ArrayList<FacetCondition>();

	/**
	 * Latches to true once any matched condition column reports isValueRequired, and stays true.
	 */
	private boolean valueRequired = false;
	/**
	 * Name/value pairs for every matched comparison, unique by name, passed to
	 * SchemaUtils.buildUrlParams.
	 */
	private List<NameValuePair> parameters = new ArrayList<NameValuePair>();
	/**
	 * Also set by a FinderMethod condition and forced to true when applyFinderDefaults appends
	 * q=analytics; it controls the pivot limit and the pivot-to-pivots rewrite.
	 */
	private boolean analyticsFinder = true; // Default is true

	@Override
	public void setContext(ExecutionContext context) {
		this.context = context;
	}

	/**
	 * Keys are lowercased "table.column" ids from parseAllowedColumns; the values are unused empty
	 * strings.
	 */
	private Hashtable allowedColumns = new Hashtable();
	private ArrayList<SelectedColumn> selectedColumns = new ArrayList<SelectedColumn>();
	/**
	 * Next index for pivot[n] entries, advanced by buildPivotParams.
	 */
	private int pivotIndex = 0;

	/**
	 * Returns the formatted query to execute.
	 * 
	 * @return String
	 * @throws SchemaException
	 */
	@Override
	public String buildSelectQuery() throws SchemaException {
		// Only SELECT is handled. Columns are collected before the filter is built because
		// buildPivotParams reads selectedColumns.
		if (statementType == StatementType.SELECT) {
			// Build up list of target fields to return
			collectSelectedColumns((SelectStatement) statement);
			// Clean up field list if necessary
			clearMatchedColumns();
			// Build up filter string
			String query = buildFilterString();
			// Apply any defaults
			query = applyFinderDefaults(query);

			return query;
		}
		throw ErrorFactory.create("500",
				"The SQL statement '{0}' is not supported.");
	}

	/**
	 * When every table column appears among the selected columns, the list is emptied, so
	 * selecting all columns behaves like no explicit selection and emits no pivot parameters. A
	 * table with no columns also clears the list.
	 */
	private void clearMatchedColumns() {
		boolean allMatched = true;
		for (ColumnDefinition col : table.getColumns()) {
			boolean matched = false;
			for (SelectedColumn sc : selectedColumns) {
				if (StringUtils.areEqual(col.getName(),
						sc.column.getName())) {
					matched = true;
					break;
				}
			}
			if (!matched) {
				allMatched = false;
				break;
			}
		}

		if (allMatched)
			selectedColumns.clear();
	}

	public boolean getValueRequired() {
		return valueRequired;
	}

	/**
	 * Returns true only when none of the account, campaign or creative filter values is set.
	 */
	boolean hasNoEntityFilter() {
		if (filterValues.get("account") == null
				&& filterValues.get("campaign") == null
				&& filterValues.get("creative") == null)
			return true;
		else
			return false;
	}

	/**
	 * Splits the comma list and stores each entry lowercased, exactly as split with no trimming,
	 * replacing the previous map as a whole. For example, "Ads.Clicks,Ads.Cost" allows
	 * "ads.clicks" and "ads.cost".
	 */
	void parseAllowedColumns(String allowedColumnsStr) {
		Hashtable newAllowedColumns = new Hashtable();
		if (StringUtils
				.isEmpty(allowedColumnsStr))
			allowedColumns = newAllowedColumns;
		String[] tempArray = StringUtils.split(allowedColumnsStr, ",");
		for (String s : tempArray) {
			newAllowedColumns.put(s.toLowerCase(), "");
		}
		allowedColumns = newAllowedColumns;
	}

	private void collectSelectedColumns(SelectStatement selectStmt)
			throws SchemaException {
		// Walk column list and determine if it is database or virtual column
		for (ColumnExpression column : selectStmt.getColumns()) {
			if (column instanceof ColumnReference) {
				// Uses the column's own table qualifier, or the statement's table when it has
				// none. For example, Clicks selected FROM Ads gives "Ads.Clicks", which is matched
				// against the map as "ads.clicks".
				String colId = ((StringUtils
						.isEmpty(((ColumnReference) column).getTableName())) ? selectStmt
						.getTableName() : ((ColumnReference) column)
						.getTableName())
						+ "." + ((ColumnReference) column).getColumnName();
				// Columns that are not in allowedColumns are skipped silently. Expressions other
				// than plain column references are never considered.
				if (!allowedColumns.containsKey(colId.toLowerCase()))
					continue;
				ColumnDefinition columnDef = null;
				// Any failure of the lookup is reported as GetAnalyticsDataException naming the
				// column.
				try {
					columnDef = table.getColumn(((ColumnReference) column)
							.getColumnName());
				} catch (Exception e) {
					throw ErrorFactory.create("GetAnalyticsDataException",
							"Unrecognized column {0}.",
							((ColumnReference) column)
									.getColumnName());
				}

				boolean isDim = StringUtils.toBoolean(
						columnDef.getProperty("other:dimension"), false);
				boolean isMetric = StringUtils.toBoolean(
						columnDef.getProperty("other:metric"), false);
				// Dimension wins over metric when a column is flagged as both.
				ColumnType columnType = ColumnType.GENERAL;
				if (isDim)
					columnType = ColumnType.DIMENSION;
				else if (isMetric)
					columnType = ColumnType.METRIC;
				SelectedColumn newSelectedColumn = new SelectedColumn(
						columnDef, columnType);

				// SelectedColumn equality is identity of the ColumnDefinition, so a column
				// selected twice is kept once.
				if (!selectedColumns.contains(newSelectedColumn))
					selectedColumns.add(newSelectedColumn);
			}
		}
	}

	private String buildFilterString() throws SchemaException {
		if (statement.getWhere() != null) {
			// Top-level conditions go to andConditions. A single comparison with no And or Or
			// becomes a targeting or named condition in the same way.
			collectConditions(statement.getWhere(), andConditions);
		}

		return buildParameterString();
	}

	/**
	 * The list argument only affects comparison leaves. A nested And always routes to
	 * andConditions and a nested Or to orConditions, whatever list was passed. Comparisons that
	 * SchemaUtils.matchColumns does not match are ignored.
	 */
	private void collectConditions(Condition predicateToCheck,
			List<FacetCondition> conditions) throws SchemaException {
		if (predicateToCheck instanceof CompoundCondition) {
			CompoundCondition comp = (CompoundCondition) predicateToCheck;
			if (comp.getOperator() == LogicalOperator.And) {
				collectConditions(comp.getLeft(), andConditions);
				collectConditions(comp.getRight(), andConditions);
			} else if (comp.getOperator() == LogicalOperator.Or) {
				collectConditions(comp.getLeft(), orConditions);
				collectConditions(comp.getRight(), orConditions);
			}
		} else if (predicateToCheck instanceof ComparisonCondition) {
			ComparisonCondition comparison = (ComparisonCondition) predicateToCheck;
			FilterOperator operator = comparison.getOperator();
			ColumnValue left = new ColumnValue();
			ColumnValue right = new ColumnValue();
			if (SchemaUtils.matchColumns(comparison, left, right, table,
					operator, "other:internalcolumnname"))
			{
				String parameterName = left.getText();
				String parameterValue = right.getText();

				ColumnDefinition columnDef = left.getColumn();
				// A list value, as from IN, keeps all its values in one FacetCondition.
				if (right.getKind() == SchemaUtils.ValueKind.LIST) {
					if (!StringUtils
							.isEmpty(columnDef.getProperty("other:facetname")))
						conditions.add(new FacetCondition(columnDef, right
								.getValues()));
					else
						namedConditions.add(new FacetCondition(columnDef, right
								.getValues()));
				} else {
					// this is a non-list value, test value against ColumnDef's
					// "other:values" list if it has one
					if (columnDef.getProperty("other:values") != null
							&& !StringUtils.containsItem(columnDef.getProperty("other:values"),
									right.getText(), true))
						throw ErrorFactory
								.create("500",
										"The specified condition value is not valid. Default values are {0}",
										columnDef.getProperty("other:values"));
					List<String> facetValues = new ArrayList<String>();
					facetValues.add(right.getText());
					if (!StringUtils.isEmpty(columnDef.getProperty("other:facetname"))) {
						conditions.add(new FacetCondition(columnDef,
								facetValues));
					} else {
						namedConditions.add(new FacetCondition(columnDef,
								facetValues));
					}

					// Check the Finder name
					if (StringUtils.areEqual(columnDef.getName(), "FinderMethod"))
						analyticsFinder = StringUtils.areEqual(right.getText(), "analytics");
				}
				if (valueRequired == false) {
					valueRequired = columnDef.isValueRequired();
				}
				// Every matched comparison also becomes a plain parameter, whether it is a facet
				// or a named condition.
				addParameter(columnDef, parameterName, parameterValue);
			}
		}
	}

	/**
	 * The last value wins for a repeated name: WHERE a=1 AND a=2 leaves one pair a=2. Values of
	 * columns with other:values pass through StringUtils.formatValue first.
	 */
	private void addParameter(ColumnDefinition columnDef, String parameterName,
			String parameterValue) {
		if (columnDef.getProperty("other:values") != null)
			parameterValue = StringUtils.formatValue(parameterValue);
		for (NameValuePair parameter : parameters) {
			if ((StringUtils.areEqual(
					parameter.name, parameterName))) {
				parameter.value = parameterValue;
				return;
			}
		}
		parameters.add(new NameValuePair(parameterName, parameterValue));
	}

	/**
	 * Set as a side effect of buildParameterString; true only for the adanalytics endpoint.
	 */
	boolean adAnalytics;

	/**
	 * @return the adAnalytics
	 */
	boolean isAdAnalytics() {
		return adAnalytics;
	}

	/**
	 * Builds the parameter list, followed by the targeting parameters and,
	 * for the adanalytics endpoint, the pivot parameters.
	 * 
	 * @return
	 * @throws SchemaException
	 */
	private String buildParameterString() throws SchemaException {
		// Append any parameterized values
		String parameterList = "";
		// Output order is fixed: plain parameters, then targeting, then pivots, which are added
		// only for adanalytics.
		String[] endpoints = LinkedInTableBase.getEndpoints(endpoint);
		parameterList = SchemaUtils.buildUrlParams(parameters, endpoints,
				false);
		if (StringUtils.areEqual(
				endpoint, "adanalytics")) {
			adAnalytics = true;
			String targetingParams = buildTargetingParams();
			String pivotParams = buildPivotParams();
			return parameterList + targetingParams + pivotParams;
		}

		adAnalytics = false;
		String targetingParams = buildTargetingParams();
		return parameterList + targetingParams;
	}

	/**
	 * Runs before applyFinderDefaults, so analyticsFinder here reflects only a FinderMethod
	 * condition or its default. With the analytics finder, a first pivot column appends
	 * "&pivot[0]=X" and a second fails once pivotIndex reaches 2; other finders fail at the third.
	 */
	private String buildPivotParams() throws SchemaException {
		StringBuilder sbPivot = new StringBuilder();
		if (selectedColumns != null) {
			for (int i = 0; i < (selectedColumns.size()); i++) {
				SelectedColumn k = selectedColumns.get(i);
				if (!StringUtils
						.isEmpty(k.column.getProperty("other:pivotvalue"))) {
					sbPivot.append("&").append("pivot[").append(pivotIndex)
							.append("]=")
							.append(k.column.getProperty("other:pivotvalue"));
					pivotIndex++;
					if ((analyticsFinder && pivotIndex > 1)
							|| (!analyticsFinder && pivotIndex > 2))
						throw ErrorFactory
								.create("500",
										"Number of dimensions exceeded. Up to 2 dimensions are allowed for finder method 'statistics' and up to 1 dimension for finder method 'analytics'");
				}
			}
		}
		return sbPivot.toString();
	}

	private String buildTargetingParams() throws SchemaException {
		// Checked before anything is written, so a rejected query produces no partial output.
		if (orConditions.size() > 1) {
			throw ErrorFactory.create("500",
					"The specified Targeting Criteria is not valid.");
		}

		StringBuilder sbParameter = new StringBuilder();
		StringBuilder sbTargeting = new StringBuilder();
		// Each named condition contributes one parameter per value j. For example, on adanalytics,
		// filtername "campaigns", internal name "sponsoredCampaign" and value 123 give
		// "&campaigns[0]=" plus the encoded "urn:li:sponsoredCampaign:" followed by 123.
		if (this.namedConditions.size() > 0) {
			for (int i = 0; i < this.namedConditions.size(); i++) {
				List<String> facetVals = this.namedConditions.get(i).getValues();
				ColumnDefinition colDef = this.namedConditions.get(i).getColumn();

				for (int j = 0; j < facetVals.size(); j++) {

					if (!StringUtils
							.isEmpty(colDef.getProperty("other:filtername"))) {
						if (StringUtils
								.areEqual(endpoint, "adanalytics")
								&& !StringUtils.isEmpty(colDef
										.getProperty("other:internalfiltername"))) {
							sbParameter.append("&")
									.append(colDef.getProperty("other:filtername"))
									.append("[").append(j).append("]");
						} else
							sbParameter.append("&").append(
									colDef.getProperty("other:filtername"));
						if (!StringUtils.isEmpty(colDef
								.getProperty("other:internalfiltername"))) {
							String startsWith = "urn:li:"
									+ colDef.getProperty("other:internalfiltername")
									+ ":";
							sbParameter.append("=").append(
									StringUtils.encode(startsWith));
						} else if (StringUtils.isEmpty(colDef
								.getProperty("other:internalfiltername"))
								&& ((!StringUtils.areEqual(
										endpoint, "adanalytics") && !StringUtils
										.areEqual(endpoint,
												"companyupdatestatistics")) || StringUtils
										.areEqual(colDef.getName(), "pivot"))
								&& !StringUtils.areEqual(
										colDef.getName(), "reportstarttime")
								&& !StringUtils.areEqual(
										colDef.getName(), "reportendtime")) {
							sbParameter.append("[").append(j).append("]=");
						} else {
							sbParameter.append("=");
						}

						// Value rendering: columns with other:values are formatted, columns
						// flagged other:totimestamp are parsed as dates and emitted as timestamps,
						// and all others are appended raw.
						if (colDef.getProperty("other:values") != null) {
							sbParameter.append(StringUtils
									.formatValue(facetVals.get(j)));
						} else if (StringUtils.toBoolean(
								colDef.getProperty("other:totimestamp"), false)) {
							sbParameter
									.append(StringUtils
											.toDate(facetVals.get(j),
													(DateValue) null)
											.toTimestamp());
						} else {
							sbParameter.append(facetVals.get(j));
						}

					} else {
						// Without a filtername, only adanalytics report start and end times
						// produce output, expanded into separate dateRange day, month and year
						// parameters. Other such columns emit nothing here.
						if (StringUtils
								.areEqual(endpoint, "adanalytics")) {
							if (StringUtils.areEqual(
									colDef.getName(), "reportstarttime")
									|| StringUtils.areEqual(
											colDef.getName(), "reportendtime")) {
								DateValue dValue = DateValue.parse(
										facetVals.get(j), false, true);
								int day_Value = dValue.getDay();
								int month_Value = dValue.getMonth();
								int year_Value = dValue.getYear();

								if (StringUtils.areEqual(
										colDef.getName(), "reportstarttime")) {
									sbParameter.append(
											"&dateRange.start.day=").append(
											day_Value);
									sbParameter.append("&dateRange.start.month=")
											.append(month_Value);
									sbParameter.append("&dateRange.start.year=")
											.append(year_Value);
								} else {
									sbParameter
											.append("&dateRange.end.day=")
											.append(day_Value);
									sbParameter.append("&dateRange.end.month=")
											.append(month_Value);
									sbParameter.append("&dateRange.end.year=")
											.append(year_Value);
								}
							}
						}
					}

				}
			}
		}
		if (andConditions.size() > 0) {
			// Each and-condition renders "(or:(<encoded facet urn>:List(v1,v2)))". For genders
			// with MALE and FEMALE this yields the same text as defaultCriteria in
			// applyFinderDefaults.
			sbTargeting.append("&targetingCriteria=(include:(and:List(");
			for (int i = 0; i < andConditions.size(); i++) {
				List<String> facetVals = andConditions.get(i).getValues();
				ColumnDefinition colDef = andConditions.get(i).getColumn();
				String startsWith;
				if (!StringUtils
						.isEmpty(colDef.getProperty("other:facetname"))) {
					startsWith = "urn:li:adTargetingFacet:"
							+ colDef.getProperty("other:facetname");
					sbTargeting.append("(or:(")
							.append(StringUtils.encode(startsWith)).append(":List(");
				}

				for (int j = 0; j < facetVals.size(); j++) {
					if (!StringUtils
							.isEmpty(colDef.getProperty("other:facetname"))) {
						// Values are prefixed with the other:internalfacetname, not the facetname.
						// Columns without a facetname add only the closing brackets.
						startsWith = "urn:li:"
								+ colDef.getProperty("other:internalfacetname") + ":"
								+ facetVals.get(j);
						sbTargeting.append(StringUtils.encode(startsWith));
						if (j < facetVals.size() - 1)
							sbTargeting.append(",");
					}
				}
				sbTargeting.append(")))");
				if (i < andConditions.size() - 1) {
					sbTargeting.append(",");
				}
			}
			// The or-list becomes an exclude clause after closing the include list; without it,
			// ")))" closes the whole expression.
			if (orConditions.size() > 0) {
				sbTargeting.append(")),exclude:(or:(");
				for (int i = 0; i < orConditions.size(); i++) {
					List<String> facetVals = orConditions.get(i).getValues();
					ColumnDefinition colDef = orConditions.get(i).getColumn();
					String startsWith;
					if (!StringUtils
							.isEmpty(colDef.getProperty("other:facetname"))) {
						startsWith = "urn:li:adTargetingFacet:"
								+ colDef.getProperty("other:facetname");
						sbTargeting.append(StringUtils.encode(startsWith))
								.append(":List(");
					}

					for (int j = 0; j < facetVals.size(); j++) {
						if (!StringUtils.isEmpty(colDef
								.getProperty("other:facetname"))) {
							startsWith = "urn:li:"
									+ colDef.getProperty("other:internalfacetname") + ":"
									+ facetVals.get(j);
							sbTargeting.append(StringUtils.encode(startsWith));
							if (j < facetVals.size() - 1)
								sbTargeting.append(",");
						}
					}
					sbTargeting.append(")");

					if (i < orConditions.size() - 1) {
						sbTargeting.append(",");
					} else
						sbTargeting.append(")");
				}
				sbTargeting.append("))");
			} else
				sbTargeting.append(")))");

			sbParameter.append(sbTargeting.toString());
		}

		return sbParameter.toString();
	}

	private int pageSize = 50;

	/**
	 * Clamps to 1..100. Unparsable input maps to -1 and so to 1, "0" gives 1, "250" gives 100, and
	 * an exception from the conversion gives 100.
	 */
	public void setPageSize(String pageSize) {
		try {
			int size = StringUtils.toInt(pageSize,
					-1);
			if (size <= 0)
				size = 1;
			else if (size > 100)
				size = 100;
			this.pageSize = size;

		} catch (Exception e) {
			this.pageSize = 100;
		}
	}

	private String applyFinderDefaults(String query) throws SchemaException {
		// Encoded include clause for both genders, appended only when the request has no
		// targetingCriteria.
		String defaultCriteria = "&targetingCriteria=(include:(and:List(("
				+ "or:("
				+ StringUtils.encode("urn:li:adTargetingFacet:genders")
				+ ":List("
				+ StringUtils.encode("urn:li:gender:MALE")
				+ ","
				+ StringUtils.encode("urn:li:gender:FEMALE")
				+ "))"
				+ "))))";
		// Any {status} placeholder is filled with ACTIVE for every endpoint.
		if (query.contains("{status}"))
			query = query.replace("{status}", "ACTIVE");
		// Request criteria is optional, defaulted here
		if (StringUtils.areEqual(endpoint,
				"adaudiencecount")) {
			if (!query.contains("targetingCriteria=")) {
				query = query + defaultCriteria;
			}
		} else if (StringUtils
				.areEqual(endpoint, "adbudgetpricing")) {
			if (query.contains("campaignType"))
				query = query.replace("{campaignType}", "TEXT_AD");
			if (query.contains("bidType"))
				query = query.replace("{bidType}", "CPM");
			if (query.contains("matchType"))
				query = query.replace("{matchType}", "EXACT");
			// Plain substring test: any "account" text anywhere in the query satisfies it.
			if (!query.contains("account"))
				throw ErrorFactory
						.create("500", "Column {0} is required", "Account");
			if (!query.contains("targetingCriteria")) {
				query = query + defaultCriteria;
			}
		} else if (StringUtils.areEqual(endpoint,
				"adanalytics")) {
			// adanalytics defaults: MONTHLY granularity, a date range from twelve months before
			// now to today, a CAMPAIGN pivot and the analytics finder, each added only when
			// absent.
			if (!query.contains("timeGranularity="))
				query = query + "&timeGranularity=MONTHLY";
			if (!query.contains("dateRange")) {
				DateValue yearAgo = DateValue.now();
				yearAgo.addMonths(-12);
				DateValue today = DateValue.now();

				query += "&dateRange.start.day=" + yearAgo.getDay()
						+ "&dateRange.start.month=" + yearAgo.getMonth()
						+ "&dateRange.start.year=" + yearAgo.getYear();
				query += "&dateRange.end.day=" + today.getDay()
						+ "&dateRange.end.month=" + today.getMonth()
						+ "&dateRange.end.year=" + today.getYear();
			}
			if (!query.contains("pivot")) {
				query = query + "&pivot=CAMPAIGN";
			}
			if (!query.contains("q=")) {
				query = query + "&q=analytics";
				analyticsFinder = true;
			} else {
				// For other finders, every "pivot" becomes "pivots", so pivot[0] turns into
				// pivots[0]. This path returns before SchemaUtils.validate.
				if (!analyticsFinder) {
					checkTargetingValues();
					return query.replace("pivot", "pivots");
				}
			}
		}

		checkTargetingValues();
		SchemaUtils.validate(new String[] { query });
		return query;
	}

	/**
	 * Only andConditions values are checked, and only for the AgeRange, Gender and StaffCountRange
	 * columns. Pivot values are checked against the finder chosen by then, after
	 * applyFinderDefaults may have set it.
	 */
	private void checkTargetingValues() throws SchemaException {
		for (int i = 0; i < andConditions.size(); i++) {
			for (int j = 0; j < andConditions.get(i).getValues().size(); j++) {
				if (StringUtils
						.areEqual(andConditions.get(i).getColumn().getName(),
								"AgeRange"))
					TargetingValues
							.checkAgeRange(andConditions.get(i).getValues().get(j));
				else if (StringUtils.areEqual(andConditions
						.get(i).getColumn().getName(), "Gender"))
					TargetingValues
							.checkGender(andConditions.get(i).getValues().get(j));
				else if (StringUtils.areEqual(andConditions
						.get(i).getColumn().getName(), "StaffCountRange"))
					TargetingValues
							.checkStaffCountRange(andConditions.get(i).getValues().get(j));
			}
		}
		for (int i = 0; i < selectedColumns.size(); i++) {
			SelectedColumn k = selectedColumns.get(i);
			if (!StringUtils.isEmpty(k.column.getProperty("other:pivotvalue"))) {
				TargetingValues.checkPivot(k.column
						.getProperty("other:pivotvalue"), analyticsFinder);
			}
		}
	}

	/**
	 * @return the pageSize
	 */
	public int getPageSize() {
		return pageSize;
	}

	/**
	 * Pairs a selected column definition with its role. Equality and hash both use the identity of
	 * the ColumnDefinition, consistent with the duplicate check in collectSelectedColumns.
	 */
	public class SelectedColumn {
		public ColumnDefinition column;
		public ColumnType type = ColumnType.GENERAL;

		SelectedColumn(ColumnDefinition column, ColumnType type) {
			this.column = column;
			this.type = type;
		}

		@Override
		public boolean equals(Object other) {
			return other instanceof SelectedColumn && column == ((SelectedColumn) other).column;
		}

		@Override
		public int hashCode() {
			return System.identityHashCode(column);
		}
	}

	public enum ColumnType {
		DIMENSION, METRIC, GENERAL
	}
}
