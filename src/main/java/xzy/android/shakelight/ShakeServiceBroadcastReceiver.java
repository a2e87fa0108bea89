/*
 * Starts ShakeService on a BOOT_COMPLETED broadcast, but only when the boot-start preference
 * (default false) is on and at least one of the shake, proximity or flip modes is enabled. Any
 * other broadcast action is ignored.
 */
package xzy.android.shakelight;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

public class ShakeServiceBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// 是否开机启动.
		boolean bootCompletedEnabled = PreferenceManager
				.getDefaultSharedPreferences(context).getBoolean(
						context.getString(R.string.pref_boot_completed_key),
						false);
		ShakeSettings settings = ShakeSettings.getInstance(context);
		boolean shake = settings.isShakeEnabled();
		boolean proximity = settings.isProximityEnabled();
		boolean flip = settings.isFlipEnabled();

		boolean functionalityStarted = (shake || proximity || flip);

		// The condition short-circuits, so the action is compared only when both flags are true.
		if (bootCompletedEnabled && functionalityStarted
				&& intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
			// 启动后台服务.
			Intent startServiceIntent = new Intent(context
					.getApplicationContext(), ShakeService.class);
			context.startService(startServiceIntent);
		}
	}
}
