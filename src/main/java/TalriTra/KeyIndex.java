package TalriTra;

import java.util.LinkedHashMap;

/**
 * The keys of a lookup, in order, each with the bounds that probe it.
 */
public class KeyIndex extends LinkedHashMap<IndexKey, BoundSetList> {
}
