/*
 * Base for a grant on one schema and table, whose subclasses define how flag bits and privileges
 * are stored and checked. Each call to getTarget builds a new TableName with a null catalog.
 */
package TalriTra;

/**
 * Privileges granted on a schema and table.
 */
abstract class Grant {
  private final String schema;
  private final String table;

  protected Grant(String schema, String table) {
    this.schema = schema;
    this.table = table;
  }

  public String getSchema() {
    return schema;
  }

  public String getTable() {
    return table;
  }

  public TableName getTarget() {
    return new TableName(null, schema, table);
  }

  @Override
  public abstract Grant clone();

  public abstract void grantFlags(int flags);

  public abstract void grantPrivilege(Privilege privilege);

  public abstract boolean hasFlag(int flag) throws Exception;

  public abstract boolean hasPrivilege(Privilege privilege) throws Exception;
}
