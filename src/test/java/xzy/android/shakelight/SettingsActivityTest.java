/*
 * Drives SettingsActivity with a real ShakeService bound to it. Each test clicks preferences by
 * their key strings and presses dialog buttons. It then checks the default shared preferences, the
 * service's fields, its notification, the started activities and the toasts. The main looper is
 * idled after each click or press so posted work has run before the asserts.
 */
package xzy.android.shakelight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
	private ShakeService service;
	private SettingsActivity activity;

	@Before
	public void open() {
		// The service must be registered for binds before the activity is built, or the activity's
		// bind would not reach this instance.
		service = Start.startShakeService();
		activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
	}

	/**
	 * Package-private and static so ShakeServiceTest can flip a setting the same way. It finds the
	 * preference by its key string resource and clicks it as the screen would.
	 */
	static void click(SettingsActivity activity, int key) {
		Preference preference = activity.findPreference(activity.getString(key));
		preference.performClick(activity.getPreferenceScreen());
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The latest dialog is the range dialog only because the click just opened it.
	 */
	private AlertDialog openRangeDialog() {
		click(activity, R.string.pref_shake_range_key);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void rangeDialogSavesAndSendsWhatTheBarShows() {
		AlertDialog dialog = openRangeDialog();
		SeekBar bar = dialog.findViewById(R.id.shake_setting_seekbar);
		TextView label = dialog.findViewById(R.id.setting_shake_textview);
		// Progress 1 shows 1.0x and pairs with the 20 that the neutral button restores. Progress 3
		// shows 1.5x and is saved as 30.
		assertEquals(1, bar.getProgress());
		assertEquals("Sensitivity: 1.0x", label.getText().toString());

		bar.setProgress(3);
		assertEquals("Sensitivity: 1.5x", label.getText().toString());
		press(dialog, AlertDialog.BUTTON_POSITIVE);
		// Positive both stores the range under its key and hands it to the service, whose
		// threshold becomes the same number as a float.
		assertEquals(30, prefs.getInt("pref_shake_range_key", 0));
		assertEquals(30f, service.threshold, 0f);

		// Reopening shows progress 3, so the dialog reads the saved 30 back into the bar. Negative
		// then leaves the preference untouched.
		dialog = openRangeDialog();
		assertEquals(3, ((SeekBar) dialog.findViewById(R.id.shake_setting_seekbar)).getProgress());
		press(dialog, AlertDialog.BUTTON_NEGATIVE);
		assertEquals(30, prefs.getInt("pref_shake_range_key", 0));

		// Neutral resets both the preference and the service threshold to 20.
		press(openRangeDialog(), AlertDialog.BUTTON_NEUTRAL);
		assertEquals(20, prefs.getInt("pref_shake_range_key", 0));
		assertEquals(20f, service.threshold, 0f);
	}

	@Test
	public void checkBoxesReachTheService() {
		NotificationManager notifications = (NotificationManager) app
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification, looked up by id R.drawable.icon, is already shown, which means the
		// notification box starts checked.
		Notification shown = shadowOf(notifications).getNotification(R.drawable.icon);
		assertEquals(activity.getString(R.string.service_notification_title),
				shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());

		// The first click unchecks the box: the notification goes away and the service's
		// foreground notification id reads 0.
		click(activity, R.string.pref_enable_notification_key);
		assertFalse(service.notificationEnabled);
		assertNull(shadowOf(notifications).getNotification(R.drawable.icon));
		assertEquals(0, shadowOf(service).getLastForegroundNotificationId());

		// A second click shows the notification again, now with its ticker and text strings.
		click(activity, R.string.pref_enable_notification_key);
		shown = shadowOf(notifications).getNotification(R.drawable.icon);
		assertEquals(activity.getString(R.string.service_notification_ticker_text),
				shown.tickerText.toString());
		assertEquals(activity.getString(R.string.service_notification_text),
				shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

		// Single clicks give false for bypass and true for little battery, so bypass starts
		// checked and little battery unchecked.
		click(activity, R.string.pref_bypass_screen_lock_key);
		assertFalse(service.bypassScreenLock);
		click(activity, R.string.pref_little_battery_key);
		assertTrue(service.littleBatteryMode);

		// After the disconnect callback, the click still saves false in the preferences but no
		// longer reaches the service, which keeps true.
		shadowOf(app).getBoundServiceConnections().get(0).onServiceDisconnected(null);
		click(activity, R.string.pref_little_battery_key);
		assertFalse(prefs.getBoolean("pref_little_battery_key", true));
		assertTrue(service.littleBatteryMode);
	}

	@Test
	public void rateAppOpensTheMarketOrShowsAToast() {
		// With nothing that resolves the market intent, the click shows a toast and starts no
		// activity.
		click(activity, R.string.pref_market_page_key);
		assertEquals(activity.getString(R.string.toast_no_market), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(app).getNextStartedActivity());

		// buildMarketIntent is static so the test can register a resolver for the exact intent the
		// activity will fire.
		Intent market = SettingsActivity.buildMarketIntent("xzy.android.shakelight");
		ResolveInfo store = new ResolveInfo();
		store.isDefault = true;
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(market, store);
		click(activity, R.string.pref_market_page_key);
		assertEquals("market://details?id=xzy.android.shakelight",
				shadowOf(app).getNextStartedActivity().getDataString());

		// Another package's page takes the same path, through its own preference.
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(
				SettingsActivity.buildMarketIntent("xzy.android.quickfinance"), store);
		click(activity, R.string.pref_quickfinance);
		assertEquals("market://details?id=xzy.android.quickfinance",
				shadowOf(app).getNextStartedActivity().getDataString());
	}

	@Test
	public void contactAuthorSendsMailOrShowsAToast() {
		// Activities are not checked yet, so the ACTION_SENDTO intent with mailto: data and a
		// subject extra is simply recorded as started.
		click(activity, R.string.pref_contact_author);
		Intent mail = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:", mail.getDataString());
		assertEquals(activity.getString(R.string.email_suject),
				mail.getStringExtra(Intent.EXTRA_SUBJECT));

		// With checkActivities on, starting an intent that nothing resolves fails, so the activity
		// falls back to its email toast.
		shadowOf(app).checkActivities(true);
		click(activity, R.string.pref_contact_author);
		assertEquals(activity.getString(R.string.setting_view_email_toast),
				ShadowToast.getTextOfLatestToast());
	}
}
