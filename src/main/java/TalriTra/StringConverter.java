package TalriTra;

import java.math.BigDecimal;

/**
 * Gives the text form of a value: null stays null and numbers are written in plain notation.
 */
public class StringConverter {

	private static final StringConverter INSTANCE = new StringConverter();

	private StringConverter() {
	}

	public static StringConverter getInstance(boolean flag) {
		return INSTANCE;
	}

	public String convert(Object value) {
		if (value == null)
			return null;
		if (value instanceof Double || value instanceof Float || value instanceof BigDecimal)
			return new BigDecimal(value.toString()).stripTrailingZeros().toPlainString();
		return value.toString();
	}
}
