/*
 * Checks the sys_* tables that are derived from the LinkedIn table schemas shipped with the
 * driver: tables, views, columns, keys, foreign keys and indexes. Queries run through
 * SysTableMetadataTest's rows helper. related() supplies a connection whose getRelations returns
 * fixed links, and the key and foreign-key tables are built from those links. One test changes the
 * global SortTables option and restores it in a finally block, so later tests still see sorted
 * tables.
 */
package TalriTra;

import static TalriTra.SysTableMetadataTest.URL;
import static TalriTra.SysTableMetadataTest.rows;
import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.jupiter.api.Test;

/**
 * The sys_* tables built from the LinkedIn table schemas the driver ships.
 */
class SysTableSchemaTest {
  /** A connection whose tables are linked as LinkedinRelationResolver links them. */
  static DriverConnection related() {
    // getRelations is overridden to return fixed foreign keys: Comments.UpdateId points to
    // CompanyStatusUpdates.Id, and the Account column of AdForms and AdConversions points to
    // AdAccounts.Id. Any other table gets null rather than an empty list.
    return new DriverConnection(URL) {
      @Override
      ArrayList<Relation> getRelations(String table) {
        ArrayList<Relation> r = new ArrayList<Relation>();
        if (table.equalsIgnoreCase("Comments"))
          r.add(new Relation("UpdateId", "CompanyStatusUpdates", "Id"));
        if (table.equalsIgnoreCase("AdForms") || table.equalsIgnoreCase("AdConversions"))
          r.add(new Relation("Account", "AdAccounts", "Id"));
        return r.isEmpty() ? null : r;
      }
    };
  }

  @Test
  void tablesFilteredByLikeTypeAndTheTablesProperty() throws Exception {
    // LIKE 'AdC%' matches six tables, all of type TABLE and sorted by name.
    assertEquals(List.of(List.of("AdCampaignGroups", "TABLE"), List.of("AdCampaignInsights", "TABLE"), List.of("AdCampaignRecommendations", "TABLE"),
        List.of("AdCampaigns", "TABLE"), List.of("AdConversions", "TABLE"), List.of("AdCreatives", "TABLE")),
        rows("SELECT TableName,TableType FROM sys_tables WHERE TableName LIKE 'AdC%'"));
    // The Tables property limits the list to the two named tables, and they still come back
    // sorted: Comments before CompanyList.
    assertEquals(List.of(List.of("Acme", "LinkedIn", "Comments"), List.of("Acme", "LinkedIn", "CompanyList")),
        rows(new DriverConnection(URL + ";Tables=CompanyList,Comments"),
            "SELECT CatalogName, SchemaName, TableName FROM sys_tables WHERE TableType IN ('TABLE','VIEW')"));
    // A column alias from the select list can be used in WHERE.
    assertEquals(List.of(List.of("AdForms")), rows("SELECT TableName AS tn FROM sys_tables WHERE tn = 'AdForms'"));
    // sorted unless both the global option and the connection's turn it off; then in file order
    Object sort = ConfigStore.instance.getRaw(SysOption.SortTables);
    ConfigStore.instance.set(SysOption.SortTables, false);
    try {
      // With sorting off, the first table is Profile, the first one in file order.
      assertEquals(List.of("Profile"), rows(new DriverConnection(URL + ";SortTables=false"), "SELECT TableName FROM sys_tables").get(0));
    } finally {
      ConfigStore.instance.set(SysOption.SortTables, sort == null ? true : sort);
    }
    SchemaException ex = assertThrows(SchemaException.class, () -> rows("SELECT Bogus FROM sys_tables"));
    assertEquals("The column [Bogus] does not exist in table [sys_tables].", ex.getMessage());
  }

  @Test
  void viewsAndTablesViews() throws Exception {
    assertEquals(0, rows("SELECT * FROM sys_views").size());
    List<List<String>> all = rows("SELECT TableName, IsUpdateable FROM sys_tablesviews");
    // sys_tablesviews has one row for each shipped schema, and AdAccounts, the first, is
    // updateable.
    assertEquals(SchemaUtils.getSchemas().size(), all.size());
    assertEquals(List.of("AdAccounts", "true"), all.get(0));
  }

