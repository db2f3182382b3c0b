package TalriTra;

import java.math.BigDecimal;

/**
 * A typed SQL value. Its hash and equality depend on the value only, never on the bound modes;
 * numbers compare by numeric value, so INTEGER 5 equals BIGINT 5.
 */
public class Value {

  private final ValueType type;
  private final Object value;
  int lowMode = Values.Mode.NONE.code();
  int highMode = Values.Mode.NONE.code();

  public Value(ValueType type, Object value) {
    this.type = value == null ? ValueType.NULL : type;
    this.value = value;
  }

  public ValueType getType() {
    return type;
  }

  public Object getValue() {
    return value;
  }

  public int getLowMode() {
    return lowMode;
  }

  public int getHighMode() {
    return highMode;
  }

  /**
   * Nulls sort first, numbers by value, anything else by its text.
   */
  public int compareValue(Value other) {
    Object o = other == null ? null : other.value;
    if (value == null || o == null)
      return value == null ? (o == null ? 0 : -1) : 1;
    if (value instanceof Number && o instanceof Number)
      return number(value).compareTo(number(o));
    return value.toString().compareTo(o.toString());
  }

  private static BigDecimal number(Object n) {
    return new BigDecimal(n.toString());
  }

  @Override
  public int hashCode() {
    if (value == null)
      return 0;
    if (value instanceof Number)
      return number(value).stripTrailingZeros().hashCode();
    return value.hashCode();
  }

  /**
   * Another Value is compared by value; any other object is compared with the value held.
   */
  @Override
  public boolean equals(Object other) {
    if (!(other instanceof Value))
      return value != null && value.equals(other);
    Object o = ((Value) other).value;
    if (value instanceof Number && o instanceof Number)
      return compareValue((Value) other) == 0;
    return java.util.Objects.equals(value, o);
  }

  /**
   * The value as text (numbers in plain notation), or dflt for NULL.
   */
  public String asString(String dflt) {
    if (value == null)
      return dflt;
    return value instanceof BigDecimal ? ((BigDecimal) value).toPlainString() : value.toString();
  }
}
