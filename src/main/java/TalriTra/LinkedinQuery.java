/*
 * Builds a request URL for a LinkedIn API table, sends it through the connection context, and
 * turns each returned item into committed rows. execute builds a fresh URL for a first page, from
 * the plan or the analytics builder; when paging, it reuses the stored next-rows value. It also
 * keeps the plan's internal columns for onItem. onItem copies those columns into the context, maps
 * aggregate values out of the item, and commits a row. Follower statistics instead build their own
 * row in addFollowerFields.
 */
package TalriTra;

import java.util.Enumeration;
import java.util.Hashtable;

public class LinkedinQuery extends LinkedInTableBase implements ResponseListener, ResultSource {

	private boolean hasGranularity  = false;
	private Hashtable<String,String> extraParams = new Hashtable<String,String>();

	private Hashtable extraValues = new Hashtable();

	@Override
	public void execute(ExecutionContext executionContext) throws SchemaException
	{
		initialize(executionContext);

		// Get the other parameters
		plan.setPageSize(properties.get("Pagesize"));
		// Granularity falls back to Month when the property is empty.
		plan.setGranularity(StringUtils.isEmpty(properties.get("granularity")) ? "Month" : properties.get("granularity"));

		String resultsSoFar  = "0";
		String req;
		// An empty next-rows value means a first page; these three tables always get a fresh URL
		// even when paging.
		if (StringUtils.isEmpty(context.getValue("rows@next")) ||
			StringUtils.areEqual(tableName, "companydetails") ||
			StringUtils.areEqual(tableName, "companylocations") ||
			StringUtils.areEqual(tableName, "CompanyUpdateStatistics"))
		{
			if (StringUtils.toBoolean(properties.get("other:analytics"), false))
			{
				AnalyticsQueryBuilder ads = new AnalyticsQueryBuilder();
				ads.init(context, statement, query.getType(), this.columns, tableName.toLowerCase());
				ads.setPageSize(properties.get("Pagesize"));
				ads.parseAllowedColumns(properties.get("allowedcolumns"));
				plan.applyCondition(statement.getWhere());
				// The plan receives the WHERE condition here, before its company id and internal
				// columns are read below.
				req = "https://api.linkedin.com" + "/v2/" + ads.buildSelectQuery();
				// A table whose own URL fixes the count keeps it.
				if (!req.matches(".*[?&]count=.*"))
					req += "&start=0&count=" + ads.getPageSize();
			}
			else
			req = "https://api.linkedin.com" + "/v2/" + plan.toUrl();
		}
		else
		{
			if (StringUtils.areEqual(tableName, "CompanyStatusUpdates") ||
				StringUtils.areEqual(tableName, "Comments") ||
				StringUtils.areEqual(tableName, "CompanyUpdateStatistics") ||
				StringUtils.areEqual(tableName, "CompanyList"))
			{
				// These tables resend the stored next-rows value as the request URL.
				plan.toUrl();
				req = context.getValue("rows@next");
			}
			else
			{
				plan.applyCondition(statement.getWhere());
				// The next-rows value holds the request and the results so far, separated by |
				String[] rowsStartArray = StringUtils.split(context.getValue("rows@next"), "|");
				// Example: "a|b" sends request "a" with resultsSoFar "b"; a value without "|" is
				// the request alone.
				resultsSoFar = rowsStartArray.length > 1 ? rowsStartArray[1] : "0";
				req = rowsStartArray[0];
			}
		}

		companyId = plan.getCompanyId();
		if (!StringUtils.isEmpty(companyId))
		{
			this.companyIdResolved = true;
		}
		extraValues = plan.getInternalColumns();

		// Load metadata
		loadAggregates();

		// Get additional columns
		ColumnDefinition[] columns = this.columns.getColumns();
		// Each column's other:xpath attribute is gathered into extraParams.
		for(ColumnDefinition cd : columns)
		{
			SchemaUtils.collectAttribute(cd, extraParams, "other:xpath");
		}

		// pass parameters
		properties.set("resultsSoFar", resultsSoFar);
		// Inserts go out as POST with a JSON body from buildJsonPaths; everything else is a GET.
		properties.set("requesttype", query.getType() == StatementType.INSERT ? "POST" : "GET");
		if (query.getType() == StatementType.INSERT) properties.set("postdata", buildJsonPaths());
		properties.set("query:table", tableName);
		properties.set("repeatElementXpath", properties.get("relativexPath"));
		properties.set("companyId", companyId);
		properties.set("url", req);

		// The handler gets the assembled properties, and this object, as listener, receives each
		// returned item through onItem.
		context.sendRequest(new LinkedInRequestHandler(), properties, this);
	}

