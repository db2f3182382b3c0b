package TalriTra;

import java.util.ArrayList;
import java.util.List;

/**
 * The driver's connection properties as rows of eleven fields: Name, ShortDescription, Type,
 * Values, Default, Category, Required, Value, IsSessionProperty, IsSensitive, PropertyName.
 */
public class PropertyTable {
  static final String[] FIELDS = { "Name", "ShortDescription", "Type", "Values", "Default", "Category", "Required",
      "Value", "IsSessionProperty", "IsSensitive", "PropertyName" };

  private final List<ConnectionProperties> rows = new ArrayList<ConnectionProperties>();

  public PropertyTable(String[] flat) {
    if (flat.length % FIELDS.length != 0)
      throw new IllegalArgumentException("The property list must hold 11 fields per property.");
    for (int i = 0; i < flat.length; i += FIELDS.length) {
      ConnectionProperties row = new ConnectionProperties();
      for (int f = 0; f < FIELDS.length; f++)
        row.set(FIELDS[f], flat[i + f]);
      rows.add(row);
    }
  }

  public int size() {
    return rows.size();
  }

  public ConnectionProperties getRow(int index) {
    return rows.get(index);
  }

  /** The kind of an ordinary row, the only kind. */
  public static final int DEFAULT_ROW = 0;

  public void addRow(String[] fields, int kind) {
    rows.addAll(new PropertyTable(fields).rows);
  }

  /**
   * Hides the Value of every sensitive property: those marked IsSensitive and those DriverInfo
   * names sensitive.
   */
  public void complete() {
    List<String> sensitive = java.util.Arrays.asList(DriverInfo.sensitivePropertyNames());
    for (ConnectionProperties row : rows) {
      if (StringUtils.toBoolean(row.get("IsSensitive"), false) || SchemaUtils.listContains(row.get("PropertyName"), sensitive))
        row.set("Value", null);
    }
  }

  /**
   * The rows, in order.
   */
  public List<ConnectionProperties> toList() {
    return new ArrayList<ConnectionProperties>(rows);
  }
}
