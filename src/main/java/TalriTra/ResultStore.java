package TalriTra;

import java.util.Hashtable;
import java.util.Map;

/**
 * Results a connection keeps by name, such as LastResultInfo.
 */
public class ResultStore {
  private final Map<String, ResultReader> results = new Hashtable<String, ResultReader>();

  public ResultReader getResult(String name) throws SchemaException {
    ResultReader r = results.get(name);
    if (r == null)
      throw ErrorFactory.create("NoResult", "There is no result named [{0}].", name);
    return r;
  }
}