  @Test
  void tableColumnsWithTypesKeysAndFilters() throws Exception {
    String sql = "SELECT ColumnName, DataType, DataTypeName, Length, IsKey, Ordinal, IsPseudoColumn FROM sys_tablecolumns WHERE TableName='CompanyList'";
    List<List<String>> cols = rows(sql);
    assertEquals(6, cols.size());
    // DataType 12 is java.sql.Types.VARCHAR; the key Id has length 255, Name has a null length,
    // and Ordinal counts from 0.
    assertEquals(List.of("Id", "12", "string", "255", "true", "0", "false"), cols.get(0));
    assertEquals(Arrays.asList("Name", "12", "string", null, "false", "1", "false"), cols.get(1));
    assertEquals(1, rows(sql + " AND IsKey='true'").size());
    assertEquals(0, rows(sql + " AND IsPseudoColumn='true'").size());
    // "companylist" as a parameter still finds CompanyList, and the LIKE filter on ColumnName
    // keeps Role and RoleAssignee.
    assertEquals(List.of(List.of("Role"), List.of("RoleAssignee")),
        rows("SELECT ColumnName FROM sys_tablecolumns WHERE TableName=@t AND ColumnName LIKE 'R%'", "t", "companylist"));
  }

  @Test
  void keyColumnsArePrimaryThenForeignKeys() throws Exception {
    String sql = "SELECT ColumnName, IsKey, IsForeignKey, ReferencedTableName, ReferencedColumnName FROM sys_keycolumns WHERE TableName='Comments'";
    // The primary key comes first, with null references, followed by the foreign key from
    // related().
    assertEquals(List.of(Arrays.asList("Id", "true", "false", null, null), List.of("UpdateId", "false", "true", "CompanyStatusUpdates", "Id")),
        rows(related(), sql));
    assertEquals(List.of("UpdateId"), rows(related(), sql + " AND IsForeignKey='true'").get(0).subList(0, 1));
    assertEquals(1, rows(related(), sql + " AND IsKey='true'").size());
  }

  @Test
  void foreignKeysImportAndExport() throws Exception {
    // Export rows describe the tables that point to AdAccounts, in the order AdConversions then
    // AdForms; here the Referenced* columns name the referencing side.
    assertEquals(List.of(List.of("AdAccounts", "Id", "Acme", "LinkedIn", "AdConversions", "Account"),
        List.of("AdAccounts", "Id", "Acme", "LinkedIn", "AdForms", "Account")),
        rows(related(), "SELECT TableName, ColumnName, ReferencedCatalogName, ReferencedSchemaName, ReferencedTableName, ReferencedColumnName "
            + "FROM sys_foreignkeys WHERE TableName='AdAccounts' AND ForeignKeyType='FOREIGNKEY_TYPE_EXPORT'"));
    // For Comments, the import side names the table and column that UpdateId refers to, and the
    // catalog is Acme.
    assertEquals(List.of(List.of("UpdateId", "CompanyStatusUpdates", "Acme")),
        rows(related(), "SELECT ColumnName, ReferencedTableName, ReferencedCatalogName FROM sys_foreignkeys WHERE TableName='Comments'"));
    assertEquals(List.of(List.of("UpdateId", "FOREIGNKEY_TYPE_IMPORT")),
        rows(related(), "SELECT ColumnName, ForeignKeyType FROM sys_foreignkeys WHERE TableName='Comments'"));
    assertEquals("sys_foreignkeys", new SysTableMetadata(related()).getColumns(null, null, "sys_foreignkeys")[0].getTable());
  }

  @Test
  void indexesComeFromTheTableKeys() throws Exception {
    // Each key gives an index named "PK_" + table name, which is unique and primary, has Type 3,
    // ascending order and position 1.
    assertEquals(List.of(List.of("PK_CompanyList", "Id", "true", "true", "3", "A", "1")),
        rows("SELECT IndexName, ColumnName, IsUnique, IsPrimary, Type, SortOrder, Ordinal_Position FROM sys_indexes WHERE TableName='CompanyList'"));
    assertEquals("Id", SysTableMetadata.getKeyColumnName(new TableName(null, null, "CompanyList"), new DriverConnection(URL)));
    // An unknown table gives an empty string, not an error.
    assertEquals("", SysTableMetadata.getKeyColumnName(new TableName(null, null, "Nope"), new DriverConnection(URL)));
  }
}
