/*
 * Builds and shows the shake range dialog when its preference is clicked. The seek bar starts at
 * the position that matches the stored range, and a RangeSeekBarListener keeps its label current.
 * The OK and Reset buttons hand the result to RangeConfirmClickListener and
 * RangeResetClickListener, which save it and pass it to the service. Cancel only closes the
 * dialog.
 */
package xzy.android.shakelight;

import android.app.AlertDialog;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

final class ShakeRangeDialogListener implements OnPreferenceClickListener {

	final SettingsActivity settingsActivity;

	ShakeRangeDialogListener(SettingsActivity activity) {
		settingsActivity = activity;
	}

	@Override
	public final boolean onPreferenceClick(Preference preference) {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				settingsActivity);
		final View dialogView = LayoutInflater.from(settingsActivity)
				.inflate(R.layout.shake_range_dialog, null);
		TextView rangeText = (TextView) dialogView
				.findViewById(R.id.setting_shake_textview);
		final SeekBar seekbar = (SeekBar) dialogView
				.findViewById(R.id.shake_setting_seekbar);
		// A stored range of 30 gives step (30-20)/5 = 2 and progress 3, the inverse of the confirm
		// listener's formula. Integer division drops any remainder.
		int step = (settingsActivity.settings.getShakeRange() - 20) / 5;

		seekbar.setProgress(step + 1);

		// The label's original text is kept so each update appends one multiplier to it rather
		// than to the previous one.
		final String oldText = rangeText.getText().toString();
		rangeText.setText(oldText + (step * 0.25f + 1) + "x");
		seekbar.setOnSeekBarChangeListener(new RangeSeekBarListener(this,
				rangeText, oldText));

		builder.setView(dialogView);
		builder.setPositiveButton(
				settingsActivity.appContext.getString(R.string.ok),
				new RangeConfirmClickListener(this, seekbar));
		builder.setNegativeButton(
				settingsActivity.appContext.getString(R.string.cancel), null);
		builder.setNeutralButton(
				settingsActivity.appContext.getString(R.string.reset),
				new RangeResetClickListener(this));
		builder.create().show();

		return true;
	}
}
