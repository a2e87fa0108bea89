/*
 * Preference screen that loads its entries from a resource, attaches a click or change listener to
 * each one, and binds to ShakeService for the activity's lifetime. Each listener is built with
 * this activity, so it can reach the package-private appContext, prefs, settings, service and
 * bound fields. This class never assigns service or bound, which start as null and false. If
 * binding fails the activity finishes at once, and onDestroy unbinds in every case. The two static
 * helpers build a market-details intent and check whether any activity can handle an intent.
 */
package xzy.android.shakelight;

import java.util.List;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

public class SettingsActivity extends PreferenceActivity {

	private PreferenceScreen shakeRangeScreen;
	private PreferenceScreen marketPageScreen;
	private PreferenceScreen contactScreen;
	private PreferenceScreen quickFinanceScreen;
	private CheckBoxPreference bypassLockPref;
	private CheckBoxPreference notificationPref;
	private CheckBoxPreference batteryPref;
	Context appContext;
	SharedPreferences prefs;
	ShakeSettings settings;

	final private String authorEmail = "author@mail.example";
	final private String logTag = "SettingAcitivity";
	final private boolean debugEnabled = false;

	IShakeService service = null; // service binder
	boolean bound = false; // service bound?

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before any findPreference call; otherwise the lookups below find nothing and
		// the listener calls on them would throw.
		addPreferencesFromResource(R.xml.preferences);
		appContext = this.getApplicationContext();
		settings = ShakeSettings.getInstance(appContext);
		prefs = PreferenceManager.getDefaultSharedPreferences(appContext);

		// shake range screen.
		shakeRangeScreen = (PreferenceScreen) findPreference(this
				.getString(R.string.pref_shake_range_key));
		shakeRangeScreen.setOnPreferenceClickListener(new ShakeRangeDialogListener(
				this));

		marketPageScreen = (PreferenceScreen) findPreference(appContext
				.getString(R.string.pref_market_page_key));
		marketPageScreen
				.setOnPreferenceClickListener(new RateAppClickListener(this));

		contactScreen = (PreferenceScreen) findPreference(appContext
				.getString(R.string.pref_contact_author));
		contactScreen
				.setOnPreferenceClickListener(new EmailClickListener(this));

		quickFinanceScreen = (PreferenceScreen) findPreference(appContext
				.getString(R.string.pref_quickfinance));
		quickFinanceScreen
				.setOnPreferenceClickListener(new OpenQuickFinanceClickListener(
						this));

		// 是否绕过锁屏.
		bypassLockPref = (CheckBoxPreference) findPreference(appContext
				.getString(R.string.pref_bypass_screen_lock_key));
		bypassLockPref
				.setOnPreferenceChangeListener(new BypassScreenLockChangeListener(
						this));
		// 设置是否启动通知栏的通知.
		notificationPref = (CheckBoxPreference) findPreference(appContext
				.getString(R.string.pref_enable_notification_key));
		notificationPref
				.setOnPreferenceChangeListener(new NotificationChangeListener(
						this));
		// 设置是否在电量少的情况下以省电模式工作.
		batteryPref = (CheckBoxPreference) findPreference(appContext
				.getString(R.string.pref_little_battery_key));
		batteryPref
				.setOnPreferenceChangeListener(new LittleBatteryChangeListener(
						this));

		// 绑定后台服务.
		Intent shakeServiceIntent = new Intent().setClass(this,
				ShakeService.class);
		// bindService returns false when the service cannot be bound, and the screen then closes
		// at once instead of staying open unbound.
		if (!bindService(shakeServiceIntent, serviceConnection,
				Context.BIND_AUTO_CREATE)) {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		// 解绑后台服务, 连接此刻是否建立都要解绑.
		unbindService(serviceConnection);
		super.onDestroy();
	}

	/**
	 * A field initializer runs at construction, before onCreate, so the connection already exists
	 * when bindService receives it.
	 */
	private ServiceConnection serviceConnection = new SettingsServiceConnection(
			this);

	// 判断是否有 Activity 可以处理该 Intent.
	public static boolean isIntentResolvable(Context context, Intent intent) {
		// MATCH_DEFAULT_ONLY limits the query to activities that accept the default category,
		// which is what startActivity needs for an implicit intent.
		List<ResolveInfo> list = context.getPackageManager()
				.queryIntentActivities(intent,
						PackageManager.MATCH_DEFAULT_ONLY);
		// An empty list means no installed activity handles the intent, so starting it would fail.
		return list.size() > 0;
	}

	// 构建打开应用市场页面的 Intent.
	public static Intent buildMarketIntent(String packageName) {
		Uri uri = Uri.parse("market://details?id=" + packageName);
		return new Intent(Intent.ACTION_VIEW, uri);
	}

	@Override
	protected void onPause() {
		// 记录页面统计.
		com.baidu.mobstat.StatService.onPause(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		// 记录页面统计.
		com.baidu.mobstat.StatService.onResume(this);
		super.onResume();
	}
}
