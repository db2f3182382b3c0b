package TalriTra;

import java.awt.AWTEvent;
import java.awt.EventQueue;

/**
 * The event queue pushed by the pump, whose dispatch the pump may call.
 */
class PumpEventQueue extends EventQueue {
  @Override
  public void dispatchEvent(AWTEvent event) {
    super.dispatchEvent(event);
  }
}
