package xzy.android.shakelight;

import android.os.RemoteException;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;

final class BypassScreenLockChangeListener implements
		OnPreferenceChangeListener {

	final SettingsActivity settingsActivity;

	BypassScreenLockChangeListener(SettingsActivity activity) {
		settingsActivity = activity;
	}

	@Override
	public final boolean onPreferenceChange(Preference preference,
			Object newValue) {
		// Only Boolean values reach the service, and only while it is connected. Returning true lets
		// the preference store the new value even when the remote call failed.
		if (newValue instanceof Boolean && settingsActivity.service != null) {
			try {
				settingsActivity.service.setBypassScreenLock((Boolean) newValue);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return true;
	}
}
