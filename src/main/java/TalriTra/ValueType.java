package TalriTra;

/**
 * The kind of a SQL value.
 */
public enum ValueType {
  NULL,
  STRING,
  NUMBER,
  BOOLEAN
}
