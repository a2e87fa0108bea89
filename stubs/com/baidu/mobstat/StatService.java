package com.baidu.mobstat;

import android.app.Activity;

/**
 * Stand-in for the ad platform's page statistics (StatService), which are not rebuilt here: the
 * served jar does not load under Robolectric and reports to a remote server. Both calls do nothing.
 */
public class StatService {

	public static void onResume(Activity activity) {
	}

	public static void onPause(Activity activity) {
	}
}
