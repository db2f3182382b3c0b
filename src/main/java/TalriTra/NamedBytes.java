/*
 * Mutable holder pairing a name with a byte array; the array reference is stored and returned
 * without copying.
 */
package TalriTra;

public class NamedBytes
{
  private byte[] data;
  private String name;
  
  public byte[] getData()
  {
    return data;
  }
  
  public void setData(byte[] data)
  {
    this.data = data;
  }
  
  public String getName()
  {
    return name;
  }
  
  public void setName(String name)
  {
    this.name = name;
  }
}
