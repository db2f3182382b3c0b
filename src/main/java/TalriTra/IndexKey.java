package TalriTra;

/**
 * One key of an index, evaluated on the stored tuples.
 */
public class IndexKey {

    private final KeyExpression expression;

    public IndexKey(KeyExpression expression) {
        this.expression = expression;
    }

    public KeyExpression getExpression() {
        return expression;
    }
}
