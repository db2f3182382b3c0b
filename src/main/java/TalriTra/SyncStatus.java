package TalriTra;

import java.util.Map;
import java.util.TreeMap;

/**
 * One status row, independent of the table layout: values by column name, ignoring case.
 */
public class SyncStatus {
  private final Map<String, Object> values = new TreeMap<String, Object>(String.CASE_INSENSITIVE_ORDER);

  public Object get(String column) {
    return values.get(column);
  }

  public void set(String column, Object value) {
    values.put(column, value);
  }
}
