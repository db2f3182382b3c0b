package TalriTra;

import java.sql.Types;

/**
 * Maps java.sql.Types codes to the driver's type names.
 */
public final class TypeMapper {
  private TypeMapper() {
  }

  public static String toTypeName(int type) {
    switch (type) {
    case Types.BIT: case Types.BOOLEAN: return "boolean";
    case Types.TINYINT: case Types.SMALLINT: return "short";
    case Types.INTEGER: return "int";
    case Types.BIGINT: return "long";
    case Types.REAL: case Types.FLOAT: return "float";
    case Types.DOUBLE: return "double";
    case Types.NUMERIC: case Types.DECIMAL: return "decimal";
    case Types.DATE: return "date";
    case Types.TIME: return "time";
    case Types.TIMESTAMP: return "datetime";
    default: return "string";
    }
  }
}
