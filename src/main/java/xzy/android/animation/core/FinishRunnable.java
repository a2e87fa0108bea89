/*
 * Runnable that, when run, calls finish on the Animator given at construction.
 */
package xzy.android.animation.core;

final class FinishRunnable implements Runnable {

	final Animator animator;

	FinishRunnable(Animator animator) {
		this.animator = animator;
	}

	@Override
	public final void run() {
		animator.finish();
	}

}
