/*
 * Restores the shake range to 20 from the dialog's neutral button. It stores the value under the
 * same key the confirm listener uses and forwards it to the service when one is connected.
 */
package xzy.android.shakelight;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.SharedPreferences.Editor;
import android.os.RemoteException;

final class RangeResetClickListener implements OnClickListener {

	final ShakeRangeDialogListener dialogListener;

	RangeResetClickListener(ShakeRangeDialogListener dialogListener) {
		this.dialogListener = dialogListener;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Editor newPref = dialogListener.settingsActivity.prefs
				.edit();
		// 20 is the value the seek-bar mapping gives to progress 1, and the default
		// ShakeSettings.getShakeRange returns.
		int range = 20;
		newPref.putInt("pref_shake_range_key", range);
		newPref.commit();
		// Without a connected service the saved range is all there is to do.
		if (dialogListener.settingsActivity.service == null) {
			return;
		}
		try {
			dialogListener.settingsActivity.service.setShakeRange(range);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
}
