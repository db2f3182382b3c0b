package TalriTra;

import java.util.Map;

/**
 * Index columns, filterable on SchemaName and TableName.
 */
public class IndexList extends MetadataList<IndexInfo> {
  public IndexList() {
    super(Map.of("SchemaName", IndexInfo::getSchema, "TableName", IndexInfo::getTable));
  }
}
