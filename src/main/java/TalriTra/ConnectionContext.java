package TalriTra;

/**
 * Where a connection's own tables live: its catalog and schema (null means unqualified).
 */
public class ConnectionContext {
  private final String catalog;
  private final String schema;

  public ConnectionContext(String catalog, String schema) {
    this.catalog = catalog;
    this.schema = schema;
  }

  public String getCatalog() {
    return catalog;
  }

  public String getSchema() {
    return schema;
  }
}
