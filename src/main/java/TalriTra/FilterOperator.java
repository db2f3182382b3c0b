package TalriTra;

/**
 * Filter operator.
 */
public enum FilterOperator 
{
  /**
   * No operator.
   */
  NONE,
  /**
   * Equal.
   */
  EQUAL,
  /**
   * Bigger or equal.
   */
  BIGGER_EQUAL,
  /**
   * Bigger.
   */
  BIGGER,
  /**
   * Smaller or equal.
   */
  SMALLER_EQUAL,
  /**
   * Smaller.
   */
  SMALLER,
  /**
   * Not equal.
   */
  NOT_EQUAL,
  /**
   * IS NOT.
   */
  IS_NOT,
  /**
   * IS.
   */
  IS,
  /**
   * FALSE.
   */
  FALSE,
  /**
   * LIKE.
   */
  LIKE,
  /**
   * IN.
   */
  IN,
  /**
   * NOT IN.
   */
  NOT_IN, 
  /**
   * CONTAINS.
   */
  CONTAINS,
  /**
   * Custom.
   */  
  CUSTOM;
}
