/*
 * Reads the app's settings from the default shared preferences, supplying a default for each key
 * that is absent. Some keys are literal strings that must match the ones the settings listeners
 * write, such as the shake range key; the others come from string resources. getInstance builds a
 * new object on every call and stores it in the static field, which clearInstance empties.
 */
package xzy.android.shakelight;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class ShakeSettings {

	private static ShakeSettings instance = null;
	private SharedPreferences prefs = null;
	private Context context;

	private ShakeSettings(Context context) {
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		this.context = context;
	}

	public static ShakeSettings getInstance(Context context) {
		return instance = new ShakeSettings(context);
	}

	public static void clearInstance() {
		if (null != instance) {
			instance = null;
		}
	}

	public final boolean isShakeEnabled() {
		return prefs.getBoolean("pref_shake_enable_key", true);
	}

	public final boolean isProximityEnabled() {
		return prefs.getBoolean("pref_proximity_enable_key", false);
	}

	public final boolean isFlipEnabled() {
		return prefs.getBoolean("pref_flip_enable_key", false);
	}

	public final int getShakeRange() {
		return prefs.getInt("pref_shake_range_key", 20);
	}

	public final boolean isHapticFeedbackEnabled() {
		// Fetches the default preferences again before reading, and the result replaces the field
		// the other getters use.
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		return prefs.getBoolean(
				context.getString(R.string.pref_haptic_feedback_key), true);
	}

	public final boolean isBypassScreenLockEnabled() {
		return prefs.getBoolean(
				context.getString(R.string.pref_bypass_screen_lock_key), true);
	}

	public final boolean isNotificationEnabled() {
		return prefs.getBoolean(
				context.getString(R.string.pref_enable_notification_key), true);
	}

	public final boolean isLittleBatteryEnabled() {
		return prefs.getBoolean(
				context.getString(R.string.pref_little_battery_key), false);
	}
}
