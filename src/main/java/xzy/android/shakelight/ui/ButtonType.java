package xzy.android.shakelight.ui;

// button for feature status and virtual buttons
public enum ButtonType {
	/**
	 * Order matters: ordinals index the button list, and END's ordinal is the button count.
	 */
	SHAKE,
	PROXIMITY,
	FLIP,
	SETTING,
	GUIDE,
	END;
}
