package xzy.android.shakelight.ui;

// setting changed watching
public interface SettingListener {

	/**
	 * Called with the button type and its new value before that value is stored.
	 */
	void onSettingChanged(ButtonType buttonType, boolean value);

}
