package xzy.android.shakelight;

import android.app.KeyguardManager;
import android.content.Context;

/**
 * 锁屏控制.
 */
public final class KeyguardController {

	private final boolean disabled = false;
	private KeyguardManager keyguardManager = null;
	/**
	 * Non-null only between a suppressKeyguard made while the lock screen was up and the next
	 * releaseKeyguard.
	 */
	private KeyguardManager.KeyguardLock keyguardLock = null;

	public KeyguardController() {
		
	}

	/**
	 * 若键盘管理器尚未初始化, 则初始化.
	 * @param application	上下文
	 */
	private synchronized void initKeyguardManager(Context application) {
		// Created lazily on the first suppress, so releaseKeyguard before that does nothing.
		if (keyguardManager == null) {
			keyguardManager = (KeyguardManager) application
					.getSystemService(Context.KEYGUARD_SERVICE);
		}
	}

	/**
	 * 若已解除锁屏, 则重新启用锁屏.
	 */
	public synchronized void releaseKeyguard() {
		// Without a prior suppression there is nothing to re-enable, so this does nothing.
		if ((keyguardManager != null) && (keyguardLock != null)) {
			keyguardLock.reenableKeyguard();
			keyguardLock = null;
		}
	}

	/**
	 * 处于锁屏状态时解除锁屏.
	 * @param application	上下文
	 */
	public synchronized void suppressKeyguard(Context application) {
		// Still suppressed by an earlier call: that lock is kept for releaseKeyguard to re-enable.
		if (keyguardLock != null) {
			return;
		}
		initKeyguardManager(application);

		if (keyguardManager.inKeyguardRestrictedInputMode()) {
			// Disables only while the lock screen is showing; otherwise keyguardLock is cleared.
			keyguardLock = keyguardManager.newKeyguardLock("keyguard");

			keyguardLock.disableKeyguard();
		} else {
			keyguardLock = null;
		}
	}
}
