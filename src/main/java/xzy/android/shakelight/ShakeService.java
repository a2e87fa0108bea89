/*
 * Foreground service that watches the accelerometer and the proximity sensor. On a shake or flip
 * gesture it calls onShake, which wakes the screen, may suppress the keyguard and can vibrate.
 * Proximity readings become delayed or immediate messages to a handler. Sensors are registered
 * only by startListening, which onCreate calls when the screen is off. handleSensorChanged ignores
 * events while detecting is false: onShake sets it false and startListening sets it true again.
 * ScreenReceiver, the phone-state listener, the binder stub and the message handler are each
 * constructed with this service. onSensorChanged holds the service's monitor for each event.
 */
package xzy.android.shakelight;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.Vibrator;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * 监听设备震动、翻转或贴近时的后台服务.
 */
public class ShakeService extends Service implements SensorEventListener {

	SensorManager sensorManager;
	/**
	 * Compared with the norm of the three axes' summed absolute changes, so a larger value needs a
	 * stronger shake. It is loaded from getShakeRange in onCreate.
	 */
	float threshold; // 震动模式的感应灵敏度.
	private Sensor accelerometer; // 加速传感器.
	private Sensor proximitySensor; // 距离传感器.

	private NotificationManager notificationManager;
	private ShakeSettings settings;
	private Vibrator vibrator;

	/**
	 * Created in onCreate. onShake rebuilds it only when it is null and lockDisabled is false.
	 */
	private PowerManager.WakeLock screenWakeLock;
	private PowerManager.WakeLock backgroundWakeLock;
	/**
	 * Not assigned in this class; it is read only in onShake.
	 */
	boolean lockDisabled;
	private ScreenReceiver screenReceiver;
	private KeyguardController keyguardController;

	/* 所有后台服务都有自己的日志标签. */
	private final String logTag = "ShakeService";
	/* 开发者选项. */
	private final boolean debugEnabled = false;

	/* 各个感应监测器. */
	private ShakeDetector axisX;
	private ShakeDetector axisY;
	private ShakeDetector axisZ;

	/** 是否正在检测. */
	private boolean detecting = true;

	/** 是否启用震动模式. */
	boolean shakeEnabled = false;
	/** 是否启用距离感应模式. */
	boolean proximityEnabled = false;

	/** 是否启用翻转模式. */
	boolean tiltEnabled = false;

	/**
	 * Read by onShake and onDestroy to decide whether a suppressed keyguard stays suppressed or is
	 * re-enabled.
	 */
	boolean bypassScreenLock = false;	// 是否绕过锁屏.
	boolean notificationEnabled = true;	// 是否显示通知.
	/**
	 * Selects SENSOR_DELAY_UI instead of SENSOR_DELAY_NORMAL when registering sensors. It also
	 * stops startListening from acquiring, and onShake from releasing, the background wake lock.
	 */
	boolean littleBatteryMode = false;	// 是否省电模式.

	/** 是否启用震动反馈. */
	private boolean vibrateEnabled;

	/**
	 * 是否检测到物体靠近.
	 */
	boolean proximityNear = false;
	/**
	 * Set true by the first near reading. It is cleared when a far reading sends the light-on
	 * message, or when checkProximity runs while something is still near.
	 */
	boolean proximityPending = false;

	/**
	 * Delay in milliseconds (five seconds) before MSG_PROXIMITY_LIGHT_OFF is delivered after the
	 * first near reading.
	 */
	static final int PROXIMITY_LIGHT_TIMEOUT = 5000; // 亮灯时长.

