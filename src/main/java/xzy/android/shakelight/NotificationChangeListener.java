package xzy.android.shakelight;

import android.os.RemoteException;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;

final class NotificationChangeListener implements OnPreferenceChangeListener {

	final SettingsActivity settingsActivity;

	NotificationChangeListener(SettingsActivity activity) {
		settingsActivity = activity;
	}

	@Override
	public final boolean onPreferenceChange(Preference preference,
			Object newValue) {
		// Only Boolean values reach the service, and only while it is connected. Returning true
		// keeps the new preference value even if the remote call throws.
		if (newValue instanceof Boolean && settingsActivity.service != null) {
			try {
				settingsActivity.service.setNotificationEnabled((Boolean) newValue);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return true;
	}
}
