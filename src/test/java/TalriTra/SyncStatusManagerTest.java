/*
 * Tests that SyncStatusManager finds a target's sync status in an H2 in-memory database. An
 * outdated CDATA_SYNC_STATUS layout is upgraded to the current one, with the old rows kept in
 * CDATA_SYNC_STATUS_BACKUP. Once the primary table is current, rows are moved from the backup into
 * it one target at a time, as each target is asked for. Every test calls open() first, so it gets
 * its own database and a manager bound to that connection's catalog and schema.
 */
package TalriTra;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Timestamp;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.Test;

class SyncStatusManagerTest {
  /**
   * Static because JUnit makes a new instance for each test; each open() takes the next number, so
   * every test gets a fresh in-memory database ("sync0", "sync1", ...) rather than tables left by
   * another test.
   */
  private static int dbs = 0;

  private DataSourceAdapter db;
  private SyncStatusManager manager;

  private void open() throws Exception {
    Connection conn = DriverManager.getConnection("jdbc:h2:mem:sync" + (dbs++));
    db = new DataSourceAdapter(conn);
    manager = new SyncStatusManager(new ConnectionContext(conn.getCatalog(), conn.getSchema()), db, new SyncFactory());
  }

  /**
   * The table name is quoted so H2 matches it case-sensitively, and the rows come back ordered by
   * the first column, so index 0 is predictable.
   */
  private List<Map<String, Object>> rows(String table) throws Exception {
    return db.query("SELECT * FROM \"" + table + "\" ORDER BY 1");
  }

  @Test
  void emptyDatabaseHasNothingToMove() throws Exception {
    open();
    assertFalse(manager.isUpgradeNeeded());
    // With no status table at all, no upgrade is needed and the count for any target is 0.
    assertEquals(0, manager.syncStatus(new SyncTable("Companies", "SELECT * FROM Companies"), "dest", "Companies"));
  }

  @Test
  void outdatedTableIsBackedUpAndUpgraded() throws Exception {
    open();
    // The outdated layout has only DatabaseName, TableName and LastModTime, without the
    // ReplicateId, Source, Destination, Query and Status columns that the current layout checked
    // below has.
    db.executeUpdate("CREATE TABLE \"CDATA_SYNC_STATUS\" (\"DatabaseName\" VARCHAR(255), \"TableName\" VARCHAR(255), \"LastModTime\" TIMESTAMP)");
    db.executeUpdate("INSERT INTO \"CDATA_SYNC_STATUS\" VALUES (?, ?, ?), (?, ?, ?)",
        "dest", "Companies", Timestamp.valueOf("2024-01-02 03:04:05"), "dest", "People", Timestamp.valueOf("2024-02-02 00:00:00"));
    assertTrue(manager.isUpgradeNeeded());

    // Asking for one target upgrades the table but moves only that target's row: the ReplicateId
    // and Destination are "dest" + "." + "Companies", and the old LastModTime is carried over.
    assertEquals(1, manager.syncStatus(new SyncTable("Companies", "SELECT * FROM Companies"), "dest", "Companies"));
    assertFalse(manager.isUpgradeNeeded());
    List<Map<String, Object>> primary = rows("CDATA_SYNC_STATUS");
    assertEquals(1, primary.size());
    Map<String, Object> row = primary.get(0);
    assertEquals("dest.Companies", row.get("ReplicateId"));
    assertEquals("Companies", row.get("Source"));
    assertEquals("dest.Companies", row.get("Destination"));
    assertEquals("SELECT * FROM Companies", row.get("Query"));
    assertEquals(Timestamp.valueOf("2024-01-02 03:04:05"), row.get("LastModTime"));
    assertNull(row.get("Status"));
    // The backup keeps both old rows, including the People row that was not yet moved.
    assertEquals(2, rows("CDATA_SYNC_STATUS_BACKUP").size());

    // the primary is current now: the backup's row for another table is moved over
    assertEquals(1, manager.syncStatus(new SyncTable("People", "SELECT * FROM People"), "dest", "People"));
    // After People is moved over, the primary table holds two rows.
    assertEquals(2, rows("CDATA_SYNC_STATUS").size());
    // Asking again for People finds the row already in the primary table and adds no duplicate.
    assertEquals(1, manager.syncStatus(new SyncTable("People", "SELECT * FROM People"), "dest", "People"));
    assertEquals(2, rows("CDATA_SYNC_STATUS").size());
    // A target with a row in neither table yields 0.
    assertEquals(0, manager.syncStatus(new SyncTable("Nope", "SELECT * FROM Nope"), "dest", "Nope"));
  }

  @Test
  void backupRestoresMissingPrimary() throws Exception {
    open();
    // Only a backup exists here, in a layout that has no DatabaseName column; the primary table is
    // created from it when the target is first asked for.
    db.executeUpdate("CREATE TABLE \"CDATA_SYNC_STATUS_BACKUP\" (\"TableName\" VARCHAR(255), \"LastModTime\" TIMESTAMP)");
    db.executeUpdate("INSERT INTO \"CDATA_SYNC_STATUS_BACKUP\" VALUES (?, ?)", "Companies", Timestamp.valueOf("2024-01-02 03:04:05"));
    assertEquals(1, manager.syncStatus(new SyncTable("Companies", "q"), "dest", "Companies"));
    assertEquals("dest.Companies", rows("CDATA_SYNC_STATUS").get(0).get("ReplicateId"));
  }

  @Test
  void stageFailureIsWrapped() throws Exception {
    open();
    // an outdated layout whose key column cannot hold the target's name
    db.executeUpdate("CREATE TABLE \"CDATA_SYNC_STATUS\" (\"TableName\" INT, \"LastModTime\" TIMESTAMP)");
    db.executeUpdate("INSERT INTO \"CDATA_SYNC_STATUS\" VALUES (1, NULL)");
    // The failure surfaces as a fixed message, with the underlying database error kept as the
    // cause.
    Exception ex = assertThrows(Exception.class,
        () -> manager.syncStatus(new SyncTable("Companies", "q"), "dest", "Companies"));
    assertEquals("Unable to query the status table.", ex.getMessage());
    assertNotNull(ex.getCause());
  }
}
