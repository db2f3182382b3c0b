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
}
