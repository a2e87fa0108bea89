/*
 * Declares no methods, so implementing it adds only a type and no behaviour.
 */
package xzy.android.animation.core;

public interface Animatable {

}
