package TalriTra;

/**
 * The layer that processes SQL in memory beyond what the API itself supports (joins, grouping,
 * aggregates). This driver has none, so no connection puts it in its chain.
 */
public class EnhancedSqlLayer implements ConnectionLayer {
  @Override
  public ConnectionLayer getInnerLayer() {
    return null;
  }
}
