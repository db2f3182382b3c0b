package TalriTra;

/**
 * A link from a column of a table to the key column of its parent table.
 */
public class Relation {
	private final String column;
	private final String parentTable;
	private final String parentColumn;
	private final String input;
	private final String extra;

	public Relation(String column, String parentTable, String parentColumn) {
		this(column, parentTable, parentColumn, null, null);
	}

	/**
	 * input names the request input the parent's value feeds; extra is passed on with it.
	 */
	public Relation(String column, String parentTable, String parentColumn, String input, String extra) {
		this.column = column;
		this.parentTable = parentTable;
		this.parentColumn = parentColumn;
		this.input = input;
		this.extra = extra;
	}

	public String getColumn() {
		return column;
	}

	public String getParentTable() {
		return parentTable;
	}

	public String getParentColumn() {
		return parentColumn;
	}
}
