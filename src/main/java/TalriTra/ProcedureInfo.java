package TalriTra;

/**
 * A stored procedure.
 */
public interface ProcedureInfo {
  String getCatalog();

  String getSchema();

  String getName();

  String getDescription();

  String getType();
}
