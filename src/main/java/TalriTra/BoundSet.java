package TalriTra;

import java.util.ArrayList;

/**
 * The bounds given for one key.
 */
public class BoundSet extends ArrayList<KeyBound> {
}
