package TalriTra;

/**
 * The processor that maps timestamps of a command's values in the given way.
 */
public class TimestampProcessor extends CommandProcessor {
  private final TimeStampType type;

  public TimestampProcessor(TimeStampType type) {
    this.type = type;
  }
}
