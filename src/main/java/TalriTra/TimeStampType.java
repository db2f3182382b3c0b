package TalriTra;

/**
 * How timestamps are mapped; None leaves them as they are.
 */
public enum TimeStampType {
  None
}
