package TalriTra;

/**
 * How tables are listed: with the schemas of every catalog, with private tables, sorted.
 */
public class TableListOptions {
  public boolean expandCatalogSchemas;
  public boolean includePrivate;
  public boolean sort;
}
