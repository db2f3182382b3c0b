/*
 * Builds a result over rows the connection's table object already holds. execute derives a
 * bracketed SELECT over that table, limited to its included columns, and sets it as the command's
 * query. It then sets a metadata source for the table. Each stored row is copied into a virtual
 * record whose values follow the metadata's column order. The records are returned through a
 * ListResultReader.
 */
package TalriTra;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

class ResultFetcher
    extends TableCommandBase
{

    public ResultFetcher( DriverConnection connectionSpec )
    {
        this.connection = connectionSpec;
    }

    protected ResultReader executeCommand()
        throws Exception {
        // Results come only through execute. This override returns nothing.
        return null;
    }

    public ResultReader execute(ParameterCollection params)
        throws Exception
    {
        TableInfo table = connection.getTable();
        // With no table, null is returned before any query or metadata is set.
        if(table==null) return null;
        List rows = new ArrayList();
        String qualifiedName = "";
        // Builds a bracketed qualified name. With both capabilities, catalog "c", schema "s" and
        // table "t", this gives "[c].[s].[t]"; with only the schema, "[s].[t]"; with only the
        // catalog, "[c].[t]".
        if(connection.getBooleanOption(SysOption.SupportsMultipleCatalogs, false)) {
            if (!StringUtils.isNullOrEmpty(table.getLocation().getCatalog())) {
                qualifiedName = "[" + table.getLocation().getCatalog() + "]" + ".";
            }
        }
        if(connection.getBooleanOption(SysOption.SupportsMultipleSchemas, false)) {
            if (!StringUtils.isNullOrEmpty(table.getLocation().getSchema())) {
                qualifiedName = qualifiedName + "[" + table.getLocation().getSchema() + "]"+".";
            }
        }
        // The name is appended before the emptiness check that follows. An empty name skips the
        // query and metadata and leads to a reader over no rows.
        qualifiedName = qualifiedName + "[" + table.getName() + "]";
        if (!StringUtils.isNullOrEmpty(table.getName()))
        {
            // This first query serves only to find the column set. getColumnSets must hold an
            // entry under the lower-cased table name, or the column loop below throws
            // NullPointerException.
            Query query = Query.parse( "SELECT * FROM " + qualifiedName );
            ColumnSet columnsSet = connection.getColumnSets(query.getStatement()).get(table.getName().toLowerCase());
            StringBuilder columnsSb = new StringBuilder();
            for (int i = 0; i < columnsSet.getColumnCount(); i++)
            {
                if(columnsSet.isIncluded(i)) {
                    // Only included columns are listed, each in brackets and separated by commas,
                    // for example "[id], [name]".
                    if (columnsSb.length() > 0) columnsSb.append(", ");
                    columnsSb.append("[").append(columnsSet.getColumnName(i)).append("]");
                }
            }
            query = Query.parse( "SELECT " + columnsSb.toString() + " FROM " + qualifiedName + " " );
            this.setQuery( query );
            
            Hashtable cSets = new Hashtable();
            cSets.put(table.getName().toLowerCase(), columnsSet);
            MetadataTableSource dt = new MetadataTableSource( connection, null, null, null, table.getName(), cSets );
            // The column list read below comes from this result metadata.
            this.context.getResultMetadata().setSource( dt );
            
            List list = table.getRows();

            if(list!=null && this.context.getResultMetadata().getColumns().size()>0) {
                // Maps each lower-cased column name to its position, for example {"id": 0, "name":
                // 1}. One map is shared by every row.
                HashMap name2pos = new HashMap();
                for(int i=0;i<this.context.getResultMetadata().getColumns().size();i++) {
                    name2pos.put(this.context.getResultMetadata().getColumns().get(i).getName().toLowerCase(), i);
                }
                for(Object obj : list) {
                    // Each stored row must be a ConnectionProperties, or the cast throws
                    // ClassCastException.
                    ConnectionProperties cp = (ConnectionProperties)obj;

                    Vector newRow = new Vector();
                    ConnectionProperties row = RecordFactory.create();
                    row.setVirtual(true);
                    for(ColumnExpression ce : this.context.getResultMetadata().getColumns()) {
                        // Values are read by column name in metadata order, so each index in
                        // newRow matches name2pos.
                        newRow.add(cp.get(ce.getName()));
                    }
                    row.setValues(newRow);
                    row.setColumnIndex(name2pos);
                    rows.add(row);
                    
                }
            }
            
        }

        try {
            return new ListResultReader(
                    rows,
                    this.context.getResultMetadata(),
                    connection,
                    this
            );
        } catch (Exception ex) {
            // A failure while building the reader is logged at level 0, and null is returned.
            connection.log(ExceptionUtils.getMessage(ex), 0);
        }
        return null;
    }
}
