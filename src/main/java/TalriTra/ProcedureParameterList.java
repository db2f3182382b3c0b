package TalriTra;

import java.util.Map;

/**
 * Stored procedure parameters, filterable on SchemaName, ProcedureName and ColumnName.
 */
public class ProcedureParameterList extends MetadataList<ProcedureParameter> {
  public ProcedureParameterList() {
    super(Map.of("SchemaName", ProcedureParameter::getSchema, "ProcedureName", ProcedureParameter::getProcedureName, "ColumnName",
        ProcedureParameter::getColumnName));
  }
}
