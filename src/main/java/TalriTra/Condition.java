package TalriTra;

/**
 * A WHERE condition.
 */
public abstract class Condition extends SqlExpression {
}
