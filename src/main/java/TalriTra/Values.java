package TalriTra;

import java.sql.Types;

/**
 * Value helpers: defaults per column type and copies carrying bound modes.
 */
public final class Values {

    /**
     * How a bound limits a key; NONE for a plain value.
     */
    public enum Mode {
        NONE, UNCAPPED, CAPPED, CAPPED_LOW, CAPPED_HIGH;

        public int code() {
            return ordinal();
        }
    }

    private Values() {
    }

    /**
     * A non-null default of the given java.sql.Types type.
     */
    public static Value defaultFor(int sqlType) {
        switch (sqlType) {
        case Types.TINYINT: case Types.SMALLINT: case Types.INTEGER: case Types.BIGINT:
        case Types.REAL: case Types.FLOAT: case Types.DOUBLE: case Types.NUMERIC: case Types.DECIMAL:
            return new Value(ValueType.NUMBER, 0);
        case Types.BIT: case Types.BOOLEAN:
            return new Value(ValueType.BOOLEAN, Boolean.FALSE);
        default:
            return new Value(ValueType.STRING, "");
        }
    }

    public static Value withModes(Value v, int low, int high) {
        Value copy = new Value(v.getType(), v.getValue());
        copy.lowMode = low;
        copy.highMode = high;
        return copy;
    }
}
