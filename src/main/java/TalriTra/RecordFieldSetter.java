/*
 * Adds thirteen void methods to RecordTarget; two of them, clearIndex and resetIndex, take just an
 * int index.
 */
package TalriTra;

public interface RecordFieldSetter extends RecordTarget
{
  void setUserName(String name);

  void setCredentials(String type, String routingId, String first, String second);

  void setFlagPair(String domain, String name, boolean forceStart);

  void setIndexedText(int index, String value);

  void setIndexedAlt(int field, String value);

  void clearIndex(int index);

  void setKeyedText(int key, String value);

  void setEntry(String categoryKey, String classId);

  void setFullRecord(String first, String second, String third, String fourth, String fifth, boolean flag);

  void resetIndex(int index);

  void setNumbered(String key, int section, String value);

  void setRanged(int idx, String info, String operator);

  /**
   * offset is a long but length an int, so an offset may exceed 2^31 - 1 while a single call's
   * length cannot.
   */
  void setBlockData(int index, long offset, int length, byte[] content);
}
