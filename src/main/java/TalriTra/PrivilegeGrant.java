/*
 * Grant for one schema and table whose privileges live in a PrivilegeMap scoped by the schema.
 * grantFlags turns a bit mask into YES entries, hasFlag reads one bit back, and grantPrivilege and
 * hasPrivilege work on single privileges directly. A privilege never granted reads as not held,
 * since the map answers NO for missing entries. clone wraps a copy of the map in a ScopedGrant
 * that keeps the current target.
 */
package TalriTra;

/**
 * A privilege grant holds the granted privileges for a schema and table.
 */
final class PrivilegeGrant extends Grant {

  private final PrivilegeMap privileges;

  public static final int CREATE_BIT = 0x20;
  public static final int DROP_BIT = 0x40;
  public static final int GRANT_BIT = 0x80;

  /**
   * A null schema becomes an empty string for the base class, but the map receives the schema as
   * given, possibly null.
   */
  public PrivilegeGrant(String schema, String table) {
    super(StringUtils.defaultIfNull(schema, ""), StringUtils.defaultIfNull(table, ""));
    // Sets the privileges of the internal map to use the schema value as the scope.
    this.privileges = new PrivilegeMap(schema);
  }

  /**
   * Constructs empty grants with a provided set of privileges. Used when cloning.
   */
  private PrivilegeGrant(PrivilegeMap privileges) {
    // Called only by clone in this class, which wraps the result in a ScopedGrant carrying the
    // current target.
    super(null, null);
    this.privileges = privileges;
  }
 
  @Override
  public Grant clone() {
    // Keep the current scope value as is.
    return new ScopedGrant(getTarget(), new PrivilegeGrant(
        (PrivilegeMap) this.privileges.clone()));
  }

  @Override
  public void grantFlags(int flags) {
    // Each set bit grants its privileges and no bit clears any; e.g. flags 0x29 (0x20 | 8 | 1)
    // grants Create, Select and Insert, and bit 0x10 grants both Show_db and Show_view.
    if ((flags & CREATE_BIT) > 0) {
      this.privileges.setPrivilege(Privilege.Create_priv, GrantState.YES);
    }
    if ((flags & DROP_BIT) > 0) {
      this.privileges.setPrivilege(Privilege.Drop_priv, GrantState.YES);
    }
    if ((flags & GRANT_BIT) > 0) {
      this.privileges.setPrivilege(Privilege.Grant_priv, GrantState.YES);
    }
    if ((flags & 1) > 0) {
      this.privileges.setPrivilege(Privilege.Insert_priv, GrantState.YES);
    }
    if ((flags & 2) > 0) {
      this.privileges.setPrivilege(Privilege.Update_priv, GrantState.YES);
    }
    if ((flags & 4) > 0) {
      this.privileges.setPrivilege(Privilege.Delete_priv, GrantState.YES);
    }
    if ((flags & 8) > 0) {
      this.privileges.setPrivilege(Privilege.Select_priv, GrantState.YES);
    }
    if ((flags & 0x10) > 0) {
      this.privileges.setPrivilege(Privilege.Show_db_priv, GrantState.YES);
      this.privileges.setPrivilege(Privilege.Show_view_priv, GrantState.YES);
    }
  }

  @Override
  public void grantPrivilege(Privilege privilege) {
    this.privileges.setPrivilege(privilege, GrantState.YES);
  }

  @Override
  public boolean hasFlag(int flag) throws Exception {
    GrantState value = GrantState.NO;

    // Only a single-bit value is matched, so a combined mask such as 3 falls through every branch
    // and returns false; 16 checks Show_db alone.
    if (1 == flag) {
      value = this.privileges.getPrivilege(Privilege.Insert_priv);
    } else if (2 == flag) {
      value = this.privileges.getPrivilege(Privilege.Update_priv);
    } else if (4 == flag) {
      value = this.privileges.getPrivilege(Privilege.Delete_priv);
    } else if (8 == flag) {
      value = this.privileges.getPrivilege(Privilege.Select_priv);
    } else if (16 == flag) {
      value = this.privileges.getPrivilege(Privilege.Show_db_priv);
    } else if (CREATE_BIT == flag) {
      value = this.privileges.getPrivilege(Privilege.Create_priv);
    } else if (DROP_BIT == flag) {
      value = this.privileges.getPrivilege(Privilege.Drop_priv);
    } else if (GRANT_BIT == flag) {
      value = this.privileges.getPrivilege(Privilege.Grant_priv);
    }

    return value == GrantState.YES;
  }

  @Override
  public boolean hasPrivilege(Privilege privilege) throws Exception {
    return this.privileges.getPrivilege(privilege) == GrantState.YES;
  }
}
