package TalriTra;

import java.util.ArrayList;

/**
 * Allow the ability to modify the relations used to phrase queries and extract data.
 *
 */
public class LinkedinRelationResolver extends RelationResolver {
	public LinkedinRelationResolver(Connection connection, DriverConnection driverConnection) {
		super(connection, driverConnection);
	}

	/**
	 * Overriding the applyProjection method to modify the _projection property value
	 * @param query - query to process
	 * @param projections - query projections
	 * @param maxResults - max results
	 * @return - result of the base implementation
	 */
	@Override
	public ResultReader applyProjection(Query query, Projections projections, int maxResults) throws Exception {
		// A projection is generated only for SELECT statements and only when "_projection" is
		// unset or empty, so an explicitly supplied value is never overwritten.
		if (query.getType() == StatementType.SELECT && StringUtils.isNullOrEmpty(properties.get("_projection"))) {
			//build the projection property value from the selected columns
			properties.set("_projection", buildProjection(query.getStatement()));
		}
		// The base implementation runs in every case; the override only fills in the property
		// beforehand.
		return super.applyProjection(query, projections, maxResults);
	}

	/**
	 * Override the getRelations method to add any custom relations between tables
	 *
	 * @param tableName - name of the source table
	 * @return - ArrayList of relations
	 * @throws SchemaException
	 */
	@Override
	public ArrayList<Relation> getRelations(String tableName) throws SchemaException {
		// Table names match case-insensitively. Every matched table gets a list with exactly one
		// relation, and unmatched tables get null rather than an empty list, so callers must check
		// for null.
		ArrayList<Relation> relations = new ArrayList<>();

		if (StringUtils.equalsIgnoreCase(tableName, "CompanyStatusUpdates")) {
			relations.add(new Relation("CompanyId", "CompanyList", "Id", "CompanyId", null));
			return relations;
		} else if (StringUtils.equalsIgnoreCase(tableName, "Comments")) {
			relations.add(new Relation("UpdateId", "CompanyStatusUpdates", "Id"));
			return relations;
		} else if (StringUtils.equalsIgnoreCase(tableName, "CompanyLocations") || StringUtils.equalsIgnoreCase(tableName, "CompanyDetails") || StringUtils.equalsIgnoreCase(tableName, "CompanyUpdateStatistics") || StringUtils.equalsIgnoreCase(tableName, "CompanyFollowerStatistics") || StringUtils.equalsIgnoreCase(tableName, "CompanyFollowerCount")) {
			// These company tables join to CompanyList the same way as CompanyStatusUpdates.
			relations.add(new Relation("CompanyId", "CompanyList", "Id", "CompanyId", null));
			return relations;
		} else if (StringUtils.equalsIgnoreCase(tableName, "adbudgetpricing") || StringUtils.equalsIgnoreCase(tableName, "adforms")) {
			relations.add(new Relation("Account", "AdAccounts", "Id"));
			return relations;
		} else if (StringUtils.equalsIgnoreCase(tableName, "adcampaignrecommendations") || StringUtils.equalsIgnoreCase(tableName, "adcampaigninsights")) {
			relations.add(new Relation("Campaign", "AdCampaigns", "Id"));
			return relations;
		} else if (StringUtils.equalsIgnoreCase(tableName, "adconversions")) {
			relations.add(new Relation("Account", "AdAccounts", "Id"));
			return relations;
		} else if (StringUtils.equalsIgnoreCase(tableName, "adthirdpartytracking")) {
			relations.add(new Relation("Creative", "AdCreatives", "Id"));
			return relations;
		}

		return null;
	}

	/**
	 * Helper method to build the _projection property value
	 *
	 * @param parsedQuery
	 * @return - modified projection value
	 */
	private String buildProjection(ParsedStatement parsedQuery) {
		// Builds a comma-separated list of table-qualified columns, e.g. Id and Name on
		// CompanyList with no table prefix give "CompanyList.Id,CompanyList.Name".
		StringBuilder projection = new StringBuilder();

		for (ColumnExpression column : parsedQuery.getColumns()) {
			// Derived columns are skipped and only ColumnValue entries are written, so a select
			// list with neither yields an empty string.
			if (column instanceof DerivedColumn) {
				continue;
			}

			if (column instanceof ColumnReference) {
				//column value only
				projection.append(projection.length() == 0 ? "" : ",").append(StringUtils.isNullOrEmpty(column.getTable()) ? parsedQuery.getTableName() : column.getTable()).append(".").append(column.getName());
			}
		}

		return projection.toString();
	}
}
