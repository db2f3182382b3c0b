package TalriTra;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.AWTEvent;
import java.awt.EventQueue;
import java.awt.Toolkit;
import org.junit.jupiter.api.Test;

/** Mode 1: one event per call from the system queue. */
class AwtEventPumpMode1Test {
  @Test
  void dispatchesOneEventPerCall() throws Exception {
    System.setProperty("awt.pumpMode", "1");
    AwtEventPumpTest.Owner owner = new AwtEventPumpTest.Owner();
    AwtEventPumpTest.Counter target = new AwtEventPumpTest.Counter();
    EventQueue.invokeAndWait(() -> {
      AwtEventPump.pumpEvents(owner);
      for (int i = 0; i < 3; i++) {
        Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(new AWTEvent(target, AWTEvent.RESERVED_ID_MAX + 5) { });
      }
      for (int i = 0; i < 5; i++) {
        AwtEventPump.pumpEvents(owner);
      }
    });
    assertEquals(1, AwtEventPump.pumpMode);
    assertEquals(3, target.count);
    assertEquals(3, owner.pumped);
  }
}
