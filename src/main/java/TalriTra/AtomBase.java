package TalriTra;

/**
 * Base of the Atom and schema item classes; cloneable, with no state of its own.
 */
public abstract class AtomBase implements Cloneable {
}
