package TalriTra;

import java.util.ArrayList;

/**
 * A tuple held in a list; its hash and equality come from its values in order.
 */
public class ArrayTuple extends ArrayList<Value> implements Tuple {

    private final int rowId;

    public ArrayTuple(int rowId) {
        super();
        this.rowId = rowId;
    }

    @Override
    public Value getValue(int index) {
        return get(index);
    }

    @Override
    public void addValue(Value value) {
        add(value);
    }

    @Override
    public int getRowId() {
        return rowId;
    }
}
