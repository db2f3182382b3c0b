package TalriTra;

/**
 * Growable stack of primitive ints. The capacity doubles as it fills: 16, then 32 when the 16th
 * item is pushed.
 */
class IntStack
{
  private int[] items = new int[16];
  private int capacity = 16;
  private int size = 0;

  public void clear()
  {
    // Keeps the grown array and its capacity; earlier values stay in memory but can no longer be
    // reached.
    this.size = 0;
  }

  public void push(int item)
  {
    this.items[this.size++] = item;

    // grow as soon as the array is full, so the next push always has room
    if (this.size == this.capacity)
    {
      this.capacity *= 2;
      int[] newitems = new int[this.capacity];
      System.arraycopy(this.items, 0, newitems, 0, this.size);
      this.items = newitems;
    }
  }

  /**
   * Precondition: depth() > 0. On an empty stack the index becomes -1 and the array access throws.
   */
  public int pop()
  {
    return this.items[--this.size];
  }

  /**
   * Precondition: depth() > 0. Does not change the size.
   */
  public int peek()
  {
    return this.items[this.size - 1];
  }

  public int depth()
  {
    return this.size;
  }

  /**
   * The item at a position counted from the bottom (0).
   */
  public int indexAt(int i)
  {
    return this.items[i];
  }

  /**
   * The top item; same precondition as peek.
   */
  public int currentIndex()
  {
    return peek();
  }
}
