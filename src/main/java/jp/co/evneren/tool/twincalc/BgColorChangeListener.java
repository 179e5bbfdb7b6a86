/*
 * Keeps the background-colour summary in step with the choice: new value "3" shows "( " +
 * bgColorEntries[3] + " )". A null value returns false, which rejects the change.
 */
package jp.co.evneren.tool.twincalc;

import android.preference.Preference;

class BgColorChangeListener implements Preference.OnPreferenceChangeListener {

	final AppSettings settings;
	
	BgColorChangeListener(AppSettings settings) {
		this.settings = settings;
	}
	
	@Override
	public boolean onPreferenceChange(Preference p, Object newValue) {
		boolean status = false;
		if(newValue != null) {
			p.setSummary("( " + settings.bgColorEntries[Integer.parseInt(newValue.toString())] + " )");
			status = true;
		}
		
		return status;
	}

}
