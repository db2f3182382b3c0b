package TalriTra;

import java.util.Map;

/**
 * Tables and views, filterable on SchemaName and TableName.
 */
public class TableList extends MetadataList<TableInfo> {
  public TableList() {
    super(Map.of("SchemaName", TableInfo::getSchema, "TableName", TableInfo::getName));
  }

  /**
   * Orders by name, ignoring case.
   */
  public void sort() {
    sort((a, b) -> a.getName().compareToIgnoreCase(b.getName()));
  }
}
