package TalriTra;

/**
 * An ordered row of values with a row id.
 */
public interface Tuple {

    int size();

    Value getValue(int index);

    void addValue(Value value);

    int getRowId();

    void clear();
}
