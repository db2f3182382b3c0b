package TalriTra;

/**
 * Carries the target of a grant whose own copy has none, passing the privileges to it.
 */
final class ScopedGrant extends Grant {
  private final Grant grant;

  public ScopedGrant(TableName target, Grant grant) {
    super(target.getSchema(), target.getTable());
    this.grant = grant;
  }

  @Override
  public Grant clone() {
    return new ScopedGrant(getTarget(), grant.clone());
  }

  @Override
  public void grantFlags(int flags) {
    grant.grantFlags(flags);
  }

  @Override
  public void grantPrivilege(Privilege privilege) {
    grant.grantPrivilege(privilege);
  }

  @Override
  public boolean hasFlag(int flag) throws Exception {
    return grant.hasFlag(flag);
  }

  @Override
  public boolean hasPrivilege(Privilege privilege) throws Exception {
    return grant.hasPrivilege(privilege);
  }
}
