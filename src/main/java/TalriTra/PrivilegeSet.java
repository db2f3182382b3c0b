package TalriTra;

/**
 * A store of privilege states valid on a scope.
 */
abstract class PrivilegeSet {
  private final String scope;

  protected PrivilegeSet(String scope) {
    this.scope = scope;
  }

  public String getScope() {
    return scope;
  }

  public abstract void setPrivilege(Privilege privilege, GrantState value);

  public abstract GrantState getPrivilege(Privilege privilege);
}
