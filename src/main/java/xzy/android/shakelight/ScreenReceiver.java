/*
 * Turns screen broadcasts into sensor work for the service: screen off starts its listening,
 * screen on unregisters the service from all its sensors.
 */
package xzy.android.shakelight;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Screen off starts the service's sensor listening; screen on stops it.
 */
final class ScreenReceiver extends BroadcastReceiver {

	final ShakeService shakeService;

	ScreenReceiver(ShakeService service) {
		shakeService = service;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
			shakeService.startListening();
		} else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
			// This unregisters the listener from every sensor at once, so proximity and
			// accelerometer both stop.
			shakeService.sensorManager.unregisterListener(shakeService);
		}
	}
}
