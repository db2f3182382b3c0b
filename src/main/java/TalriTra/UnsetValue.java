package TalriTra;

/**
 * Marks an option value as deliberately unset, as opposed to never given.
 */
public final class UnsetValue {
}
