package TalriTra;

import java.util.ArrayList;

/**
 * The bound sets given for one key.
 */
public class BoundSetList extends ArrayList<BoundSet> {
}
