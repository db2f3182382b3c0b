package TalriTra;

/**
 * setNull takes no SQL type argument, unlike JDBC's PreparedStatement.setNull.
 */
public abstract interface ParameterSetter
{
  public abstract void setString(int parameterIndex, String x);

  public abstract void setNull(int parameterIndex);
}
