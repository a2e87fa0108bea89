/*
 * Main screen that shows the SettingView and starts ShakeService so that it outlives the activity.
 * It also binds to the service while the activity is alive. A ShakeFeatureListener built with this
 * activity is set as the view's listener. On destroy the activity unbinds. It then stops the
 * service only when the shake, proximity and flip modes are all off in ShakeSettings, and leaves
 * it running otherwise.
 */
package xzy.android.shakelight;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.util.Log;

import xzy.android.shakelight.ui.SettingListener;
import xzy.android.shakelight.ui.SettingView;

public class ShakeActivity extends Activity {

	IShakeService service = null;
	boolean bound = false;
	private final boolean debugEnabled = false;
	private final String logTag = "ShakeActivity";
	private ShakeSettings settings;
	private SettingView settingView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		settingView = (SettingView) findViewById(R.id.setting_view);
		settingView.setListener(settingListener);

		settings = ShakeSettings.getInstance(this);

		Log.i(logTag, "startService");
		Intent shakeServiceIntent = new Intent().setClass(this,
				ShakeService.class);
		
		// 启动后台服务.
		startService(shakeServiceIntent);
		
		// 绑定后台服务.
		if (!bindService(shakeServiceIntent, serviceConnection,
				Context.BIND_AUTO_CREATE)) {
			// The service was already started above, so it keeps running even though this activity
			// closes.
			finish();
		}
	}

	/**
	 * Initialized at construction, before onCreate runs, so setListener always receives a non-null
	 * listener.
	 */
	private SettingListener settingListener = new ShakeFeatureListener(this);

	@Override
	protected void onDestroy() {
		// Unbound whether or not the connection is up now: the binding stands from bindService on.
		unbindService(serviceConnection);

		boolean shake = settings.isShakeEnabled();
		boolean proximity = settings.isProximityEnabled();
		boolean flip = settings.isFlipEnabled();
		// 所有感应模式都关闭时停止后台服务.
		if (!(shake || proximity || flip)) {
			Log.i(logTag, "stop service");
			stopService(new Intent(this, ShakeService.class));
		}
		super.onDestroy();
	}

	private ServiceConnection serviceConnection = new ShakeServiceConnection(
			this);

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
