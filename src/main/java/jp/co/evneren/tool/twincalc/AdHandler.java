/*
 * Relays message code 1 from the AdMob listeners to AdController.showNextAd; other codes are
 * ignored.
 */
package jp.co.evneren.tool.twincalc;

import android.os.Handler;
import android.os.Message;

class AdHandler extends Handler {
  
  final AdController adController;

  AdHandler(AdController adController) {
    this.adController = adController;
  }

  public void handleMessage(Message message) {
    if (message.what == 1) {
      adController.showNextAd();
    }
  }
}
