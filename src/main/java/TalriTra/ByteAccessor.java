/*
 * Abstract copies between byte arrays and memory addressed by pointer values.
 */
package TalriTra;

abstract class ByteAccessor   
{
	public abstract void copyToMemory(long destinationPointer, byte[] source, int offset, int length);
	public abstract long copyFromMemory(byte[] target, int offset, int sourcePointer);
}
