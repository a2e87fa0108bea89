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
		// Only Boolean values reach the service. Returning true keeps the new preference value
		// even if the remote call throws.
		if (newValue instanceof Boolean) {
			try {
				settingsActivity.service.setNotificationEnabled((Boolean) newValue);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return true;
	}
}
