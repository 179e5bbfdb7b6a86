/*
 * Shared by the number-key and arithmetic-key colour preferences; it sets the summary from
 * buttonColorEntries, e.g. value "1" shows entry [1], and returns false on null so nothing is
 * saved.
 */
package jp.co.evneren.tool.twincalc;

import android.preference.Preference;

class ButtonColorChangeListener implements Preference.OnPreferenceChangeListener {
	
	final AppSettings settings;
	
	ButtonColorChangeListener(AppSettings settings) {
		this.settings = settings;
	}
	
	@Override
	public boolean onPreferenceChange(Preference p, Object newValue) {
		boolean status = false;
		if(newValue != null) {
			p.setSummary("( " + settings.buttonColorEntries[Integer.parseInt(newValue.toString())] + " )");
			status = true;
		}
		return status;
	}

}
