/*
 * Guide screen that only shows the user_guide layout and holds no other logic.
 */
package xzy.android.shakelight;

import android.app.Activity;
import android.os.Bundle;

/**
 * 用户引导页面.
 */
public class UserGuide extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_guide);
	}

}
