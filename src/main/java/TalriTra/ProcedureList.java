package TalriTra;

import java.util.Map;

/**
 * Stored procedures, filterable on SchemaName, ProcedureName and ProcedureType.
 */
public class ProcedureList extends MetadataList<ProcedureInfo> {
  public ProcedureList() {
    super(Map.of("SchemaName", ProcedureInfo::getSchema, "ProcedureName", ProcedureInfo::getName, "ProcedureType", ProcedureInfo::getType));
  }
}
