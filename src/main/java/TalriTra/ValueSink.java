package TalriTra;

/**
 * Receives keyed values in several forms. Note that putObject takes the value before the key,
 * unlike the other methods.
 */
public abstract interface ValueSink
{
  public abstract void setIntText(String key, int index, String value);

  public abstract void setIntBinding(String key, int index, String value);

  public abstract void setIntFlag(String key, int index, String value);

  public abstract void putBlob(String key, byte[] data, String name, String type, String encoding, boolean[] flags);

  public abstract void putIntFlags(String key, int value, boolean[] flags);

  public abstract void putBytes(String key, byte[] value);

  public abstract void putBytesAlt(String key, byte[] value);

  public abstract void putIntTextPair(String key, int index, String first, String second);

  public abstract void putObject(Object value, String key);
}
