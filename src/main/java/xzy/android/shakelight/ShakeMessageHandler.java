package xzy.android.shakelight;

import android.os.Handler;
import android.os.Message;

final class ShakeMessageHandler extends Handler {

	final ShakeService shakeService;

	ShakeMessageHandler(ShakeService service) {
		shakeService = service;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case ShakeService.MSG_PROXIMITY_LIGHT_OFF:
			// LIGHT_OFF acts only while a proximity check is pending.
			if (shakeService.proximityPending) {
				shakeService.checkProximity();
			}
			break;
		case ShakeService.MSG_PROXIMITY_LIGHT_ON:
			// Pending LIGHT_ON and LIGHT_OFF messages are removed after a shake, so queued triggers
			// do not fire again.
			shakeService.onShake();
			shakeService.handler.removeMessages(ShakeService.MSG_PROXIMITY_LIGHT_ON);
			shakeService.handler.removeMessages(ShakeService.MSG_PROXIMITY_LIGHT_OFF);
			break;
		default:
			break;
		}
	}
}
