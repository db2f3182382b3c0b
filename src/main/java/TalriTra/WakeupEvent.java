package TalriTra;

import java.awt.AWTEvent;
import java.awt.ActiveEvent;

/**
 * Posted when the queue is empty, so that a waiting dispatch loop returns.
 */
class WakeupEvent extends AWTEvent implements ActiveEvent {
  public static int dispatched = 0;

  public WakeupEvent() {
    super(WakeupEvent.class, AWTEvent.RESERVED_ID_MAX + 1);
  }

  @Override
  public void dispatch() {
    dispatched++;
  }
}
