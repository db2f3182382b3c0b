/*
 * A read-only holder of a level and three values that configure sets together; subclasses supply
 * them.
 */
package TalriTra;

/**
 * Configuration values with a level.
 */
class Settings
{
  /**
   * Nothing here assigns it, so it reads 0 unless a subclass sets it.
   */
  protected int level;
  private int first;
  private int second;
  private boolean flag;

  protected void configure(int first, int second, boolean flag)
  {
    this.first = first;
    this.second = second;
    this.flag = flag;
  }

  public int getLevel()
  {
    return level;
  }

  public int getFirst()
  {
    return first;
  }

  public int getSecond()
  {
    return second;
  }

  public boolean getFlag()
  {
    return flag;
  }
}
