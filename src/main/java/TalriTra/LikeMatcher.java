package TalriTra;

import java.util.regex.Pattern;

/**
 * Matches text against a LIKE pattern made by StringUtils.toLikePattern; null text never matches.
 */
public final class LikeMatcher {
  private LikeMatcher() {
  }

  public static boolean matches(String text, Pattern pattern) {
    return text != null && pattern.matcher(text).matches();
  }
}
