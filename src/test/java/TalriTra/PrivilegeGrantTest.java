/*
 * Checks flag bits and privileges on PrivilegeGrant, the parsing of privilege names in
 * PrivilegeMap, and that a clone of either keeps its own state apart from the original.
 */
package TalriTra;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class PrivilegeGrantTest {
  @Test
  void flagsGrantPrivilegesAndClonesAreIndependent() throws Exception {
    PrivilegeGrant g = new PrivilegeGrant("db", null);
    // A raw bit such as 8 is held alongside the named CREATE_BIT, yet setting CREATE_BIT does not
    // make Create_user_priv read as granted.
    g.grantFlags(8 | PrivilegeGrant.CREATE_BIT);
    assertTrue(g.hasFlag(8));
    assertFalse(g.hasFlag(1));
    assertTrue(g.hasFlag(PrivilegeGrant.CREATE_BIT));
    assertFalse(g.hasPrivilege(Privilege.Create_user_priv));

    Grant c = g.clone();
    // Granting on the clone sets its GRANT_BIT without touching the original, and flags copied at
    // clone time remain.
    c.grantPrivilege(Privilege.Grant_priv);
    assertTrue(c.hasFlag(PrivilegeGrant.GRANT_BIT));
    assertFalse(g.hasFlag(PrivilegeGrant.GRANT_BIT));
    assertTrue(c.hasFlag(8));
    // A grant built with a null table reports an empty table name.
    assertEquals("db", c.getTarget().getSchema());
    assertEquals("", c.getTarget().getTable());
    assertEquals("db", c.clone().getSchema());
  }

  @Test
  void parsePrivilegeIgnoresCase() {
    // Names map to privileges regardless of case, and an unknown name or null gives Unknown_priv
    // instead of an exception.
    assertEquals(Privilege.Grant_priv, PrivilegeMap.parsePrivilege("grant option"));
    assertEquals(Privilege.Grant_priv, PrivilegeMap.parsePrivilege("GRANT"));
    assertEquals(Privilege.Show_db_priv, PrivilegeMap.parsePrivilege("show databases"));
    assertEquals(Privilege.Unknown_priv, PrivilegeMap.parsePrivilege("bogus"));
    assertEquals(Privilege.Unknown_priv, PrivilegeMap.parsePrivilege(null));
    assertEquals(29, PrivilegeMap.ALL_PRIVILEGES.length);
  }

  @Test
  void mapClonesKeepScopeAndOwnStates() {
    PrivilegeMap m = new PrivilegeMap("db");
    m.setPrivilege(Privilege.Select_priv, GrantState.YES);
    assertEquals(GrantState.YES, m.getPrivilege(Privilege.Select_priv));
    // A privilege that was never set reads as NO.
    assertEquals(GrantState.NO, m.getPrivilege(Privilege.Drop_priv));
    PrivilegeMap copy = (PrivilegeMap) m.clone();
    copy.setPrivilege(Privilege.Select_priv, GrantState.NO);
    assertEquals(GrantState.YES, m.getPrivilege(Privilege.Select_priv));
    assertEquals("db", copy.getScope());
  }
}
