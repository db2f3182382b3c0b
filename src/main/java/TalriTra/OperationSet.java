package TalriTra;

/**
 * The operations a provider allows, from a list such as "oauth,select,insert,". Operation 1 is
 * CREATE.
 */
public class OperationSet {
  private final String operations;

  public OperationSet(String operations) {
    this.operations = operations;
  }

  public boolean supports(int operation) {
    return operation == 1 && StringUtils.containsItem(operations, "create", true);
  }
}
