package TalriTra;

import java.util.ArrayList;

/**
 * Removes every '%' from the values of selected properties, e.g. "50%" becomes "50".
 */
public class PercentSignStripper extends ConnectionHook
{
  /**
   * Never cleared. Repeated prepare calls append duplicate names, which is harmless because
   * stripping twice gives the same result.
   */
  private ArrayList<String> tableNames = new ArrayList();

  @Override
  public void prepare(ExecutionContext context) throws SchemaException {
    // remember the entries of type 3, 8 or 6; their values get '%' removed later
    for (ColumnDefinition column : SchemaUtils.getColumnSet(context, context.getValue("tablename")).getColumns())
    {
      int objecttype = column.getDataType();
      if ((objecttype == 3) || (objecttype == 8) || (objecttype == 6))
        this.tableNames.add(column.getName());
    }
  }

  @Override
  public void apply(ConnectionProperties props) throws SchemaException
  {
    for (String arg : this.tableNames) {
        String value = props.get(arg);
        // Null and empty values are left untouched.
        if (!StringUtils.isNullOrEmpty(value))
          props.set(arg, StringUtils.replace(value, "%", ""));
    }
  }
}
