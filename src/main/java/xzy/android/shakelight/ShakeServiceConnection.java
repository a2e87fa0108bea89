/*
 * Mirrors the binding state into ShakeActivity. On connect it stores the service interface and
 * sets bound, and on disconnect it clears both. ShakeFeatureListener relies on this when it checks
 * service for null.
 */
package xzy.android.shakelight;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class ShakeServiceConnection implements ServiceConnection {

	final ShakeActivity shakeActivity;

	ShakeServiceConnection(ShakeActivity activity) {
		shakeActivity = activity;
	}

	@Override
	public final void onServiceConnected(ComponentName name, IBinder service) {
		shakeActivity.service = ShakeServiceStub.asInterface(service);
		shakeActivity.bound = true;
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
		shakeActivity.service = null;
		shakeActivity.bound = false;
	}
}
