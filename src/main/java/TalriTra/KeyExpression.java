package TalriTra;

/**
 * A key part: either a constant value or a column of the tuple it is evaluated on.
 */
public class KeyExpression {

    private final int column;
    private final Value constant;

    private KeyExpression(int column, Value constant) {
        this.column = column;
        this.constant = constant;
    }

    public static KeyExpression column(int index) {
        return new KeyExpression(index, null);
    }

    public static KeyExpression constant(Value value) {
        return new KeyExpression(-1, value);
    }

    public boolean isConstant() {
        return column < 0;
    }

    /**
     * The column position, or -1 for a constant.
     */
    public int columnIndex() {
        return column;
    }

    public Value evaluate(Tuple t) {
        return isConstant() ? constant : t.getValue(column);
    }
}
