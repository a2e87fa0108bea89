/*
 * Checks the Animator against Robolectric's paused main looper. Idling the looper for a set number
 * of milliseconds fires whatever handler steps fall due, so the test can count steps, read the
 * eased value, and check cancel and restart. A second test checks QuadEasing's curve values for
 * each easing type.
 */
package xzy.android.shakelight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import xzy.android.animation.core.Animator;
import xzy.android.animation.core.FloatValue;
import xzy.android.animation.easing.EasingType;
import xzy.android.animation.easing.QuadEasing;

@RunWith(RobolectricTestRunner.class)
public class AnimatorTest {

	/**
	 * Advances the main looper's clock and runs every message due by then, which is how the
	 * Animator's posted steps are fired.
	 */
	private static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	@Test
	public void valueFollowsTheEasingAndStaysPutAfterCancel() {
		FloatValue value = new FloatValue();
		List<Float> steps = new ArrayList<>();
		Animator animator = new Animator();
		animator.setTarget(a -> steps.add(value.getValue()));
		animator.setDuration(100);
		animator.setDelay(50);
		animator.animate(value, 0f, 100f);
		animator.setInterpolator(new QuadEasing(EasingType.IN));
		animator.start();
		assertTrue(animator.isRunning());

		idleFor(49);
		assertTrue(steps.isEmpty());
		// steps at 50, 66, 82 and 98 ms: the last is 48% of the way, eased to 0.48^2
		idleFor(49);
		assertEquals(4, steps.size());
		// With from 0 and to 100, the value is 0 + 100 * 0.2304 = 23.04.
		assertEquals(23.04f, value.getValue(), 0.01f);

		animator.cancel();
		assertFalse(animator.isRunning());
		// No step is pending after cancel, so neither the count nor the value may move.
		idleFor(200);
		assertEquals(4, steps.size());
		assertEquals(23.04f, value.getValue(), 0.01f);

		// Start takes a fresh start time 50 ms ahead. At 200 ms the fraction has passed 1, so the
		// last step sets exactly 100 and clears running.
		animator.start();
		idleFor(200);
		assertFalse(animator.isRunning());
		assertEquals(100f, value.getValue(), 0f);
	}

	@Test
	public void quadEasingCurves() {
		// Rows index EasingType.values() by ordinal, so reordering the enum changes what each row
		// tests. Row 0 is p squared (0.5 gives 0.25), row 1 is 1 - (1 - p)^2 (0.5 gives 0.75), and
		// row 2 joins the halves: 2 * 0.25^2 = 0.125 and 1 - 2 * 0.25^2 = 0.875.
		float[][] cases = {
				// type ordinal, p, expected
				{ 0, 0.5f, 0.25f }, { 0, 1f, 1f },
				{ 1, 0.5f, 0.75f }, { 1, 1f, 1f },
				{ 2, 0.25f, 0.125f }, { 2, 0.5f, 0.5f }, { 2, 0.75f, 0.875f }, { 2, 1f, 1f } };
		for (float[] c : cases) {
			QuadEasing easing = new QuadEasing(EasingType.values()[(int) c[0]]);
			assertEquals(c[2], easing.getInterpolation(c[1]), 1e-6f);
		}
	}
}
