/*
 * Passes check-button toggles on to SettingView. Each change goes first to the view's
 * SettingListener, if one is set, and then SHAKE, PROXIMITY and FLIP values are saved under fixed
 * preference keys.
 */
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
		if (view.listener != null) {
			view.listener.onSettingChanged(type, value);
		}

		SharedPreferences.Editor editor = view.preferences.edit();

		// Any other type matches no case, so nothing is saved for it. commit writes synchronously
		// before returning.
		switch (type) {
		case SHAKE:
			editor.putBoolean("pref_shake_enable_key", value);
			editor.commit();
			break;
		case PROXIMITY:
			editor.putBoolean("pref_proximity_enable_key", value);
			editor.commit();
			break;
		case FLIP:
			editor.putBoolean("pref_flip_enable_key", value);
			editor.commit();
			break;
		}
	}
}
