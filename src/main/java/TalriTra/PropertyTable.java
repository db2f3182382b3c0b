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
}
