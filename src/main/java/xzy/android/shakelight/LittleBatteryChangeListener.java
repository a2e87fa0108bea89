package xzy.android.shakelight;

import android.os.RemoteException;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;

final class LittleBatteryChangeListener implements OnPreferenceChangeListener {

	final SettingsActivity settingsActivity;

	LittleBatteryChangeListener(SettingsActivity activity) {
		settingsActivity = activity;
	}

	@Override
	public final boolean onPreferenceChange(Preference preference,
			Object newValue) {
		// Only Boolean values reach the service, and only while it is connected. The preference
		// stores the change whatever the remote call does.
		if (newValue instanceof Boolean && settingsActivity.service != null) {
			try {
				settingsActivity.service
						.setLittleBatteryMode((Boolean) newValue);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return true;
	}
}
