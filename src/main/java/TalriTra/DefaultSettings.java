/*
 * Settings preset whose constructor applies a fixed configuration and level.
 */
package TalriTra;

class DefaultSettings
  extends Settings
{
  public DefaultSettings()
  {
    configure(24, 1, false);
    level = 3;
  }
}
