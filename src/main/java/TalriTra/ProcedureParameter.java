package TalriTra;

/**
 * A parameter of a stored procedure.
 */
public interface ProcedureParameter {
  String getCatalog();

  String getSchema();

  String getProcedureName();

  String getColumnName();

  String getDataTypeName();

  String getAttribute(String name);

  String getDescription();

  int getDirection();

  int getDataType();

  int getPrecision();

  int getLength();

  int getScale();

  int getOrdinal();

  boolean isNullable();

  boolean isRequired();
}
