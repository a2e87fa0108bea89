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
		case 100:
			// Message 100 acts only while a proximity check is pending.
			if (shakeService.proximityPending) {
				shakeService.checkProximity();
			}
			break;
		case 101:
			// Pending 101 and 100 messages are removed after a shake, so queued triggers do not
			// fire again.
			shakeService.onShake();
			shakeService.handler.removeMessages(101);
			shakeService.handler.removeMessages(100);
			break;
		default:
			break;
		}
	}
}
