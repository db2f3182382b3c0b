package TalriTra;

/**
 * An item of a request, the base of the concrete item classes.
 */
public class Item {
}
