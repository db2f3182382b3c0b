package TalriTra;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.MenuComponent;
import java.awt.Toolkit;

/**
 * All state is static and shared. The first call only sets up the queue and returns, so events are
 * pumped from the second call onward.
 */
class AwtEventPump {
  public static EventQueue eventQueue = null;
  public static Thread dispatchThread = null;
  /**
   * The mode is read once, when the class is loaded.
   */
  public static int pumpMode = EventPumpOwner.getPumpMode();
  /**
   * One wakeup event instance is reused for every post.
   */
  private static final AWTEvent wakeupEvent = new WakeupEvent();

  public static void pumpEvents(EventPumpOwner pump) {
    if (eventQueue == null) {
      //
      // Obtain the system event queue.
      //
      EventQueue eQueue = null;
      try {
        // Any failure to reach the system queue counts as no queue. Because eventQueue stays null,
        // a later call retries the setup.
        eQueue = Toolkit.getDefaultToolkit().getSystemEventQueue();
      }
      catch (Throwable t) {
      }
      if (eQueue == null) {
        //
        // No system event queue is available.
        //
        pump.setEventPumping(false);
        return;
      }
      // Mode 1 reads the system queue directly; any other mode pushes its own PumpEventQueue on
      // top of it.
      if (pumpMode == 1) {
        //
        // Pump directly from the system event queue
        //
        eventQueue = eQueue;
      }
      else {
        //
        // Sniff out the main dispatch thread
        //
        if (EventQueue.isDispatchThread())
          dispatchThread = Thread.currentThread();
        //
        // When requested, or when on the dispatch thread,
        // inject a new EventQueue in the EventQueue stack
        //
        if (pump.requiresEventQueue() || dispatchThread != null ||
            EventQueue.isDispatchThread()) {
          // If none of these conditions hold, eventQueue stays null and the next call repeats the
          // setup.
          eventQueue = new PumpEventQueue();
          eQueue.push(eventQueue);
        }
      }
      return;
    }

    if (pumpMode == 1) {
      //
      // Pump using the event queue.
      //
      if (eventQueue.peekEvent() != null) {
        // Mode 1 dispatches at most one event per call, and eventPumped runs even if dispatching
        // throws.
        try {
          //
          // Should not block as peekevent is non-null
          //
          AWTEvent event = eventQueue.getNextEvent();
          Object source = event.getSource();
          //
          // Dispatch the event to its source component
          //
          if (source instanceof Component)
            ( (Component) source).dispatchEvent(event);
          else if (source instanceof MenuComponent)
            ( (MenuComponent) source).dispatchEvent(event);
        }
        catch (Throwable throwable) {
        }
        finally {
          pump.eventPumped();
        }
        return;
      }
    }
    else {
      //
      // Pump only on the main dispatch thread.
      //
      if (Thread.currentThread() == dispatchThread || EventQueue.isDispatchThread()) {
        // In modes other than 1, eventQueue is only ever assigned a PumpEventQueue, which the cast
        // below depends on.
        try {
          //
          // If the queue has events process all at once
          //
          if (eventQueue.peekEvent() != null) {
            // Drains every queued event at once; when the queue is empty the shared wakeup event
            // is posted instead.
            while (eventQueue.peekEvent() != null)
              ( (PumpEventQueue) eventQueue).dispatchEvent(eventQueue.getNextEvent());
          }
          else
            //
            // Otherwise post a wakeup event to the queue
            //
            eventQueue.postEvent(wakeupEvent);
        }
        catch (Throwable throwable) {
          //
          // Ignore failures while dispatching or posting.
          //
        }
      }
    }
  }
}
