package xzy.android.animation.easing;

/**
 * <code>EasingType</code> indicates the target interpolator will implement
 * <code>easeIn</code>, <code>easeOut</code> or <code>easeInOut</code>.
 */
public enum EasingType {

	/* <pre>easeIn</pre> */
	IN,

	/* <pre>easeOut</pre> */
	OUT,

	/* <pre>easeInOut</pre> */
	INOUT;

}
