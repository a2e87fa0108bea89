/*
 * Saves the shake range chosen on the dialog's seek bar when the positive button is pressed, then
 * passes it on to the bound service if one is connected.
 */
package xzy.android.shakelight;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.SharedPreferences.Editor;
import android.os.RemoteException;
import android.widget.SeekBar;

final class RangeConfirmClickListener implements OnClickListener {

	final ShakeRangeDialogListener dialogListener;
	private final SeekBar rangeBar;

	RangeConfirmClickListener(ShakeRangeDialogListener dialogListener,
			SeekBar rangeBar) {
		this.dialogListener = dialogListener;
		this.rangeBar = rangeBar;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Editor newPref = dialogListener.settingsActivity.prefs
				.edit();
		// Inverts the dialog's mapping from range to progress: progress 1 gives 20, and progress 3
		// gives (3-1)*5+20 = 30, with each step adding 5.
		int range = (rangeBar.getProgress() - 1) * 5 + 20;
		newPref.putInt("pref_shake_range_key", range);
		// commit writes synchronously, so the stored value is in place before the service is told.
		newPref.commit();
		// Without a connected service the saved range is all there is to do.
		if (dialogListener.settingsActivity.service == null) {
			return;
		}
		try {
			dialogListener.settingsActivity.service
					.setShakeRange(range);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
}
