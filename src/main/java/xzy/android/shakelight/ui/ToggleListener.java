/*
 * Receives a check button's type and new state on each toggle; PreferenceWriter implements it.
 */
package xzy.android.shakelight.ui;

public interface ToggleListener {

	void onToggled(ButtonType buttonType, boolean value);

}