	@Override
	public void onItem(ConnectionProperties item) throws SchemaException
	{
		int count ;

		// IsCurrent is true when the item has no end year.
		if (StringUtils.isEmpty(item.get("endmonthyear_year")))
		{
			context.setValue("IsCurrent", "true");
		}
		else
		{
			context.setValue("IsCurrent", "false");
		}

		Enumeration en = extraValues.keys();
		while (en.hasMoreElements())
		{
			String key = (String) en.nextElement();
			String value = (String) extraValues.get(key);

			context.setValue(key, value);
		}

		// FollowerStatistics & Demographics Request
		if (StringUtils.areEqual(tableName.toLowerCase(), "companyfollowerstatistics"))
		{
			addFollowerFields(item);
		}
		else
		{
			// Each aggregate's value is read from the item under its resource key and stored under
			// its name. Without a resource, a non-aggregate uses its xpath with / replaced by _,
			// so positions/title becomes positions_title; otherwise the name is used.
			for (Aggregate aggregate : aggregates)
			{
				String value;
				String resource = aggregate.resource;
				String name = aggregate.name;
				String xpath = aggregate.xpath;
				boolean innerAggregate = aggregate.aggregate;
				String rcompanyId = item.get("company_id");
				if (!StringUtils.isEmpty(rcompanyId))
				{
					item.set("CommentCompanyId", rcompanyId);
				}

				if (StringUtils.isEmpty(resource) && !innerAggregate)
				{
					resource = StringUtils.replace(xpath, "/", "_");
				}

				if (StringUtils.isEmpty(resource))
				{
					resource = name;
				}

				value = item.get(resource);
				item.set(name, value);
			}

			// loop through the extra values
			for (count = 0; count < extraValues.size(); count++)
			{
				// hasGranularity is a field, so once true it stays true for later items and Month
				// is no longer forced.
				if (extraValues.containsKey("granularity"))
				{
					hasGranularity = true;
				}
			}

			if (!hasGranularity)
			{
				context.setValue("granularity", "Month");
			}

			String next = "";
			if (!StringUtils.isEmpty(next))
			{
				item.set("rows@next", next);
			}

			context.commitRow();
		}
	}

	private void addFollowerFields(ConnectionProperties item) throws SchemaException
	{
		// The type comes from the first dimension field present in the order below; function,
		// industry and seniority URNs are translated.
		ConnectionProperties nextRow = context.newRow();
		nextRow.set("organicfollowercount", item.get("followercounts_organicfollowercount"));
		nextRow.set("paidfollowercount", item.get("followercounts_paidfollowercount"));
		nextRow.set("category", item.get("repeatelementname"));		
		
		if (item.get("associationType") != null)
		{
			nextRow.set("type", item.get("associationType"));
		}
		else if (item.get("country") != null)
		{
			nextRow.set("type", item.get("country"));
		}
		else if (item.get("function") != null)
		{
			// URN need to translate
			nextRow.set("Type", translateUrn(item.get("function"),"jobFunction"));
		}
		else if (item.get("industry") != null)
		{
			nextRow.set("Type", translateUrn(item.get("industry"),"industry"));
		}		
		else if(item.get("region")!=null)
		{
			nextRow.set("type", item.get("region"));
		}
		else if (item.get("seniority") != null)
		{
			// URN need to translate
			nextRow.set("Type", translateUrn(item.get("seniority"),"seniority"));
		}
		else if (item.get("staffCountRange") !=null)
		{
			nextRow.set("type", item.get("staffCountRange"));
		}		

		// if one metric is not null then we have valid data
		if (item.get("followercounts_organicfollowercount")!=null)
		{
			context.commitRow();
		}
	}

	@Override
	public String getDescription()
	{
		return "";
	}
}
