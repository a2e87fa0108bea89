/*
 * Tracks call state for the service: a ringing phone sets lockDisabled, and a return to idle
 * clears it.
 */
package xzy.android.shakelight;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

final class ShakePhoneStateListener extends PhoneStateListener {

	final ShakeService shakeService;

	ShakePhoneStateListener(ShakeService service) {
		shakeService = service;
	}

	@Override
	public final void onCallStateChanged(int state, String incomingNumber) {
		if (state == TelephonyManager.CALL_STATE_RINGING) {
			shakeService.lockDisabled = true;
		} else if (state == TelephonyManager.CALL_STATE_IDLE) {
			shakeService.lockDisabled = false;
		}
		super.onCallStateChanged(state, incomingNumber);
	}
}
