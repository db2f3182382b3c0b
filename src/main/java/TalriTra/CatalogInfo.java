package TalriTra;

/**
 * A catalog.
 */
public class CatalogInfo {
  private final String name;

  public CatalogInfo(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }

  /**
   * The driver's catalog carries no attributes.
   */
  public String getAttribute(String name) {
    return null;
  }
}
