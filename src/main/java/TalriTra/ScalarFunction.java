package TalriTra;

/**
 * A SQL function over values, with its name, return type (java.sql.Types) and argument count range.
 */
public abstract class ScalarFunction {

	private final String name;
	private final int returnType;
	private final int minArgs;
	private final int maxArgs;

	public ScalarFunction(String name, int returnType, int minArgs, int maxArgs) {
		this.name = name;
		this.returnType = returnType;
		this.minArgs = minArgs;
		this.maxArgs = maxArgs;
	}

	public abstract Object evaluate(Object[] args) throws Exception;

	protected void checkArguments(Object[] args) throws SchemaException {
		int n = args == null ? 0 : args.length;
		if (n < minArgs || n > maxArgs)
			throw ErrorFactory.create(name, "The function {0} takes {1} to {2} arguments, not {3}.", name, minArgs, maxArgs, n);
	}
}
