package TalriTra;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

/**
 * The process-wide option values, set by the driver or the program that embeds it. A value is a
 * String, Boolean, Integer or String[]; the Customized* options hold "Dest=Src" entries.
 */
public class ConfigStore {
  public static final ConfigStore instance = new ConfigStore();

  private final Map<SysOption, Object> values = Collections.synchronizedMap(new EnumMap<SysOption, Object>(SysOption.class));

  public void set(SysOption option, Object value) {
    if (value == null)
      values.remove(option);
    else
      values.put(option, value);
  }

  /**
   * The value as set, or null.
   */
  public Object getRaw(SysOption option) {
    return values.get(option);
  }

  public Object getValue(SysOption option, Object dflt) {
    Object v = getRaw(option);
    return v == null ? dflt : v;
  }

  public boolean getBoolean(SysOption option, boolean dflt) {
    Object v = getRaw(option);
    return v instanceof Boolean ? (Boolean) v : StringUtils.toBoolean(v == null ? null : v.toString(), dflt);
  }

  /**
   * An array as set, or a text split at its commas; null when unset.
   */
  public String[] getStringArray(SysOption option) {
    Object v = getRaw(option);
    return v == null ? null : v instanceof String[] ? (String[]) v : StringUtils.split(v.toString(), ",");
  }
}
