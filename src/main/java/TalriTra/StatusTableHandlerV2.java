/*
 * Layout 2 of the status table adds DatabaseName to layout 1's columns and key, so equal table
 * names in different databases get separate rows.
 */
package TalriTra;

/**
 * Status table layout 2: one row per database and table.
 */
class StatusTableHandlerV2 extends StatusTableHandler {
  @Override
  protected String[][] columns() {
    return new String[][] {
        { "DatabaseName", "VARCHAR(255)" },
        { "TableName", "VARCHAR(255)" },
        { "LastModTime", "TIMESTAMP" }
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
