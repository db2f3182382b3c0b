package TalriTra;

import java.util.ArrayList;
import java.util.List;

/**
 * One side of a comparison resolved against a table: a column with its request name, or a value
 * with its text (one value, or the list of an IN).
 */
public class ColumnValue {
	public ColumnDefinition column;
	public String value;
	String name;
	SchemaUtils.ValueKind kind = SchemaUtils.ValueKind.SINGLE;
	List<String> values = new ArrayList<String>();

	public ColumnDefinition getColumn() {
		return column;
	}

	/**
	 * The request name of a column, or the text of a value.
	 */
	public String getName() {
		return name;
	}

	public String getText() {
		return getName();
	}

	public SchemaUtils.ValueKind getKind() {
		return kind;
	}

	public List<String> getValues() {
		return values;
	}
}
