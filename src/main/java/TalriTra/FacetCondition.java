package TalriTra;

import java.util.List;

/**
 * The values a WHERE gives one ads column.
 */
public class FacetCondition {
	private final ColumnDefinition column;
	private final List<String> values;

	public FacetCondition(ColumnDefinition column, List<String> values) {
		this.column = column;
		this.values = values;
	}

	public ColumnDefinition getColumn() {
		return column;
	}

	public List<String> getValues() {
		return values;
	}
}
