/*
 * Handles a click on a settings preference by opening a mail composer addressed to a fixed
 * feedback address, with subject and body taken from string resources. When no app accepts the
 * intent, it shows a short toast instead.
 */
package xzy.android.shakelight;

import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;
import android.widget.Toast;

final class EmailClickListener implements OnPreferenceClickListener {

	final SettingsActivity settingsActivity;

	EmailClickListener(SettingsActivity activity) {
		settingsActivity = activity;
	}

	@Override
	public final boolean onPreferenceClick(Preference preference) {
		Intent intent = new Intent(Intent.ACTION_SENDTO);
		intent.putExtra(Intent.EXTRA_EMAIL,
				new String[] { "feedback@mail.example" });
		intent.putExtra(Intent.EXTRA_SUBJECT,
				settingsActivity.appContext.getString(R.string.email_suject));
		intent.putExtra(Intent.EXTRA_TEXT,
				settingsActivity.appContext.getString(R.string.email_text));
		intent.setData(Uri.parse("mailto:"));
		// The flag is required because the activity is started from the application context rather
		// than from an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			settingsActivity.appContext.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
			Toast toast = Toast.makeText(settingsActivity.appContext,
					R.string.setting_view_email_toast, Toast.LENGTH_SHORT);
			toast.show();
		}
		return true;
	}
}
