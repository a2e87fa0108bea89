/*
 * Forwards on/off changes from the UI's setting buttons to the bound service, picking the remote
 * setter by which button changed. Buttons outside the three handled cases are ignored, and remote
 * failures are only logged.
 */
package xzy.android.shakelight;

import android.os.RemoteException;
import xzy.android.shakelight.ui.ButtonType;
import xzy.android.shakelight.ui.SettingListener;

final class ShakeFeatureListener implements SettingListener {

	final ShakeActivity shakeActivity;

	ShakeFeatureListener(ShakeActivity activity) {
		shakeActivity = activity;
	}

	@Override
	public final void onSettingChanged(ButtonType button, boolean isOn) {
		// Before the connection arrives or after it drops there is no service to tell.
		if (shakeActivity.service == null) {
			return;
		}
		switch (button) {
		case SHAKE:
			try {
				shakeActivity.service.setShakeEnabled(isOn);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			break;
		case PROXIMITY:
			try {
				shakeActivity.service.setProximityEnabled(isOn);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			break;
		// The FLIP button drives the service's tilt setting.
		case FLIP:
			try {
				shakeActivity.service.setTiltEnabled(isOn);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}
}
