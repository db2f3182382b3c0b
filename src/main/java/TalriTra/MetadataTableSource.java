package TalriTra;

import java.util.Map;

/**
 * A table whose columns are given at run time, such as a sys_* table or a table held in memory,
 * set as a statement's source so that its result takes the columns from here.
 */
public class MetadataTableSource {
  private final String table;
  private final Map<String, ColumnSet> tables;

  /**
   * tables holds the column sets by lower-case table name; the planner may be null.
   */
  public MetadataTableSource(DriverConnection connection, QueryPlanner planner, String catalog, String schema, String table,
      Map<String, ColumnSet> tables) {
    this.table = table;
    this.tables = tables;
  }

  public ColumnSet getColumnSet() {
    return tables.get(table.toLowerCase());
  }
}
