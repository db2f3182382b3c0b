package TalriTra;

/**
 * One layer of a connection's processing chain, such as an in-memory SQL engine over the API.
 */
public interface ConnectionLayer {
  /**
   * The layer beneath, or null at the innermost one.
   */
  ConnectionLayer getInnerLayer();
}
