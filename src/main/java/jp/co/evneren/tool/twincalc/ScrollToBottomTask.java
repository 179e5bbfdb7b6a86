/*
 * When run, scrolls the activity's blank0Scroll view to its bottom using fullScroll with
 * FOCUS_DOWN.
 */
package jp.co.evneren.tool.twincalc;

import android.view.View;

class ScrollToBottomTask implements Runnable {
	
	final TwinCalcActivity activity;
	
	ScrollToBottomTask(TwinCalcActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.blank0Scroll.fullScroll(View.FOCUS_DOWN);
	}

}
