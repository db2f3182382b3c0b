/*
 * Tests two pieces of table-level command handling. LinkedinRelationResolver refuses CREATE TABLE
 * with a capability error. ResultFetcher serves the connection's current table: it writes a SELECT
 * that lists the columns in their defined order and qualifies the table by schema or catalog, as
 * the connection supports, then returns its rows. Rows are ConnectionProperties holding string
 * values, which the reader converts to the type each column asks for.
 */
package TalriTra;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Types;
import java.util.List;
import org.junit.jupiter.api.Test;

class TableCommandTest {
  /**
   * Values are stored as strings even for the INTEGER Id; the reader converts them on read.
   */
  static ConnectionProperties row(String id, String name) {
    ConnectionProperties row = new ConnectionProperties();
    row.set("Name", name);
    row.set("Id", id);
    return row;
  }

  @Test
  void createTableIsRefusedWithTheCapabilityError() throws Exception {
    DriverConnection conn = new DriverConnection("");
    // The error code is the statement's class name, CreateTableStatement.
    SchemaException ex = assertThrows(SchemaException.class, () -> new LinkedinRelationResolver(conn, conn)
        .applyProjection(Query.parse("CREATE TABLE Widgets (WidgetId INT, Label VARCHAR(80))"), null, 10));
    assertEquals("CreateTableStatement", ex.getCode());
    assertEquals("The provider does not allow the \"CREATE\" operation.", ex.getMessage());
  }

  @Test
  void resultFetcherServesTheCurrentTableInColumnOrder() throws Exception {
    DriverConnection conn = new DriverConnection("SupportsMultipleSchemas=true");
    // With no current table set, execute returns null rather than an empty reader.
    assertNull(new ResultFetcher(conn).execute(null));
    ColumnSet columns = new ColumnSet("Temp");
    columns.add(new ColumnDefinition("Id", Types.INTEGER));
    columns.add(new ColumnDefinition("Name", Types.VARCHAR));
    conn.setTable(new TableInfo(new TableName("c", "s", "Temp"), "TABLE", columns, List.of(row("1", "a"), row("2", "b"))));
    ResultFetcher fetcher = new ResultFetcher(conn);
    ResultReader r = fetcher.execute(null);
    // With multiple schemas supported, the table is qualified by its schema "s", and the columns
    // are listed in the order they were added.
    assertEquals("SELECT [Id], [Name] FROM [s].[Temp] ", fetcher.context.getQuery().getText());
    assertEquals("Name", r.getColumns()[1].getName());
    assertTrue(r.next());
    // The stored string "1" comes back as the integer 1 when read as INTEGER.
    assertEquals(1, r.getValue(0, Types.INTEGER));
    assertEquals("a", r.getValue(1, Types.VARCHAR));
    assertTrue(r.next());
    assertEquals("b", r.getValue(1, Types.VARCHAR));
    assertFalse(r.next());

    DriverConnection catalogs = new DriverConnection("SupportsMultipleCatalogs=true");
    catalogs.setTable(new TableInfo(new TableName("c", "s", "Temp"), "TABLE", columns, List.of(row("1", "a"))));
    fetcher = new ResultFetcher(catalogs);
    assertTrue(fetcher.execute(null).next());
    // With multiple catalogs supported instead, the catalog "c" is the qualifier.
    assertEquals("SELECT [Id], [Name] FROM [c].[Temp] ", fetcher.context.getQuery().getText());

    conn.setTable(new TableInfo(new TableName(null, null, ""), "TABLE", columns, List.of(row("1", "a"))));
    // A current table with an empty name gives a reader with no rows.
    assertFalse(new ResultFetcher(conn).execute(null).next());
  }
}
