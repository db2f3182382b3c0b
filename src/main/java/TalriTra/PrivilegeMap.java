/*
 * Stores a grant state per privilege for one scope and maps grant-string names to Privilege
 * values. The static name table is filled once at class load and read by parsePrivilege; each
 * instance keeps its own HashMap, in which any privilege never set reads as NO. clone copies that
 * map so the copy and the original can be changed independently, while the scope is passed along
 * unchanged.
 */
package TalriTra;

import java.util.HashMap;

/**
 * A privilege map stores privileges and the scope on which they are valid.
 */
final class PrivilegeMap extends PrivilegeSet {

  // Maps the privilege names from mysql's grant strings to the corresponding Privilege value.
  private static final HashMap<String, Privilege> PRIVILEGE_BY_NAME = new HashMap<String, Privilege>();

  /**
   * Lists individual privileges only; the All_priv and Unknown_priv values that parsing can return
   * are not in it.
   */
  public static final Privilege[] ALL_PRIVILEGES = {
      Privilege.Alter_priv,
      Privilege.Alter_routine_priv,
      Privilege.Create_priv,
      Privilege.Create_routine_priv,
      Privilege.Create_tablespace_priv,
      Privilege.Create_tmp_table_priv,
      Privilege.Create_user_priv,
      Privilege.Create_view_priv,
      Privilege.Delete_priv,
      Privilege.Drop_priv,
      Privilege.Event_priv,
      Privilege.Execute_priv,
      Privilege.File_priv,
      Privilege.Grant_priv,
      Privilege.Index_priv,
      Privilege.Insert_priv,
      Privilege.Lock_tables_priv,
      Privilege.Proxies_priv,
      Privilege.References_priv,
      Privilege.Reload_priv,
      Privilege.Repl_client_priv,
      Privilege.Repl_slave_priv,
      Privilege.Select_priv,
      Privilege.Show_db_priv,
      Privilege.Show_view_priv,
      Privilege.Shutdown_priv,
      Privilege.Super_priv,
      Privilege.Trigger_priv,
      Privilege.Update_priv
  };

  static {
    // ALL maps to the single All_priv value rather than to each entry of ALL_PRIVILEGES.
    PRIVILEGE_BY_NAME.put("ALL", Privilege.All_priv);
    PRIVILEGE_BY_NAME.put("ALTER", Privilege.Alter_priv);
    PRIVILEGE_BY_NAME.put("ALTER ROUTINE", Privilege.Alter_routine_priv);
    PRIVILEGE_BY_NAME.put("CREATE", Privilege.Create_priv);
    PRIVILEGE_BY_NAME.put("CREATE ROUTINE", Privilege.Create_routine_priv);
    PRIVILEGE_BY_NAME.put("CREATE TABLESPACE", Privilege.Create_tablespace_priv);
    PRIVILEGE_BY_NAME.put("CREATE TEMPORARY TABLES", Privilege.Create_tmp_table_priv);
    PRIVILEGE_BY_NAME.put("CREATE USER", Privilege.Create_user_priv);
    PRIVILEGE_BY_NAME.put("CREATE VIEW", Privilege.Create_view_priv);
    PRIVILEGE_BY_NAME.put("DELETE", Privilege.Delete_priv);
    PRIVILEGE_BY_NAME.put("DROP", Privilege.Drop_priv);
    PRIVILEGE_BY_NAME.put("EVENT", Privilege.Event_priv);
    PRIVILEGE_BY_NAME.put("EXECUTE", Privilege.Execute_priv);
    PRIVILEGE_BY_NAME.put("FILE", Privilege.File_priv);
    // Both GRANT OPTION and GRANT parse to Grant_priv, just as SHOW and SHOW DATABASES below both
    // parse to Show_db_priv.
    PRIVILEGE_BY_NAME.put("GRANT OPTION", Privilege.Grant_priv);
    PRIVILEGE_BY_NAME.put("GRANT", Privilege.Grant_priv);
    PRIVILEGE_BY_NAME.put("INDEX", Privilege.Index_priv);
    PRIVILEGE_BY_NAME.put("INSERT", Privilege.Insert_priv);
    PRIVILEGE_BY_NAME.put("LOCK TABLES", Privilege.Lock_tables_priv);
    PRIVILEGE_BY_NAME.put("PROXY", Privilege.Proxies_priv);
    PRIVILEGE_BY_NAME.put("REFERENCES", Privilege.References_priv);
    PRIVILEGE_BY_NAME.put("RELOAD", Privilege.Reload_priv);
    PRIVILEGE_BY_NAME.put("REPLICATION CLIENT", Privilege.Repl_client_priv);
    PRIVILEGE_BY_NAME.put("REPLICATION SLAVE", Privilege.Repl_slave_priv);
    PRIVILEGE_BY_NAME.put("SELECT", Privilege.Select_priv);
    PRIVILEGE_BY_NAME.put("SHOW", Privilege.Show_db_priv);
    PRIVILEGE_BY_NAME.put("SHOW DATABASES", Privilege.Show_db_priv);
    PRIVILEGE_BY_NAME.put("SHOW VIEW", Privilege.Show_view_priv);
    PRIVILEGE_BY_NAME.put("SHUTDOWN", Privilege.Shutdown_priv);
    PRIVILEGE_BY_NAME.put("SUPER", Privilege.Super_priv);
    PRIVILEGE_BY_NAME.put("TRIGGER", Privilege.Trigger_priv);
    PRIVILEGE_BY_NAME.put("UPDATE", Privilege.Update_priv);
  }

  /**
   * Lookup is case-insensitive by upper-casing the name, so "create view" gives Create_view_priv;
   * no trimming is done, so " SELECT" and any unlisted name give Unknown_priv, as does null.
   */
  public static Privilege parsePrivilege(String name) {
    if (null == name) {
      return Privilege.Unknown_priv;
    }

    if (PRIVILEGE_BY_NAME.containsKey(name.toUpperCase())) {
      return PRIVILEGE_BY_NAME.get(name.toUpperCase());
    }

    return Privilege.Unknown_priv;
  }

  /**
   * Only privileges passed to setPrivilege appear here; getPrivilege treats an absent key as NO.
   */
  private final HashMap<Privilege, GrantState> grants;

  /**
   * Creates a default initialized privilege map with the given scope.
   */
  public PrivilegeMap(String scope) {
    this(scope, new HashMap<Privilege, GrantState>());
  }

  /**
   * Create a privilege map with the scope and set of grants.
   */
  private PrivilegeMap(String scope, HashMap<Privilege, GrantState> grants) {
    super(scope);
    this.grants = grants;
  }

  @Override
  public void setPrivilege(Privilege privilege, GrantState value) {
    // Replaces any earlier state for the privilege, so the last call wins.
    this.grants.put(privilege, value);
  }

  @Override
  public GrantState getPrivilege(Privilege privilege) {
    // Default value when privilege not found is NO
    if (this.grants.containsKey(privilege)) {
      return this.grants.get(privilege);
    } else {
      return GrantState.NO;
    }
  }

  /**
   * HashMap.clone puts the entries into a new map, so setPrivilege on the copy does not alter this
   * map.
   */
  @Override
  public Object clone() {
    // Clone the map of settings and include the scope value as is.
    return new PrivilegeMap(getScope(), (HashMap<Privilege, GrantState>) this.grants.clone());
  }
}
