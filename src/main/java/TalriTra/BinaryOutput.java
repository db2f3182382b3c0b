package TalriTra;

import java.io.IOException;

/**
 * writeInt, writeString, writeLong and setCompressed declare no checked exceptions, unlike the
 * other writes. writeRecord, flushBuffer and finish can also throw WriteException.
 */
interface BinaryOutput
{
  void writeInt(int value);

  void writeBoolean(boolean value)
    throws IOException;

  void writeRecord(OutputRecord record)
    throws IOException, WriteException;

  void flushBuffer()
    throws WriteException, IOException;

  void setCompressed(boolean enabled);

  void write(byte[] buffer, int offset, int length)
    throws IOException;

  void write(int value)
    throws IOException;

  void finish()
    throws WriteException, IOException;

  void close()
    throws IOException;

  void writeString(String value);

  void writeLong(long value);
}
