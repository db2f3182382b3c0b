package TalriTra;

/**
 * Setters only; nothing is read back through this interface.
 */
public abstract interface RecordFieldSetter extends RecordTarget
{
  public abstract void setUserName(String name);

  public abstract void setCredentials(String type, String routingId, String first, String second);

  public abstract void setFlagPair(String domain, String name, boolean forceStart);

  public abstract void setIndexedText(int index, String value);

  public abstract void setIndexedAlt(int field, String value);

  public abstract void clearIndex(int index);

  public abstract void setKeyedText(int key, String value);

  public abstract void setEntry(String categoryKey, String classId);

  public abstract void setFullRecord(String first, String second, String third, String fourth, String fifth, boolean flag);

  public abstract void resetIndex(int index);

  public abstract void setNumbered(String key, int section, String value);

  public abstract void setRanged(int idx, String info, String operator);

  /**
   * The offset is a long and the length an int, so a block may start past 2 GB, but each call
   * carries at most Integer.MAX_VALUE bytes.
   */
  public abstract void setBlockData(int index, long offset, int length, byte[] content);
}
