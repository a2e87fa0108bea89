/*
 * Implements the service's remote interface by writing each incoming setting straight into fields
 * of ShakeService, which both activities reach through their bound connections. Most setters only
 * store the value. setProximityEnabled also asks the service to update its proximity listener, and
 * setNotificationEnabled rebuilds the service's foreground notification.
 */
package xzy.android.shakelight;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;

final class ShakeServiceStubImpl extends ShakeServiceStub {

	final ShakeService shakeService;

	ShakeServiceStubImpl(ShakeService service) {
		shakeService = service;
	}

	@Override
	public final void setShakeRange(int range) {
		// The range arrives already mapped by the settings dialog, from 20 upward in steps of 5,
		// and is stored as the threshold.
		shakeService.threshold = range;
	}

	@Override
	public final void setShakeEnabled(boolean shakeEnabled) {
		shakeService.shakeEnabled = shakeEnabled;
	}

	@Override
	public final void setProximityEnabled(boolean proximityEnabled) {
		shakeService.proximityEnabled = proximityEnabled;
		shakeService.updateProximityListener();
	}

	@Override
	public final void setTiltEnabled(boolean tiltEnabled) {
		shakeService.tiltEnabled = tiltEnabled;
	}

	@Override
	public final void setBypassScreenLock(boolean bypassScreenLock) {
		shakeService.bypassScreenLock = bypassScreenLock;
	}

	@Override
	public final void setNotificationEnabled(boolean notificationEnabled) {
		shakeService.notificationEnabled = notificationEnabled;
		if (shakeService.notificationEnabled) {
			// Foreground state is dropped and its notification removed before a new one is posted,
			// so enabling twice leaves a single notification.
			shakeService.stopForeground(true);
			Intent i = new Intent(shakeService, ShakeActivity.class);
			// FLAG_UPDATE_CURRENT reuses any existing pending intent for ShakeActivity and
			// refreshes its extras. Tapping the notification opens that activity.
			PendingIntent pi = PendingIntent.getActivity(shakeService, 0, i,
					PendingIntent.FLAG_UPDATE_CURRENT);
			Notification notification = new Notification();
			notification.tickerText = shakeService
					.getString(R.string.service_notification_ticker_text);
			notification.icon = R.drawable.ic_stat_example;
			notification.flags |= Notification.FLAG_ONGOING_EVENT;
			notification
					.setLatestEventInfo(
							shakeService,
							shakeService
									.getString(R.string.service_notification_title),
							shakeService
									.getString(R.string.service_notification_text),
							pi);
			// The notification id here is a drawable resource number; it only has to be non-zero.
			shakeService.startForeground(R.drawable.icon, notification);
		} else {
			shakeService.stopForeground(true);
			Notification notification = new Notification();
			// Id 0 does not make the service foreground: with the notification off it runs in the
			// background and shows none.
			shakeService.startForeground(0, notification);
		}
	}

	@Override
	public final void setLittleBatteryMode(boolean littleBatteryMode) {
		shakeService.littleBatteryMode = littleBatteryMode;
	}
}
