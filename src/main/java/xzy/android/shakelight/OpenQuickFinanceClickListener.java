/*
 * Opens a store page for another package when its preference is clicked. It first checks through
 * SettingsActivity that some app can resolve the market intent, and otherwise shows a no-market
 * toast.
 */
package xzy.android.shakelight;

import android.content.Intent;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;
import android.widget.Toast;

final class OpenQuickFinanceClickListener implements OnPreferenceClickListener {

	final SettingsActivity settingsActivity;

	OpenQuickFinanceClickListener(SettingsActivity activity) {
		settingsActivity = activity;
	}

	@Override
	public final boolean onPreferenceClick(Preference preference) {
		Intent intent = SettingsActivity.buildMarketIntent("xzy.android.quickfinance");
		if (SettingsActivity.isIntentResolvable(settingsActivity.appContext, intent)) {
			// NEW_TASK is needed because the start goes through the application context, not an
			// activity.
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
