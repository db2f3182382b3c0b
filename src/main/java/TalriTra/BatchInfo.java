package TalriTra;

import java.util.List;

/**
 * The rows one data-changing statement wrote: per row the new key (Id or the table's key column),
 * Success, ErrorStatusCode and ErrorMessage.
 */
public class BatchInfo {
  private final String batchId;
  private final Query query;
  private final List<ConnectionProperties> rows;

  public BatchInfo(String batchId, Query query, List<ConnectionProperties> rows) {
    this.batchId = batchId;
    this.query = query;
    this.rows = rows;
  }

  public String getBatchId() {
    return batchId;
  }

  public Query getQuery() {
    return query;
  }

  public TableName getTableReference() {
    return query.getStatement().getTableReference();
  }

  public List<ConnectionProperties> getRows() {
    return rows;
  }
}
