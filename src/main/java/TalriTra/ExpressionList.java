package TalriTra;

import java.util.ArrayList;

/**
 * An ordered list of expressions, such as a call's arguments.
 */
public class ExpressionList<E extends SqlExpression> extends ArrayList<E> {
}
