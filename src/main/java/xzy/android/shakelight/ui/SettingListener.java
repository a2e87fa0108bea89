package xzy.android.shakelight.ui;

// setting changed watching
public abstract interface SettingListener {

	/**
	 * Called with the button type and its new value before that value is stored.
	 */
	public abstract void onSettingChanged(ButtonType buttontype, boolean value);

}
