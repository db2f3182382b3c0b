package TalriTra;

import java.util.ArrayList;
import java.util.Map;
import java.util.function.Function;
import java.util.regex.Pattern;

/**
 * A list of metadata entries that a LIKE pattern narrows on one of their named fields.
 */
public class MetadataList<T> extends ArrayList<T> {
  private final Map<String, Function<T, String>> fields;

  protected MetadataList(Map<String, Function<T, String>> fields) {
    this.fields = fields;
  }

  /**
   * Keeps the entries whose field matches the pattern; mode 5, LIKE, is the only mode.
   */
  public void filter(int mode, String pattern, String field) {
    Pattern p = StringUtils.toLikePattern(pattern);
    removeIf(e -> !LikeMatcher.matches(fields.get(field).apply(e), p));
  }
}
