/*
 * Layout 1 of the status table: a table name and its last modification time, keyed on the name
 * alone, and not the latest layout.
 */
package TalriTra;

/**
 * Status table layout 1: one row per table name.
 */
class StatusTableHandlerV1 extends StatusTableHandler {
  @Override
  protected String[][] columns() {
    return new String[][] {
        { "TableName", "VARCHAR(255)" },
        { "LastModTime", "TIMESTAMP" }
    };
  }

  @Override
  protected String[] keyColumns() {
    return new String[] { "TableName" };
  }

  @Override
  public boolean isLatestVersion() {
    return false;
  }
}
