package TalriTra;

/**
 * A SQL value of the value-set family: typed by a java.sql.Types code, with a null state.
 */
public interface SqlValue extends Comparable<SqlValue> {

	Object getValue();

	void setDbFactory(Object objDbFactory);

	void setFactoryContext(Object objFactoryContext);

	boolean isNull();

	@Override
	int compareTo(SqlValue to);

	int getType();

	int getScale();
}
