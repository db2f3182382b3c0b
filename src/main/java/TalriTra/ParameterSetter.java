/*
 * Declares two void calls keyed by an int parameter index, one taking a String.
 */
package TalriTra;

public interface ParameterSetter
{
  void setString(int parameterIndex, String x);

  void setNull(int parameterIndex);
}
