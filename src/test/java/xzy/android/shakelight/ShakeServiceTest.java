/*
 * Runs a real ShakeService against Robolectric's sensor, power, keyguard, vibrator and telephony
 * services. Accelerometer and proximity events are fed through the sensor manager. The outcome is
 * read from the screen wake lock, the vibrator's last duration and the keyguard state. The service
 * listens only after a screen-off broadcast, so most tests call createListening. Preferences for
 * non-default modes are written before the service is created.
 */
package xzy.android.shakelight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.PowerManager;
import android.os.RemoteException;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ShakeServiceTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
	private final SensorManager sensorManager = (SensorManager) app
			.getSystemService(Context.SENSOR_SERVICE);
	private final KeyguardManager keyguardManager = (KeyguardManager) app
			.getSystemService(Context.KEYGUARD_SERVICE);
	private final Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
	private final Sensor proximity = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);
	private ShakeService service;
	private IShakeService binder;

	@Before
	public void addSensors() {
		// Both sensors are added before any service starts, so its registration can find them.
		shadowOf(sensorManager).addSensor(accelerometer);
		shadowOf(sensorManager).addSensor(proximity);
	}

	private void createService() {
		service = Start.startShakeService();
		// Wrapping the binder from onBind with asInterface lets tests toggle modes the way a
		// client would.
		binder = ShakeServiceStub.asInterface(service.onBind(null));
	}

	private void createListening() {
		createService();
		// Screen off is what makes the receiver start the service's sensor listening.
		screen(false);
	}

	private void screen(boolean on) {
		// Sets the power manager's screen state together with the broadcast, so both sources
		// agree.
		shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIsScreenOn(on);
		app.sendBroadcast(new Intent(on ? Intent.ACTION_SCREEN_ON : Intent.ACTION_SCREEN_OFF));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void send(Sensor sensor, float... values) {
		// The event goes to the listeners registered for that sensor. The looper is then idled so
		// anything they posted runs before the asserts.
		shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(sensor).setValues(values).setTimestamp(1).build(), sensor);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A change of 30 on x: past the default threshold of 20. */
	private void shake() {
		// x goes 0, 15, 0: changes of 15 + 15 = 30, over the default threshold of 20.
		send(accelerometer, 0, 0, 0);
		send(accelerometer, 15, 0, 0);
		send(accelerometer, 0, 0, 0);
	}

	/** Face up to face down: z changes by 19.6, under the shake threshold. */
	private void flip() {
		send(accelerometer, 0, 0, 9.8f);
		send(accelerometer, 0, 0, -9.8f);
	}

	private boolean screenLit() {
		// Reads the private screenWakeLock field by reflection, so renaming that field breaks
		// every screenLit check.
		return ((PowerManager.WakeLock) ReflectionHelpers.getField(service, "screenWakeLock"))
				.isHeld();
	}

	private long vibrated() {
		return shadowOf((Vibrator) service.getSystemService(Context.VIBRATOR_SERVICE))
				.getMilliseconds();
	}

	private boolean lockScreenEnabled() {
		return shadowOf(keyguardManager.newKeyguardLock("probe")).isEnabled();
	}

	@Test
	public void shakeWakesTheScreenOnceUntilTheScreenGoesOffAgain() {
		// With restricted input mode on, the shake also disables the keyguard, since bypass is on
		// by default.
		shadowOf(keyguardManager).setinRestrictedInputMode(true);
		createListening();

		shake();
		assertTrue(screenLit());
		// 100 ms of vibration comes from haptic feedback, which is on by default.
		assertEquals(100, vibrated());
		assertFalse(lockScreenEnabled());

		// After two seconds the wake lock is released. A second shake with the screen still off
		// lights nothing: a shake wakes the screen only once per screen-off.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertFalse(screenLit());
		shake();
		assertFalse(screenLit());

		// An on-off cycle enables the lock again and re-arms the wake.
		screen(true);
		screen(false);
		assertTrue(lockScreenEnabled());
		shake();
		assertTrue(screenLit());
	}

	@Test
	public void aSecondSuppressionKeepsTheLockThatReleaseRestores() {
		// The first suppression runs with input restricted and the second with it lifted. The
		// second must not replace what the first took, so one release still enables the keyguard.
		KeyguardController keyguard = new KeyguardController();
		shadowOf(keyguardManager).setinRestrictedInputMode(true);
		keyguard.suppressKeyguard(app);
		shadowOf(keyguardManager).setinRestrictedInputMode(false);
		keyguard.suppressKeyguard(app);
		keyguard.releaseKeyguard();
		assertTrue(lockScreenEnabled());
	}

	@Test
	public void withoutBypassTheLockScreenStays() {
		// With bypass off, the shake lights the screen but the lock stays enabled.
		prefs.edit().putBoolean("pref_bypass_screen_lock_key", false).commit();
		shadowOf(keyguardManager).setinRestrictedInputMode(true);
		createListening();
		shake();
		assertTrue(screenLit());
		assertTrue(lockScreenEnabled());
	}

	@Test
	public void hapticFeedbackTurnedOffInSettingsMeansNoVibration() {
		createListening();
		// Unchecking haptic feedback in a real settings screen reaches the service that is already
		// listening. The shake then lights the screen with 0 ms of vibration.
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup()
				.get();
		SettingsActivityTest.click(settings, R.string.pref_haptic_feedback_key);
		shake();
		assertTrue(screenLit());
		assertEquals(0, vibrated());
	}

	@Test
	public void flipWakesOnlyWithFlipModeOn() throws RemoteException {
		// Shake mode is off and a flip's change of 19.6 is under the threshold anyway, so a lit
		// screen can only come from flip mode.
		prefs.edit().putBoolean("pref_shake_enable_key", false)
				.putBoolean("pref_flip_enable_key", true).commit();
		createListening();
		// The binder toggle overrides the stored flip preference in the running service.
		binder.setTiltEnabled(false);
		flip();
		assertFalse(screenLit());

		binder.setTiltEnabled(true);
		flip();
		assertTrue(screenLit());
	}

	@Test
	public void waveWakesButAnObjectStayingNearDoesNot() {
		prefs.edit().putBoolean("pref_proximity_enable_key", true).commit();
		createListening();

		// 0 is near and 5 is far. Staying near past PROXIMITY_LIGHT_TIMEOUT and then leaving does
		// not wake the screen.
		send(proximity, 0);
		shadowOf(Looper.getMainLooper()).idleFor(
				Duration.ofMillis(ShakeService.PROXIMITY_LIGHT_TIMEOUT + 1000));
		send(proximity, 5);
		assertFalse(screenLit());

		// A near of only one second and then far counts as a wave and lights the screen.
		send(proximity, 0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		send(proximity, 5);
		assertTrue(screenLit());
	}

	@Test
	public void screenOffStartsTheSensorsAndScreenOnStopsThem() {
		createService();
		// Creating the service alone registers no listeners.
		assertFalse(shadowOf(sensorManager).hasListener(service));
		screen(false);
		assertTrue(shadowOf(sensorManager).hasListener(service, accelerometer));
		screen(true);
		// Screen on drops every listener the service holds.
		assertFalse(shadowOf(sensorManager).hasListener(service));
	}

	@Test
	public void proximityToggledThroughTheBinderChangesRegistrationAtOnce()
			throws RemoteException {
		prefs.edit().putBoolean("pref_proximity_enable_key", true).commit();
		createListening();
		assertTrue(shadowOf(sensorManager).hasListener(service, proximity));

		// Turning proximity off unregisters only that sensor; the accelerometer stays registered.
		binder.setProximityEnabled(false);
		assertFalse(shadowOf(sensorManager).hasListener(service, proximity));
		assertTrue(shadowOf(sensorManager).hasListener(service, accelerometer));

		binder.setProximityEnabled(true);
		assertTrue(shadowOf(sensorManager).hasListener(service, proximity));

		// With the screen on the service is not listening, so enabling proximity registers
		// nothing.
		screen(true);
		binder.setProximityEnabled(true);
		assertFalse(shadowOf(sensorManager).hasListener(service, proximity));
	}

	@Test
	public void proxyTransactionsReachTheService() throws RemoteException {
		createService();
		// Wrapping the raw binder in the proxy sends each setter through the binder rather than
		// straight to the service. Each setter must land in its own field.
		IShakeService proxy = new ShakeServiceProxy(service.onBind(null));
		proxy.setShakeRange(33);
		proxy.setShakeEnabled(false);
		proxy.setProximityEnabled(true);
		proxy.setTiltEnabled(true);
		proxy.setBypassScreenLock(false);
		proxy.setNotificationEnabled(false);
		proxy.setLittleBatteryMode(true);

		assertEquals(33f, service.threshold, 0f);
		assertFalse(service.shakeEnabled);
		assertTrue(service.proximityEnabled);
		assertTrue(service.tiltEnabled);
		assertFalse(service.bypassScreenLock);
		assertFalse(service.notificationEnabled);
		assertTrue(service.littleBatteryMode);
	}

	@Test
	public void ringingCallSetsLockDisabledUntilIdle() {
		createService();
		TelephonyManager telephony = (TelephonyManager) app
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Ringing and off-hook both set lockDisabled; only idle clears it.
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
		assertTrue(service.lockDisabled);
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		assertTrue(service.lockDisabled);
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
		assertFalse(service.lockDisabled);
	}

	@Test
	public void bootStartsTheServiceOnlyWithItsBoxAndAModeOn() {
		Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);
		// With the boot box off, the boot broadcast starts nothing.
		app.sendBroadcast(boot);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(app).getNextStartedService());

		// With the box on and shake on by default, boot starts the service.
		prefs.edit().putBoolean("pref_boot_completed_key", true).commit();
		app.sendBroadcast(boot);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(ShakeService.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());

		// Turning off shake, the only mode on by default, leaves no mode on, so boot again starts
		// nothing.
		prefs.edit().putBoolean("pref_shake_enable_key", false).commit();
		app.sendBroadcast(boot);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(app).getNextStartedService());
	}
}
