/*
 * Layout 4, the one isLatestVersion marks as latest, is keyed on ReplicateId instead of database
 * and table, and adds source, destination and an Other column.
 */
package TalriTra;

/**
 * Status table layout 4, the latest: one row per replicate id.
 */
class StatusTableHandlerV4 extends StatusTableHandler {
  @Override
  protected String[][] columns() {
    // It lacks both TableName and DatabaseName, so a layout 4 table matches none of layouts 1, 2
    // or 3.
    return new String[][] {
        { "ReplicateId", "VARCHAR(255)" },
        { "Source", "VARCHAR(255)" },
        { "Destination", "VARCHAR(255)" },
        { "Query", "VARCHAR(4000)" },
        { "LastModTime", "TIMESTAMP" },
        { "LastRunTime", "TIMESTAMP" },
        { "Status", "VARCHAR(255)" },
        { "Info", "VARCHAR(4000)" },
        { "AffectedRows", "BIGINT" },
        { "Other", "VARCHAR(4000)" }
    };
  }

  @Override
  protected String[] keyColumns() {
    return new String[] { "ReplicateId" };
  }

  @Override
  public boolean isLatestVersion() {
    return true;
  }
}
