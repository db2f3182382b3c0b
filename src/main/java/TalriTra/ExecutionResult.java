package TalriTra;

/**
 * The outcome of a command.
 */
public interface ExecutionResult {
}
