package jp.zalteren.android.b;

import java.util.EventListener;

/**
 * Listener that receives one event object each time its source fires.
 */
public interface a extends EventListener {
  public void a(Object event);
}
