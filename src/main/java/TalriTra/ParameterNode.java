package TalriTra;

/**
 * A statement parameter, named (@name) or positional (?, named by its position from 1).
 */
public class ParameterNode extends ValueNode {
  private final String name;

  public ParameterNode(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }

  private Value value = new Value(ValueType.NULL, null);

  /**
   * Gives the parameter its value; until then it is not known.
   */
  public void bind(Value value) {
    this.value = value;
  }

  @Override
  public Value evaluate(ConnectionProperties row) {
    return value;
  }
}