	/**
	 * 启动后台服务时(等同与activity的onCreate).
	 */
	@Override
	public void onCreate() {
		// 1.初始化各项可以直接得到的参数.

		// 获取系统服务.
		notificationManager = (NotificationManager) this
				.getSystemService(Context.NOTIFICATION_SERVICE);
		settings = ShakeSettings.getInstance(this);
		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		sensorManager = (SensorManager) this
				.getSystemService(Context.SENSOR_SERVICE);

		// 获取传感器实例.
		accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER); // 加速传感器
		proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY); // 距离传感器

		// 创建屏幕唤醒锁和后台唤醒锁.
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// Full wake lock: ACQUIRE_CAUSES_WAKEUP turns the screen on when it is acquired, and
		// ON_AFTER_RELEASE keeps it lit a while after release. onShake acquires it and
		// startListening releases it.
		screenWakeLock = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP
				| PowerManager.ON_AFTER_RELEASE | PowerManager.FULL_WAKE_LOCK,
				getClass().getName() + "screenwakelock");
		// Partial wake lock that keeps the CPU running with the screen off. It is held from
		// startListening until onShake, unless littleBatteryMode is on.
		backgroundWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
				getClass().getName() + "backgroundwakelock");

		// 屏幕开关Receiver.
		screenReceiver = new ScreenReceiver(this);
		// 注册屏幕开关的广播事件接收器.
		IntentFilter screenIntent = new IntentFilter();
		screenIntent.addAction(Intent.ACTION_SCREEN_OFF);
		screenIntent.addAction(Intent.ACTION_SCREEN_ON);

		// Registered here and unregistered in onDestroy; the filter admits only screen-on and
		// screen-off broadcasts.
		registerReceiver(screenReceiver, screenIntent);

		axisX = new ShakeDetector();
		axisY = new ShakeDetector();
		axisZ = new ShakeDetector();

		keyguardController = new KeyguardController();

		// 2. 获取各项设置参数.
		shakeEnabled = settings.isShakeEnabled();
		proximityEnabled = settings.isProximityEnabled();
		tiltEnabled = settings.isFlipEnabled();
		threshold = settings.getShakeRange();
		vibrateEnabled = settings.isHapticFeedbackEnabled();
		bypassScreenLock = settings.isBypassScreenLockEnabled();
		notificationEnabled = settings.isNotificationEnabled();
		littleBatteryMode = settings.isLittleBatteryEnabled();

		// 3. 其他初始化.
		// 获取电话服务.
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// 监听通话状态.
		telephonyManager.listen(phoneListener,
				PhoneStateListener.LISTEN_CALL_STATE);

		// 屏幕关闭时开始监听.
		if (!pm.isScreenOn()) {
			// When the service starts with the screen on, no sensor is registered here; only a
			// later startListening call registers them.
			startListening();
		}

		// The icon's resource id doubles as the foreground notification id.
		int noticeNo = R.drawable.icon;
		if (notificationEnabled) {
			// 开启通知栏通知时, 以带内容的通知将 Service 设为前台服务.
			// 关闭时, 以空通知和编号0调用 startForeground.
			Intent notificationIntent = new Intent(this, ShakeActivity.class);
			// Tapping the notification opens ShakeActivity. FLAG_UPDATE_CURRENT refreshes the
			// extras of an existing matching PendingIntent.
			PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
					notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

			/* 通知栏的快捷信息, 与 Service 无关. */
			Notification noti = new Notification();
			noti.tickerText = getString(R.string.service_notification_ticker_text);
			noti.icon = R.drawable.ic_stat_example;
			// FLAG_ONGOING_EVENT lists the notification under ongoing events, where the user
			// cannot clear it.
			noti.flags |= Notification.FLAG_ONGOING_EVENT;

			// 设置通知事件的 title 与 text. 与 Service 无关.
			noti.setLatestEventInfo(
					this,
					getString(R.string.service_notification_title),
					getString(R.string.service_notification_text),
					pendingIntent);

			// 将 Service 设置为前台服务.
			startForeground(noticeNo, noti);
		} else {
			startForeground(0, new Notification());
		}

		super.onCreate();
	}

	/**
	 * A field initializer runs at construction, so the listener exists when onCreate passes it to
	 * telephonyManager.listen.
	 */
	private PhoneStateListener phoneListener = new ShakePhoneStateListener(this);

	/**
	 * 后台运行结束后.
	 */
	@Override
	public void onDestroy() {
		// 恢复锁屏.
		if (bypassScreenLock) {
			// When bypass is off, onShake has already re-enabled the keyguard, so release is
			// needed only when bypass is on.
			keyguardController.releaseKeyguard();
		}

		unregisterReceiver(screenReceiver);
		ShakeSettings.clearInstance();
		super.onDestroy();
		// Ends the whole process after teardown, so no static state survives into the next start
		// of the service.
		System.exit(0);
	}

	/**
	 * 传感器精度变化时.
	 */
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	/**
	 * 物理感应器感受到变化.
	 */
	@Override
	public void onSensorChanged(SensorEvent event) {
		// Holds this service's monitor, so each event is handled apart from any other code
		// synchronized on the service.
		synchronized (this) {
			handleSensorChanged(event);
		}
	}

	/**
	 * 点亮屏幕并解锁.
	 */
	final void onShake() {
		// Stops handleSensorChanged from acting on further events until startListening sets
		// detecting back to true, so one gesture triggers only once.
		detecting = false;

		// 创建屏幕唤醒锁.
		if (screenWakeLock == null && !lockDisabled) {
			// Rebuilds the lock with the same flags and tag that onCreate uses.
			PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
			screenWakeLock = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP
					| PowerManager.ON_AFTER_RELEASE | PowerManager.FULL_WAKE_LOCK,
					getClass().getName() + "screenwakelock");
		}

		// 非省电模式下释放后台唤醒锁.
		if (!littleBatteryMode && backgroundWakeLock != null
				&& backgroundWakeLock.isHeld()) {
			// The CPU-only lock is dropped because the screen lock follows. In littleBatteryMode
			// startListening never acquired it.
			backgroundWakeLock.release();
		}

		if (screenWakeLock != null && !screenWakeLock.isHeld()) {
			// Timed acquire: the lock releases itself after 1000 ms, and ON_AFTER_RELEASE keeps
			// the screen lit a little longer.
			screenWakeLock.acquire(1000L);
		}

		// 解除锁屏, 未开启绕过锁屏时立即恢复.
		keyguardController.suppressKeyguard(this);
		if (!bypassScreenLock)
			keyguardController.releaseKeyguard();

		// The haptic setting is reread on each trigger, so a change takes effect without
		// restarting the service. The vibration lasts 100 ms.
		vibrateEnabled = settings.isHapticFeedbackEnabled();
		if (vibrateEnabled) {
			vibrator.vibrate(100);
		}
	}

	/**
	 * 开始监听传感器.
	 */
	final void startListening() {
		// Re-enables any keyguard that onShake left suppressed before listening starts again.
		keyguardController.releaseKeyguard();

		// Unregisters every sensor first, so repeated calls never register twice and sensors of
		// disabled modes are dropped.
		sensorManager.unregisterListener(this);
		// Both sensors are registered at this same rate.
		int sensorState = littleBatteryMode ? SensorManager.SENSOR_DELAY_UI
				: SensorManager.SENSOR_DELAY_NORMAL;
		// Shake and flip both read the accelerometer, so one registration serves either mode.
		if (shakeEnabled || tiltEnabled) {
			sensorManager
					.registerListener(this, accelerometer, sensorState);
		}

		if (proximityEnabled) {
			sensorManager.registerListener(this, proximitySensor, sensorState);
		}

		// Releases the screen lock if onShake's timed acquire still holds it.
		if (screenWakeLock != null && screenWakeLock.isHeld()) {
			screenWakeLock.release();
		}

		// Holds the CPU awake while listening with the screen off, unless littleBatteryMode is on.
		if (!littleBatteryMode && backgroundWakeLock != null
				&& !backgroundWakeLock.isHeld()) {
			backgroundWakeLock.acquire();
		}

		// Re-arms handleSensorChanged, which onShake disarmed.
		detecting = true;
	}

	/**
	 * 物体靠近超过 PROXIMITY_LIGHT_TIMEOUT (口袋或桌面), 取消等待中的亮屏.
	 */
	final void checkProximity() {
		// When this runs while something is still near, it cancels the pending light-on, so the
		// next far reading sends no MSG_PROXIMITY_LIGHT_ON.
		if (proximityNear) {
			proximityPending = false;
		}
	}

	/**
	 * 距离感应模式切换时立即更新距离传感器的监听; 屏幕亮着时由下次 startListening 注册.
	 */
	final void updateProximityListener() {
		// Turning the mode off drops only the proximity sensor and leaves the accelerometer
		// registered.
		if (!proximityEnabled) {
			sensorManager.unregisterListener(this, proximitySensor);
		} else if (!((PowerManager) getSystemService(POWER_SERVICE)).isScreenOn()) {
			sensorManager.registerListener(this, proximitySensor,
					littleBatteryMode ? SensorManager.SENSOR_DELAY_UI
							: SensorManager.SENSOR_DELAY_NORMAL);
		}
	}

	/**
	 * Built once at construction with this service and returned from every onBind, so all clients
	 * share this one binder.
	 */
	private ShakeServiceStub binder = new ShakeServiceStubImpl(this);

	/**
	 * 返回远程调用接口.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	/**
	 * OFF is sent with a delay after a first near reading, and ON is sent at once on a far reading
	 * while a light-on is pending.
	 */
	final static int MSG_PROXIMITY_LIGHT_OFF = 100;
	final static int MSG_PROXIMITY_LIGHT_ON = 101;
	Handler handler = new ShakeMessageHandler(this);

	private void handleSensorChanged(SensorEvent event) {
		if (!detecting) {
			return;
		}

		// 判断传感器类, 并且进行对应操作.
		if (event.sensor.equals(accelerometer)) {
			float x = event.values[0];
			float y = event.values[1];
			float z = event.values[2];
			// values[0], values[1] and values[2] are the x, y and z accelerations; each axis keeps
			// its own sample history.
			axisX.addSample(x);
			axisY.addSample(y);
			axisZ.addSample(z);

			// 获取三个方向的震动变化数值和.
			double sampleX = axisX.sumAbsoluteChange();
			double sampleY = axisY.sumAbsoluteChange();
			double sampleZ = axisZ.sumAbsoluteChange();
			// Norm of the three change sums: for example, sums of 3, 4 and 12 give sqrt(9+16+144)
			// = 13, which triggers only if threshold is below 13.
			double sampleAll = Math.sqrt(sampleX * sampleX + sampleY * sampleY
					+ sampleZ * sampleZ);

			if (shakeEnabled && sampleAll > threshold) {
				// Samples are cleared before onShake, so the same movement is not counted again
				// once detection resumes.
				axisX.clearSamples();
				axisY.clearSamples();
				axisZ.clearSamples();

				onShake();
			}

			// Flip detection looks only at the z-axis history, and it is checked in the same event
			// even after the shake branch has run.
			if (tiltEnabled && axisZ.isFlipGesture()) {
				axisX.clearSamples();
				axisY.clearSamples();
				axisZ.clearSamples();

				onShake();
			}
		} else if (event.sensor.equals(proximitySensor)) {
			float distance = event.values[0];
			// A distance of 0 or less counts as near, and any larger reading counts as far.
			if (proximityEnabled && distance <= 0) {
				// Only the first near reading schedules the delayed OFF message; repeated near
				// readings leave the timer alone.
				if (!proximityNear) {
					// 检测到物体靠近, 延时发送消息.
					proximityNear = true;
					proximityPending = true;
					// Removing any earlier OFF first leaves at most one queued.
					handler.removeMessages(MSG_PROXIMITY_LIGHT_OFF);
					handler.sendEmptyMessageDelayed(MSG_PROXIMITY_LIGHT_OFF,
							PROXIMITY_LIGHT_TIMEOUT);
				} else {
					// do nothing. 已经是靠近的了.
				}
			} else if (proximityEnabled) {
				// On a far reading while a light-on is pending, the queued ON and OFF messages are
				// removed and one ON is sent now. Clearing pending means a second far reading
				// sends nothing.
				if (proximityPending) {
					handler.removeMessages(MSG_PROXIMITY_LIGHT_ON);
					handler.removeMessages(MSG_PROXIMITY_LIGHT_OFF);
					handler.sendEmptyMessage(MSG_PROXIMITY_LIGHT_ON);
					proximityPending = false;
				}
				proximityNear = false;
			}
		}
	}
}
