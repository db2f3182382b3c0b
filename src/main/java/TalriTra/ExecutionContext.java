package TalriTra;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * The state of one statement while it runs: its attributes (connection, query), its properties
 * (the table's options and the connection settings), context values carried between pages, the
 * request item of the request in flight with its outputs, and the rows committed so far.
 */
public class ExecutionContext implements StatementHandler {
  private final Hashtable<String, Object> attributes = new Hashtable<String, Object>();
  private final ConnectionProperties properties;
  private final String connectionString;
  private final ConnectionProperties values = new ConnectionProperties();
  private ResponseListener listener;
  private Item item = new Item();
  private ConnectionProperties current;
  private final List<ConnectionProperties> rows = new ArrayList<ConnectionProperties>();
  private ConnectionProperties inputs = new ConnectionProperties();
  private ConnectionHook hook;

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

  /**
   * The settings requests are sent with.
   */
  public ConnectionProperties getConfiguration() {
    return properties;
  }

  public String getInput(String name) {
    return inputs.get(name);
  }

  public int getInputCount(String name) {
    return inputs.getCount(name);
  }

  public String getInputAt(String name, int index) {
    return inputs.getAt(name, index);
  }

  /**
   * Runs one request: its inputs, a fresh request item and the listener for its items, the request
   * logged, then the handler's execute and paginate.
   */
  public void sendRequest(ServiceExecutor handler, ConnectionProperties inputs, ResponseListener listener) throws SchemaException {
    this.inputs = inputs;
    this.listener = listener;
    this.item = new Item();
    String method = StringUtils.defaultIfNull(inputs.get("requesttype"), "GET");
    try {
      new LogRequestAction(new LogWriter(inputs), new Session(DriverInfo.dataSourceName), this)
          .execute(new Request("POST".equalsIgnoreCase(method) ? Request.POST : Request.GET, inputs.get("url")));
    } catch (Exception ex) {
      throw new SchemaException("Log", ExceptionUtils.getMessage(ex));
    }
    handler.execute(this);
    handler.paginate(this);
  }

  @Override
  public void onRequest(String url) {
  }

  /**
   * Closes the request item: its rows@next output becomes the context value, or clears it.
   */
  public void pushItem() {
    values.set("rows@next", item.getAttribute("rows@next"));
  }

  public ConnectionProperties newRow() {
    current = new ConnectionProperties();
    return current;
  }

  /**
   * The hook applied to each committed row.
   */
  public void setHook(ConnectionHook hook) {
    this.hook = hook;
  }

  /**
   * Stores the current row in the table's columns: each column takes the context value of its name
   * or of its request name (other:internalcolumnname), such as a value the WHERE gave, else the
   * row's value of its name (names ignore case); then the hook is applied.
   */
  public void commitRow() throws SchemaException {
    ConnectionProperties row = new ConnectionProperties();
    for (ColumnDefinition c : SchemaUtils.getColumnSet(this, getValue("tablename")).getColumns()) {
      String v = values.get(c.getName());
      if (v == null && c.getProperty("other:internalcolumnname") != null)
        v = values.get(c.getProperty("other:internalcolumnname"));
      row.set(c.getName(), v != null || current == null ? v : current.get(c.getName()));
    }
    if (hook != null)
      hook.apply(row);
    rows.add(row);
  }

  public List<ConnectionProperties> getRows() {
    return rows;
  }
}
