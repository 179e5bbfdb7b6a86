/*
 * Holds registered listeners for a subclass to notify through fireEvent; adding a listener from
 * another thread waits while a dispatch is running.
 */
package jp.zalteren.android.event;

import java.util.ArrayList;

public class EventSource {
  
  private final ArrayList<Listener> listeners = new ArrayList<Listener>();
  
  /**
   * Calls every registered listener in the order added, holding the list lock throughout.
   */
  protected void fireEvent(Object event) {
    synchronized (listeners) {
      for (Listener listener : listeners) {
        listener.onEvent(event);
      }
    }
  }
  
  public void addListener(Listener listener) {
    synchronized (listeners) {
      // There is no duplicate check, so a listener added twice is called twice.
      listeners.add(listener);
    }
  }
}
