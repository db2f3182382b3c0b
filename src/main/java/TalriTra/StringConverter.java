package TalriTra;

import java.math.BigDecimal;

/**
 * Gives the text form of a value: null stays null and numbers are written in plain notation.
 */
public class StringConverter {

	private static final StringConverter[] INSTANCES = { new StringConverter(false), new StringConverter(true) };

	private final boolean flag;

	private StringConverter(boolean flag) {
		this.flag = flag;
	}

	public static StringConverter getInstance(boolean flag) {
		return INSTANCES[flag ? 1 : 0];
	}

	public String convert(Object value) {
		if (value == null)
			return null;
		if (value instanceof Double || value instanceof Float || value instanceof BigDecimal)
			return new BigDecimal(value.toString()).stripTrailingZeros().toPlainString();
		return value.toString();
	}
}
