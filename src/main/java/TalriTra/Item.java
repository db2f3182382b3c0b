package TalriTra;

/**
 * An item of a request, the base of the concrete item classes.
 */
public class Item {
  private final ConnectionProperties attributes = new ConnectionProperties();

  public String getAttribute(String name) {
    return attributes.get(name);
  }

  public int getAttributeCount(String name) {
    return attributes.getCount(name);
  }

  public String getAttributeAt(String name, int index) {
    return attributes.getAt(name, index);
  }

  /**
   * Adds a value after those the attribute already holds.
   */
  public void addAttribute(String name, String value) {
    attributes.add(name, value);
  }
}
