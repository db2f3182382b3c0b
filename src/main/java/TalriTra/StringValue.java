/*
 * Wraps a possibly null string typed as VARCHAR with scale 0. compareTo turns the other value into
 * text through StringConverter and orders nulls first.
 */
package TalriTra;

/**
 * A text SqlValue (VARCHAR). It compares with any SqlValue through that value's text.
 */
public class StringValue implements SqlValue {

	private final String value;

	public StringValue(String value) {
		this.value = value;
	}

	@Override
	public Object getValue() {
		return value;
	}

	@Override
	public void setDbFactory(Object objDbFactory) {
	}

	@Override
	public void setFactoryContext(Object objFactoryContext) {
	}

	@Override
	public boolean isNull() {
		return value == null;
	}

	@Override
	public int compareTo(SqlValue to) {
		// The comparison is textual, not numeric: the double 10.0 becomes "10", which sorts before
		// "9".
		String other = StringConverter.getInstance(false).convert(to.getValue());
		if (value == null || other == null)
			return value == null ? (other == null ? 0 : -1) : 1;
		return value.compareTo(other);
	}

	@Override
	public int getType() {
		return java.sql.Types.VARCHAR;
	}

	@Override
	public int getScale() {
		return 0;
	}
}
