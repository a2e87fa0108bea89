/*
 * Relabels the shake range dialog as its seek bar moves, appending a multiplier to the label text
 * captured when the dialog opened. The start and stop tracking callbacks do nothing.
 */
package xzy.android.shakelight;

import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

final class RangeSeekBarListener implements OnSeekBarChangeListener {

	final ShakeRangeDialogListener dialogListener;
	private final TextView rangeLabel;
	private final String baseLabel;

	RangeSeekBarListener(ShakeRangeDialogListener dialogListener,
			TextView rangeLabel, String baseLabel) {
		this.dialogListener = dialogListener;
		this.rangeLabel = rangeLabel;
		this.baseLabel = baseLabel;
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Progress 1 reads 1.0x and each step adds 0.25, so progress 5 shows 2.0x. Building from
		// the saved base label keeps multipliers from piling up.
		rangeLabel.setText(baseLabel + (1.0f + 0.25f * (progress - 1)) + "x");
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
	}
}
