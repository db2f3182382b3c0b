package TalriTra;

import java.util.ArrayList;
import java.util.List;

/**
 * CREATE TABLE table (column type, ...); each column with its type and length.
 */
public class CreateTableStatement extends ParsedStatement {
  private final List<ColumnDefinition> definitions = new ArrayList<ColumnDefinition>();

  public CreateTableStatement(TableName table) {
    super(table, null);
  }

  @Override
  public StatementType getType() {
    return StatementType.CREATE;
  }

  public List<ColumnDefinition> getDefinitions() {
    return definitions;
  }
}
