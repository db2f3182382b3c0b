package TalriTra;

import java.util.Map;

/**
 * Checks a query against the tables it reads before any row is fetched.
 */
public class QueryPlanner {
  private final DriverConnection connection;

  public QueryPlanner(DriverConnection connection) {
    this.connection = connection;
  }

  /**
   * Every column of the select list must be a column of the statement's table (tables keyed by
   * lower-case name). WHERE names are not checked: a metadata query may filter on inputs that are
   * not columns, such as ForeignKeyType.
   */
  public void plan(Query query, Map<String, ColumnSet> tables) throws SchemaException {
    ParsedStatement statement = query.getStatement();
    ColumnSet set = tables.get(statement.getTableName().toLowerCase());
    if (set == null)
      throw ErrorFactory.create("UnknownTable", "The table [{0}] does not exist.", statement.getTableName());
    for (ColumnExpression c : statement.getColumns())
      set.getColumn(c.getName());
  }
}
