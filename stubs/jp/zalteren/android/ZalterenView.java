package jp.zalteren.android;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the Zalteren ad SDK's view: a plain view, as its ad server is not reachable here.
 */
public class ZalterenView extends View {

	public ZalterenView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
