package TalriTra;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * The state of one statement while it runs: its attributes (connection, query), its properties
 * (the table's options and the connection settings), context values carried between pages, the
 * request item of the request in flight with its outputs, and the rows committed so far.
 */
public class ExecutionContext {
  private final Hashtable<String, Object> attributes = new Hashtable<String, Object>();
  private final ConnectionProperties properties;
  private final String connectionString;
  private final ConnectionProperties values = new ConnectionProperties();
  private ResponseListener listener;
  private Item item = new Item();
  private ConnectionProperties current;
  private final List<ConnectionProperties> rows = new ArrayList<ConnectionProperties>();

  public ExecutionContext(ConnectionProperties properties, String connectionString) {
    this.properties = properties;
    this.connectionString = connectionString;
  }

  public Object getAttribute(String name) {
    return attributes.get(name);
  }

  public void setAttribute(String name, Object value) {
    attributes.put(name, value);
  }

  public ConnectionProperties getProperties() {
    return properties;
  }

  public String getConnectionString() {
    return connectionString;
  }

  public String getValue(String name) {
    return values.get(name);
  }

  public void setValue(String name, String value) {
    values.set(name, value);
  }

  /**
   * The request item of the request in flight.
   */
  public Item getItem() {
    return item;
  }

  /**
   * Adds an output value to the request item; a name may hold several, in order.
   */
  public void setOutput(String name, String value) {
    item.addAttribute(name, value);
  }

  /**
   * A parsed item becomes the current row and is handed to the listener.
   */
  public void addItem(ConnectionProperties parsed) throws SchemaException {
    current = parsed;
    if (listener != null)
      listener.onItem(parsed);
  }
}
