package TalriTra;

import java.util.Map;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

/**
 * A bag of named text values, keys ignoring case: connection settings, request inputs or one row.
 * A name may hold several values in order; get reads the first.
 */
public class ConnectionProperties {
  private final TreeMap<String, List<String>> values = new TreeMap<String, List<String>>(String.CASE_INSENSITIVE_ORDER);

  public String get(String name) {
    List<String> v = name == null ? null : values.get(name);
    return v == null || v.isEmpty() ? null : v.get(0);
  }

  /**
   * Replaces every value of the name.
   */
  public void set(String name, String value) {
    List<String> v = new ArrayList<String>();
    v.add(value);
    values.put(name, v);
  }

  /**
   * Adds a value after those the name already holds.
   */
  public void add(String name, String value) {
    values.computeIfAbsent(name, k -> new ArrayList<String>()).add(value);
  }

  public int getCount(String name) {
    List<String> v = values.get(name);
    return v == null ? 0 : v.size();
  }

  public String getAt(String name, int index) {
    return values.get(name).get(index);
  }

  public Set<String> names() {
    return values.keySet();
  }

  /**
   * Same as set.
   */
  public void put(String name, String value) {
    set(name, value);
  }

  private List<?> positional;
  private boolean virtual;

  /**
   * The values of a positional row, in column order; setColumnIndex then names them.
   */
  public void setValues(List<?> values) {
    positional = values;
  }

  /**
   * Names the values given by setValues: each name (lower case) maps to its position.
   */
  public void setColumnIndex(Map<String, Integer> index) {
    for (Map.Entry<String, Integer> e : index.entrySet()) {
      Object v = e.getValue() < positional.size() ? positional.get(e.getValue()) : null;
      set(e.getKey(), v == null ? null : v.toString());
    }
  }

  /**
   * Marks a row built in memory rather than read from the source.
   */
  public void setVirtual(boolean virtual) {
    this.virtual = virtual;
  }
}
