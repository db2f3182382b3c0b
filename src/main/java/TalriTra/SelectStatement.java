package TalriTra;

/**
 * SELECT columns FROM table [WHERE condition].
 */
public class SelectStatement extends ParsedStatement {
  public SelectStatement(TableName table, Condition where) {
    super(table, where);
  }

  @Override
  public StatementType getType() {
    return StatementType.SELECT;
  }

  private MetadataTableSource source;

  /**
   * The table the result takes its columns from, when it is not a table of the driver's schemas.
   */
  public void setSource(MetadataTableSource source) {
    this.source = source;
  }

  public MetadataTableSource getSource() {
    return source;
  }
}
