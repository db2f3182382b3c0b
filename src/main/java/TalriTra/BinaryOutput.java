package TalriTra;

import java.io.IOException;

/**
 * writeInt, writeString, writeLong and setCompressed declare no checked exceptions, unlike the
 * other writes. flushBuffer and finish can also throw WriteException.
 */
abstract interface BinaryOutput
{
  public abstract void writeInt(int value);

  public abstract void writeBoolean(boolean value)
    throws IOException;

  public abstract void writeRecord(OutputRecord record)
    throws IOException, WriteException;

  public abstract void flushBuffer()
    throws WriteException, IOException;

  public abstract void setCompressed(boolean enabled);

  public abstract void write(byte[] buffer, int offset, int length)
    throws IOException;

  public abstract void write(int value)
    throws IOException;

  public abstract void finish()
    throws WriteException, IOException;

  public abstract void close()
    throws IOException;

  public abstract void writeString(String value);

  public abstract void writeLong(long value);
}
