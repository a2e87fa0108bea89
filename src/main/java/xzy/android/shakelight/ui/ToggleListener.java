package xzy.android.shakelight.ui;

/**
 * Receives a check button's type and its new checked state after each toggle.
 */
public abstract interface ToggleListener {

	public abstract void onToggled(ButtonType buttontype, boolean value);

}
