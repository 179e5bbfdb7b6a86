package jp.co.evneren.tool.twincalc;

class ScrollToBottomTask implements Runnable {
	
	final TwinCalcActivity activity;
	
	ScrollToBottomTask(TwinCalcActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		// 130 is View.FOCUS_DOWN, which scrolls to the bottom.
		activity.blank0Scroll.fullScroll(130);
	}

}
