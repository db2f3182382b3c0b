package TalriTra;

/**
 * Joins two conditions.
 */
public enum LogicalOperator {
  And,
  Or
}
