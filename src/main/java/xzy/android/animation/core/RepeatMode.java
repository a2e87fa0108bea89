/*
 * Two repeat modes, RESTART and REVERSE, with no fields or behaviour attached.
 */
package xzy.android.animation.core;

public enum RepeatMode {

	RESTART,

	REVERSE;
}
