/*
 * Layout 3 keeps layout 2's key and columns and adds the query and the last run's time, status,
 * info and row count.
 */
package TalriTra;

/**
 * Status table layout 3: layout 2 with the query and the last run's outcome.
 */
class StatusTableHandlerV3 extends StatusTableHandler {
  @Override
  protected String[][] columns() {
    // Every column of layout 2 is here, so a layout 3 table also matches that layout in
    // matchesColumns.
    return new String[][] {
        { "DatabaseName", "VARCHAR(255)" },
        { "TableName", "VARCHAR(255)" },
        { "LastModTime", "TIMESTAMP" },
        { "Query", "VARCHAR(4000)" },
        { "LastRunTime", "TIMESTAMP" },
        { "Status", "VARCHAR(255)" },
        { "Info", "VARCHAR(4000)" },
        { "AffectedRows", "BIGINT" }
    };
  }

  @Override
  protected String[] keyColumns() {
    return new String[] { "DatabaseName", "TableName" };
  }

  @Override
  public boolean isLatestVersion() {
    return false;
  }
}
