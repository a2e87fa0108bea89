/*
 * Opens this app's own store page when its preference is clicked, if some app can resolve the
 * market intent. Otherwise it shows the no-market toast.
 */
package xzy.android.shakelight;

import android.content.Intent;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;
import android.widget.Toast;

final class RateAppClickListener implements OnPreferenceClickListener {

	final SettingsActivity settingsActivity;

	RateAppClickListener(SettingsActivity activity) {
		settingsActivity = activity;
	}

	@Override
	public final boolean onPreferenceClick(Preference preference) {
		Intent intent = SettingsActivity.buildMarketIntent("xzy.android.shakelight");
		if (SettingsActivity.isIntentResolvable(settingsActivity.appContext, intent)) {
			// NEW_TASK is required because the application context, not an activity, starts the
			// store page.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			settingsActivity.appContext.startActivity(intent);
		} else {
			Toast toast = Toast.makeText(settingsActivity.appContext,
					R.string.toast_no_market, Toast.LENGTH_SHORT);
			toast.show();
		}
		return true;
	}
}
