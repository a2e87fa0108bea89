/*
 * Android Interpolator subtype that adds no methods, so implementers supply only getInterpolation.
 */
package xzy.android.animation.easing;

import android.view.animation.Interpolator;

public interface EasingInterpolator extends Interpolator {

}
