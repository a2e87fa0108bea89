/*
 * Runs ShakeActivity with native graphics so its SettingView can be touched at computed button
 * centres and drawn into a bitmap for pixel checks. Each test starts and registers a ShakeService
 * first, so the activity binds to that instance. The results are read from shared preferences, the
 * service's fields, started activities and stopped services.
 */
package xzy.android.shakelight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import xzy.android.shakelight.ui.ButtonType;
import xzy.android.shakelight.ui.SettingView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShakeActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
	private ShakeService service;

	/**
	 * The service comes first so the activity's bind finds it. setup drives the activity through
	 * to resume, so the view is laid out before touches.
	 */
	private ActivityController<ShakeActivity> open() {
		service = Start.startShakeService();
		return Robolectric.buildActivity(ShakeActivity.class).setup();
	}

	private SettingView openMenu() {
		return open().get().findViewById(R.id.setting_view);
	}

	/** The centre of a button: button i spans (i+2)*5% + 10%*i of the height, 10% high. */
	private static float[] centre(SettingView view, ButtonType button) {
		// Ordinal 0 centres at 0.10 + 0.05 = 15% of the height, and ordinal 1 at 0.15 + 0.10 +
		// 0.05 = 30%. The x is always mid-width.
		int i = button.ordinal();
		return new float[] { 0.5f * view.getWidth(),
				((i + 2) * 0.05f + 0.1f * i + 0.05f) * view.getHeight() };
	}

	private static void touch(SettingView view, int action, ButtonType button) {
		float[] at = centre(view, button);
		// Coordinates are in the view's own frame and go straight to its touch handling.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0], at[1], 0));
	}

	/**
	 * Down then up at one point makes a tap. Down alone leaves the button pressed, which the fade
	 * test relies on.
	 */
	private static void tap(SettingView view, ButtonType button) {
		touch(view, MotionEvent.ACTION_DOWN, button);
		touch(view, MotionEvent.ACTION_UP, button);
	}

	/** The fill's colour at the left end of a button, left of its label. */
	private static int fill(SettingView view, ButtonType button) {
		// A fresh bitmap is drawn on each call, so the pixel shows the animation state at the
		// looper's current time.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
				Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		// The x at 15% of the width lies left of the label, so the pixel is the fill.
		return bitmap.getPixel((int) (0.15f * view.getWidth()), (int) centre(view, button)[1]);
	}

	@Test
	public void openingStartsAndBindsTheService() {
		ShakeActivity activity = open().get();
		assertEquals(ShakeService.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());
		// The activity's own fields must show it bound and holding the very binder that onBind
		// hands out.
		assertTrue(activity.bound);
		assertSame(service.onBind(null), activity.service);
	}

	@Test
	public void tappingACheckButtonSavesItAndTellsTheService() {
		SettingView view = openMenu();
		// Each tap toggles a box. The saved values show shake starts on and proximity and flip
		// start off.
		tap(view, ButtonType.SHAKE);
		tap(view, ButtonType.PROXIMITY);
		tap(view, ButtonType.FLIP);

		assertFalse(prefs.getBoolean("pref_shake_enable_key", true));
		assertTrue(prefs.getBoolean("pref_proximity_enable_key", false));
		assertTrue(prefs.getBoolean("pref_flip_enable_key", false));
		assertFalse(service.shakeEnabled);
		assertTrue(service.proximityEnabled);
		// The flip button drives the service's tiltEnabled field.
		assertTrue(service.tiltEnabled);

		// After the disconnect callback, the tap still saves the preference but the service keeps
		// false.
		shadowOf(app).getBoundServiceConnections().get(0).onServiceDisconnected(null);
		tap(view, ButtonType.SHAKE);
		assertTrue(prefs.getBoolean("pref_shake_enable_key", false));
		assertFalse(service.shakeEnabled);
	}

	@Test
	public void aMenuMadeInCodeLaysOutAndActsToo() {
		// A view built in code gets no layout from the activity, so the test lays it out at
		// 480x800 before tapping.
		SettingView view = new SettingView(open().get());
		view.layout(0, 0, 480, 800);
		tap(view, ButtonType.SHAKE);
		assertFalse(prefs.getBoolean("pref_shake_enable_key", true));
	}

	@Test
	public void settingsAndGuideButtonsOpenTheirScreens() {
		SettingView view = openMenu();
		tap(view, ButtonType.SETTING);
		assertEquals(SettingsActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		tap(view, ButtonType.GUIDE);
		Intent guide = shadowOf(app).getNextStartedActivity();
		assertEquals(UserGuide.class.getName(), guide.getComponent().getClassName());
		// Building UserGuide from the captured intent checks that the guide can open with it.
		Robolectric.buildActivity(UserGuide.class, guide).setup();
	}

	@Test
	public void buttonsSlideInAndAPressedButtonFadesIn() {
		SettingView view = openMenu();
		// Before any frame runs, this spot shows the colour given here rather than the button's
		// light blue. After a second of frames, the button has slid into place.
		int background = 0xFF08BEEF;
		assertEquals(background, fill(view, ButtonType.GUIDE));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(app.getColor(R.color.button_light_blue), fill(view, ButtonType.GUIDE));

		// A down with no up keeps SHAKE pressed. Right after, the fill is not yet yellow; after
		// 400 ms of frames it is.
		touch(view, MotionEvent.ACTION_DOWN, ButtonType.SHAKE);
		shadowOf(Looper.getMainLooper()).idle();
		int yellow = app.getColor(R.color.button_light_yellow);
		assertNotEquals(yellow, fill(view, ButtonType.SHAKE));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		assertEquals(yellow, fill(view, ButtonType.SHAKE));
	}

	@Test
	public void closingWithAllModesOffStopsTheService() {
		// With the default modes on, closing the activity leaves the service running.
		open().destroy();
		assertNull(shadowOf(app).getNextStoppedService());

		// With shake off, every mode is off, since proximity and flip start off. The stop is
		// looked for only after a second of looper time.
		prefs.edit().putBoolean("pref_shake_enable_key", false).commit();
		open().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Intent stopped = shadowOf(app).getNextStoppedService();
		assertEquals(ShakeService.class.getName(), stopped.getComponent().getClassName());
	}
}
