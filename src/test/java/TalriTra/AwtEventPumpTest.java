package TalriTra;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Toolkit;
import java.util.concurrent.CompletableFuture;
import org.junit.jupiter.api.Test;

/** Mode 0 (the default): a pushed queue drained on the dispatch thread. */
class AwtEventPumpTest {
  static class Counter extends Component {
    int count;

    Counter() {
      enableEvents(AWTEvent.RESERVED_ID_MAX);
    }

    @Override
    protected void processEvent(AWTEvent e) {
      count++;
    }
  }

  static class Owner implements EventPumpOwner {
    int pumped;

    public void setEventPumping(boolean pumping) {
    }

    public boolean requiresEventQueue() {
      return false;
    }

    public void eventPumped() {
      pumped++;
    }
  }

  @Test
  void drainsQueuedEventsOnTheDispatchThread() throws Exception {
    Owner owner = new Owner();
    Counter target = new Counter();
    // off the dispatch thread, without a request for a queue, nothing is set up
    AwtEventPump.pumpEvents(owner);
    assertNull(AwtEventPump.eventQueue);

    pumpOnTheDispatchThread(owner, target);
    assertEquals(3, target.count);
    assertEquals(0, owner.pumped);
    assertEquals(2, WakeupEvent.dispatched);
    assertTrue(AwtEventPump.eventQueue instanceof PumpEventQueue);

    // once the dispatch thread is known, a call from another thread leaves the queued events to it
    Counter late = new Counter();
    int[] seen = new int[1];
    EventQueue.invokeAndWait(() -> {
      Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(new AWTEvent(late, AWTEvent.RESERVED_ID_MAX + 5) { });
      CompletableFuture.runAsync(() -> AwtEventPump.pumpEvents(owner)).join();
      seen[0] = late.count;
    });
    assertEquals(0, seen[0]);
  }

  /** On the dispatch thread: a first call, three events posted, then five more calls. */
  static void pumpOnTheDispatchThread(Owner owner, Counter target) throws Exception {
    EventQueue.invokeAndWait(() -> {
      AwtEventPump.pumpEvents(owner);
      for (int i = 0; i < 3; i++) {
        Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(new AWTEvent(target, AWTEvent.RESERVED_ID_MAX + 5) { });
      }
      for (int i = 0; i < 5; i++) {
        AwtEventPump.pumpEvents(owner);
      }
    });
  }
}
