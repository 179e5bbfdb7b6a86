/*
 * Callback type that EventSource subclasses call with each fired event.
 */
package jp.zalteren.android.event;

import java.util.EventListener;

/**
 * Listener that receives one event object each time its source fires.
 */
public interface Listener extends EventListener {
  public void onEvent(Object event);
}
