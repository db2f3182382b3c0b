package TalriTra;

/**
 * Base of the path tree nodes; cloneable, with no state of its own.
 */
public abstract class NodeBase implements Cloneable
{
}
