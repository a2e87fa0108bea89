package xzy.android.animation.core;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.animation.Interpolator;

/**
 * Moves a FloatValue from one value to another over a duration, on the main thread. Each step
 * (about once a frame) sets the value and calls the target's onFinish; the last step sets exactly
 * the end value.
 */
public final class Animator {

	private static final long FRAME_DELAY = 16;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final FinishRunnable step = new FinishRunnable(this);
	private AnimationCallback target;
	private long duration;
	private long delay;
	private FloatValue value;
	private float from;
	private float to;
	private Interpolator interpolator;
	private Object tag;
	private long startTime;
	private boolean running;

	public final void setTarget(AnimationCallback target) {
		this.target = target;
	}

	public final void setDuration(long duration) {
		this.duration = duration;
	}

	public final void setDelay(long delay) {
		this.delay = delay;
	}

	public final void animate(FloatValue value, float from, float to) {
		this.value = value;
		this.from = from;
		this.to = to;
	}

	public final void setInterpolator(Interpolator interpolator) {
		this.interpolator = interpolator;
	}

	public final void setTag(Object tag) {
		this.tag = tag;
	}

	public final Object getTag() {
		return tag;
	}

	/**
	 * The first step comes after the delay.
	 */
	public final void start() {
		handler.removeCallbacks(step);
		startTime = SystemClock.uptimeMillis() + delay;
		running = true;
		handler.postAtTime(step, startTime);
	}

	/**
	 * Drops the pending step; the value stays where it is.
	 */
	public final void cancel() {
		handler.removeCallbacks(step);
		running = false;
	}

	public final boolean isRunning() {
		return running;
	}

	/**
	 * One step, run by FinishRunnable.
	 */
	final void finish() {
		float fraction = (float) (SystemClock.uptimeMillis() - startTime) / duration;
		if (fraction >= 1f) {
			value.setValue(to);
			running = false;
		} else {
			value.setValue(from + (to - from) * interpolator.getInterpolation(fraction));
			handler.postDelayed(step, FRAME_DELAY);
		}
		target.onFinish(this);
	}
}
