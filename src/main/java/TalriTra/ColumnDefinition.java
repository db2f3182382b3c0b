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
}
