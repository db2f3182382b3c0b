package TalriTra;

/**
 * Runs a command for the engine; a metadata provider hands out the processor for its commands.
 */
public abstract class CommandProcessor {
}
