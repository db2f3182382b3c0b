package TalriTra;

/**
 * The processor of a command on a sys_* table.
 */
public class SysCommandProcessor extends CommandProcessor {
  private final Command command;

  public SysCommandProcessor(Command command) {
    this.command = command;
  }
}
