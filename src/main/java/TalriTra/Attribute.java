package TalriTra;

/**
 * An attribute found through an AttributeLookup.
 */
public interface Attribute {
}
