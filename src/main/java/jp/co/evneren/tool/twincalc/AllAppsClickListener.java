/*
 * Opens, via openUrl, the URL of the app entry the All Apps view currently shows, chosen by
 * appIndex.
 */
package jp.co.evneren.tool.twincalc;

import android.view.View;

class AllAppsClickListener
implements View.OnClickListener {
  final AdController controller;
  
  AllAppsClickListener(AdController controller) {
    this.controller = controller;
  }
  
  public void onClick(View v) {
    this.controller.openUrl(this.controller.appUrls[this.controller.appIndex]);
  }
}
