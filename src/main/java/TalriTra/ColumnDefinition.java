package TalriTra;

import java.util.Hashtable;
import java.util.Map;

/**
 * Describes one column: its name, its java.sql.Types code and its attributes, such as key,
 * readonly, length or the other:* properties of a table schema.
 */
public class ColumnDefinition {
  private final String name;
  private final int dataType;
  private final Map<String, String> properties;

  public ColumnDefinition(String name, int dataType) {
    this(name, dataType, new Hashtable<String, String>());
  }

  public ColumnDefinition(String name, int dataType, Map<String, String> properties) {
    this.name = name;
    this.dataType = dataType;
    this.properties = properties;
  }

  public String getName() {
    return name;
  }

  public int getDataType() {
    return dataType;
  }

  /**
   * An attribute's value, or null when the column does not have it.
   */
  public String getProperty(String name) {
    return properties.get(name);
  }

  public boolean isKey() {
    return StringUtils.toBoolean(getProperty("key"), false);
  }

  public boolean isReadOnly() {
    return StringUtils.toBoolean(getProperty("readonly"), false);
  }

  public boolean isRangeBounded() {
    return StringUtils.toBoolean(getProperty("rangebounded"), false);
  }

  public boolean isValueRequired() {
    return StringUtils.toBoolean(getProperty("valuerequired"), false);
  }

  /**
   * The attributes, for a copy of the column with more of them.
   */
  Map<String, String> getProperties() {
    return properties;
  }

  public String getAttribute(String name) {
    return getProperty(name);
  }

  public String getCatalog() {
    return getProperty("catalog");
  }

  public String getSchema() {
    return getProperty("schema");
  }

  public String getTable() {
    return getProperty("table");
  }

  public String getDescription() {
    return getProperty("description");
  }

  private int number(String name) {
    String v = getProperty(name);
    return StringUtils.isNullOrEmpty(v) ? -1 : Integer.parseInt(v.trim());
  }

  /**
   * -1 when not known, as for getScale, getPrecision and getOrdinal (0-based).
   */
  public int getLength() {
    return number("length");
  }

  public int getScale() {
    return number("scale");
  }

  public int getPrecision() {
    return number("precision");
  }

  public int getOrdinal() {
    return number("ordinal");
  }

  /**
   * Key columns are not nullable unless the nullable attribute says otherwise.
   */
  public boolean isNullable() {
    return StringUtils.toBoolean(getProperty("nullable"), !isKey());
  }

  public boolean isAutoIncrement() {
    return StringUtils.toBoolean(getProperty("autoincrement"), false);
  }

  public boolean isGenerated() {
    return StringUtils.toBoolean(getProperty("generated"), false);
  }

  public boolean isOwnedByDb() {
    return StringUtils.toBoolean(getProperty("ownedbydb"), false);
  }

  public boolean isHidden() {
    return StringUtils.toBoolean(getProperty("hidden"), false);
  }
}
