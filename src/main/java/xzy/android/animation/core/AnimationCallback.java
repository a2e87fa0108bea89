/*
 * Callback with one method, onFinish, which receives an Animator instance.
 */
package xzy.android.animation.core;

public interface AnimationCallback {

	public void onFinish(Animator animator);

}
