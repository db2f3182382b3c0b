/*
 * Tuple that also holds rows, read back by rewinding and then calling next.
 */
package TalriTra;

public interface Bucket extends Tuple {

    void rewind();

    Tuple next();

    void addItem(Tuple obj);

    @Override
    int hashCode();
}
