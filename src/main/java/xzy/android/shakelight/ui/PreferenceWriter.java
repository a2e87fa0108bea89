package xzy.android.shakelight.ui;

import android.content.SharedPreferences;

final class PreferenceWriter implements ToggleListener {
	
	final SettingView view;
	
	PreferenceWriter(SettingView view) {
		this.view = view;
	}

	// notifies the registered listener and persists the preference
	@Override
	public final void onToggled(ButtonType type, boolean value) {
		// The view's listener is told first, then the value is committed under the matching key.
		// Only SHAKE, PROXIMITY and FLIP write anything; other types leave the editor unused.
		if (view.listener != null) {
			view.listener.onSettingChanged(type, value);
		}

		SharedPreferences.Editor editor = view.preferences.edit();

		switch (getOrdinalMap()[type.ordinal()]) {
		case 1:
			editor.putBoolean("pref_shake_enable_key", value);
			editor.commit();
			break;
		case 2:
			editor.putBoolean("pref_proximity_enable_key", value);
			editor.commit();
			break;
		case 3:
			editor.putBoolean("pref_flip_enable_key", value);
			editor.commit();
			break;
		}
	}

	private static int $SWITCH_TABLE$xzy$android$shakelight$ui$ButtonType[];

	/**
	 * Same case numbering as SettingView's table. Both must match the cases in onToggled.
	 */
	private static int[] getOrdinalMap() {
		int[] table;
		if ((table = $SWITCH_TABLE$xzy$android$shakelight$ui$ButtonType) != null)
			table = $SWITCH_TABLE$xzy$android$shakelight$ui$ButtonType;
		else {
			table = new int[ButtonType.values().length];
			try {
				table[ButtonType.END.ordinal()] = 6;
			} catch (NoSuchFieldError e) {
			}
			try {
				table[ButtonType.FLIP.ordinal()] = 3;
			} catch (NoSuchFieldError e) {
			}
			try {
				table[ButtonType.GUIDE.ordinal()] = 5;
			} catch (NoSuchFieldError e) {
			}
			try {
				table[ButtonType.PROXIMITY.ordinal()] = 2;
			} catch (NoSuchFieldError e) {
			}
			try {
				table[ButtonType.SETTING.ordinal()] = 4;
			} catch (NoSuchFieldError e) {
			}
			try {
				table[ButtonType.SHAKE.ordinal()] = 1;
			} catch (NoSuchFieldError e) {
			}
			$SWITCH_TABLE$xzy$android$shakelight$ui$ButtonType = table;
		}
		return table;
	}
}
