/*
 * Declares nine void methods; eight take the String key first, while putObject takes the value
 * first and the key second, so its calls read in the reverse order.
 */
package TalriTra;

public interface ValueSink
{
  void setIntText(String key, int index, String value);

  void setIntBinding(String key, int index, String value);

  void setIntFlag(String key, int index, String value);

  void putBlob(String key, byte[] data, String name, String type, String encoding, boolean[] flags);

  void putIntFlags(String key, int value, boolean[] flags);

  void putBytes(String key, byte[] value);

  void putBytesAlt(String key, byte[] value);

  void putIntTextPair(String key, int index, String first, String second);

  void putObject(Object value, String key);
}
