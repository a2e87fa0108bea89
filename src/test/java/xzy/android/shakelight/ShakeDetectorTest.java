/*
 * Feeds ShakeDetector sample sequences and checks the two readings it gives over its last five
 * samples. One is the summed absolute change between neighbours; the other is the flip test on the
 * oldest and newest samples.
 */
package xzy.android.shakelight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ShakeDetectorTest {

	private static ShakeDetector detector(float... samples) {
		ShakeDetector detector = new ShakeDetector();
		for (float sample : samples) {
			detector.addSample(sample);
		}
		return detector;
	}

	@Test
	public void sumsTheChangesWithinAWindowOfFive() {
		assertEquals(0f, detector(1).sumAbsoluteChange(), 0f);
		// 1 to 3 adds 2 and 3 to -2 adds 5, giving 7. The repeated -2s add nothing.
		assertEquals(7f, detector(1, 3, -2).sumAbsoluteChange(), 0f);
		assertEquals(7f, detector(1, 3, -2, -2, -2).sumAbsoluteChange(), 0f);
		// the oldest sample drops out: 3, -2, -2, -2, -2
		assertEquals(5f, detector(1, 3, -2, -2, -2, -2).sumAbsoluteChange(), 0f);

		ShakeDetector cleared = detector(1, 3, -2);
		cleared.clearSamples();
		assertEquals(0f, cleared.sumAbsoluteChange(), 0f);
	}

	@Test
	public void flipNeedsTheOldestAndNewestPastFourOnOppositeSides() {
		// A flip needs the oldest and newest samples beyond 4 on opposite sides. 4 itself, or 0 at
		// either end, fails.
		assertTrue(detector(5, -5).isFlipGesture());
		assertTrue(detector(-5, 0, 5).isFlipGesture());
		assertFalse(detector(5).isFlipGesture());
		assertFalse(detector(4, -5).isFlipGesture());
		assertFalse(detector(5, 0).isFlipGesture());
		// the window has moved past the 5
		assertFalse(detector(5, 0, 0, 0, 0, -5).isFlipGesture());
	}
}
