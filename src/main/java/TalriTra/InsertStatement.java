package TalriTra;

/**
 * INSERT INTO table (columns) VALUES (values); each column carries its value.
 */
public class InsertStatement extends ParsedStatement {
  public InsertStatement(TableName table) {
    super(table, null);
  }

  @Override
  public StatementType getType() {
    return StatementType.INSERT;
  }
}
