/*
 * Empty interface that declares no methods; implementing it only adds a type.
 */
package xzy.android.animation.easing;

public interface EasingMarker {

}
