package TalriTra;

import java.util.List;
import java.util.Hashtable;
import java.util.ArrayList;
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

  /**
   * A column described by its catalog, schema, table, name, size (its length), 0-based ordinal, type
   * name (string, int, short, long, boolean, timestamp), whether it is a key and whether it is
   * nullable. The arguments after nullable are not read: every sys column takes their defaults.
   */
  public static ColumnDefinition createColumn(String catalog, String schema, String table, String name, String size, int ordinal,
      String typeName, boolean key, boolean nullable, String a10, String a11, String a12, String a13, boolean a14, Object a15,
      boolean a16) {
    return createColumnWithAttributes(catalog, schema, table, name, size, ordinal, typeName, key, nullable, a10, a11, a12, a13, a14, a15,
        a16, false, null, null);
  }

  /**
   * As createColumn, with more attributes (such as IsPseudoColumn) read back by getAttribute.
   */
  public static ColumnDefinition createColumnWithAttributes(String catalog, String schema, String table, String name, String size,
      int ordinal, String typeName, boolean key, boolean nullable, String a10, String a11, String a12, String a13, boolean a14, Object a15,
      boolean a16, boolean a17, Object a18, Hashtable<String, String> attributes) {
    Hashtable<String, String> properties = new Hashtable<String, String>();
    if (attributes != null)
      properties.putAll(attributes);
    properties.put("catalog", catalog);
    properties.put("schema", schema);
    properties.put("table", table);
    properties.put("length", size);
    properties.put("ordinal", Integer.toString(ordinal));
    properties.put("key", Boolean.toString(key));
    properties.put("nullable", Boolean.toString(nullable));
    int type;
    switch (typeName) {
    case "int": type = Types.INTEGER; break;
    case "short": type = Types.SMALLINT; break;
    case "long": type = Types.BIGINT; break;
    case "boolean": type = Types.BOOLEAN; break;
    case "timestamp": type = Types.TIMESTAMP; break;
    default: type = Types.VARCHAR;
    }
    return new ColumnDefinition(name, type, properties);
  }

  /**
   * The pseudo columns the PseudoColumns property enables for the table: from entries
   * "Table=Column" separated by commas, where * stands for any table or any column.
   */
  public static List<String> parsePseudoColumns(String property, String table) {
    List<String> names = new ArrayList<String>();
    for (String entry : StringUtils.split(StringUtils.nullToEmpty(property), ",")) {
      String[] parts = StringUtils.split(entry, "=");
      if (parts.length == 2 && (parts[0].trim().equals("*") || table == null || parts[0].trim().equalsIgnoreCase(table)))
        names.add(parts[1].trim());
    }
    return names;
  }

  public static boolean containsColumn(List<String> names, String column) {
    return names.contains("*") || SchemaUtils.listContains(column, names);
  }
}
