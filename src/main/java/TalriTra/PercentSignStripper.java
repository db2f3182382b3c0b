/*
 * Works in two calls over shared state: prepare fills columnNames from the table given by the
 * context's "tablename" value, and apply reads only that list, so apply before prepare changes
 * nothing.
 */
package TalriTra;

import java.sql.Types;
import java.util.ArrayList;

public class PercentSignStripper extends ConnectionHook
{
  private ArrayList<String> columnNames = new ArrayList();

  @Override
  public void prepare(ExecutionContext context) throws SchemaException {
    // remember the DECIMAL, DOUBLE and FLOAT columns; their values get '%' removed later
    for (ColumnDefinition column : SchemaUtils.getColumnSet(context, context.getValue("tablename")).getColumns())
    {
      int objecttype = column.getDataType();
      if ((objecttype == Types.DECIMAL) || (objecttype == Types.DOUBLE) || (objecttype == Types.FLOAT))
        this.columnNames.add(column.getName());
    }
  }

  @Override
  public void apply(ConnectionProperties props) throws SchemaException
  {
    for (String arg : this.columnNames) {
        String value = props.get(arg);
        // Null or empty values are skipped; e.g. "12.5%" is set back as "12.5".
        if (!StringUtils.isNullOrEmpty(value))
          props.set(arg, StringUtils.replace(value, "%", ""));
    }
  }
}
