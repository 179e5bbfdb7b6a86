package jp.zalteren.android.b;

import java.util.ArrayList;
import java.util.Iterator;

public class b {
  
  private final ArrayList a = new ArrayList();
  
  /**
   * Calls every registered listener in the order added, holding the list lock throughout.
   */
  protected void a(Object event) {
    synchronized (a) {
      a l;
      for (Iterator i = a.iterator(); i.hasNext(); l.a(event)) {
        l = (a) i.next();
      }
    }
  }
  
  public void a(a listener) {
    synchronized (a) {
      a.add(listener);
    }
  }
}
