/*
 * Keeps SettingsActivity's service reference and bound flag in step with the binding, so the
 * preference listeners can check service for null before making remote calls.
 */
package xzy.android.shakelight;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class SettingsServiceConnection implements ServiceConnection {

	final SettingsActivity settingsActivity;

	SettingsServiceConnection(SettingsActivity activity) {
		settingsActivity = activity;
	}

	@Override
	public final void onServiceConnected(ComponentName name, IBinder service) {
		settingsActivity.service = ShakeServiceStub.asInterface(service);
		settingsActivity.bound = true;
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
		// Clearing service makes those listeners skip their remote calls until a new connection
		// arrives.
		settingsActivity.service = null;
		settingsActivity.bound = false;
	}
}
