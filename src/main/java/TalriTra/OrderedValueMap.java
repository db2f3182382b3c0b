/*
 * Keeps a sorted set of SqlValue keys in a TreeMap whose every value is one shared placeholder.
 * Null values sort before all others. When kind is VARCHAR, each non-null key is converted to a
 * StringValue of its text before both lookup and insertion. The map is also a SqlValue of SET
 * type: its getValue is null, and it counts as null while it is empty.
 */
package TalriTra;

import java.sql.Types;
import java.util.Comparator;
import java.util.TreeMap;

class OrderedValueMap extends TreeMap<SqlValue, Object> implements SqlValue {

	/**
	 * The shared placeholder stored as the value for every key, which makes the map behave as a
	 * set.
	 */
	private static Object PRESENT = new Object();

	/**
	 * A java.sql.Types code. Only VARCHAR changes behaviour, through normalize.
	 */
	private int kind;

	public OrderedValueMap(int kind) {
		super(new OrderComparator());
		this.kind = kind;
	}

	/**
	 * For VARCHAR the lookup uses the converted key, and addIfAbsent stores the converted key.
	 */
	public boolean containsNormalized(SqlValue key) {
		return containsKey(normalize(key));
	}

	public void addIfAbsent(SqlValue key) {
		key = normalize(key);
		if (!containsKey(key))
			put(key, PRESENT);
	}

	private SqlValue normalize(SqlValue key) {
		// VARCHAR: the key is converted to its text, for lookups and for storing
		if (kind == Types.VARCHAR && !key.isNull()) {
			key = new StringValue(StringConverter.getInstance(false).convert(key.getValue()));
		}
		return key;
	}

	@Override
	public Object getValue() {
		return null;
	}

	@Override
	public void setDbFactory(Object objDbFactory) {

	}

	@Override
	public void setFactoryContext(Object objFactoryContext) {

	}

	@Override
	public boolean isNull() {
		// An empty set counts as a null value.
		return size() == 0;
	}

	@Override
	public int compareTo(SqlValue to) {
		return 0;
	}

	@Override
	public int getType() {
		return SqlTypes.Kind.SET.code();
	}

	@Override
	public int getScale() {
		return -99;
	}

	public static class OrderComparator implements Comparator<SqlValue> {
		@Override
		public int compare(SqlValue one, SqlValue two) {
			// Two null values compare equal. A null value compares below any non-null one (for
			// example, null against "a" gives a large negative number), a non-null value compares
			// above any null one, and two non-null values use their own compareTo.
			if (one.isNull())
				return two.isNull() ? 0 : Integer.MIN_VALUE + 1;
			else
				return two.isNull() ? Integer.MAX_VALUE : one.compareTo(two);
		}
	}

}
