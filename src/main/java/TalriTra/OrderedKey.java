package TalriTra;

/**
 * A key tuple in sorted order, linked to its successor.
 */
public interface OrderedKey extends Tuple {

    int compareKey(OrderedKey other);

    OrderedKey getNext();

    void setNext(OrderedKey next);
}
