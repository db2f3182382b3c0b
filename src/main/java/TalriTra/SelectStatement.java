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
}
