/*
 * Runs the shared dispatch-thread scenario with awt.pumpMode set to 1 and checks that the owner
 * hears of each of the three events delivered.
 */
package TalriTra;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** Mode 1: one event per call from the system queue. */
class AwtEventPumpMode1Test {
  @Test
  void dispatchesOneEventPerCall() throws Exception {
    System.setProperty("awt.pumpMode", "1");
    AwtEventPumpTest.Owner owner = new AwtEventPumpTest.Owner();
    AwtEventPumpTest.Counter target = new AwtEventPumpTest.Counter();
    AwtEventPumpTest.pumpOnTheDispatchThread(owner, target);
    assertEquals(1, AwtEventPump.pumpMode);
    assertEquals(3, target.count);
    assertEquals(3, owner.pumped);
  }
}
