package TalriTra;

/**
 * Whoever waits while AWT events are pumped for it.
 */
interface EventPumpOwner {
  /**
   * The pump mode, from the system property "awt.pumpMode" (default 0). Mode 1 pumps from the
   * system queue directly; any other mode pushes a queue of its own.
   */
  static int getPumpMode() {
    return Integer.getInteger("awt.pumpMode", 0);
  }

  void setEventPumping(boolean pumping);

  boolean requiresEventQueue();

  void eventPumped();
}
