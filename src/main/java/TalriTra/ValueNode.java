package TalriTra;

/**
 * An operand that stands for a value: a literal or a parameter.
 */
public abstract class ValueNode extends SqlExpression {
}
