/*
 * Remote interface for changing ShakeService settings across a binder. ShakeServiceProxy turns
 * each call into a transaction, and ShakeServiceStub decodes it and calls the same method on the
 * service side. Each setter throws RemoteException when the binder call fails.
 */
package xzy.android.shakelight;

import android.os.IInterface;
import android.os.RemoteException;

public interface IShakeService extends IInterface {
	void setShakeRange(int value) throws RemoteException;

	void setShakeEnabled(boolean enabled) throws RemoteException;

	void setProximityEnabled(boolean enabled) throws RemoteException;

	void setTiltEnabled(boolean enabled) throws RemoteException;

	void setBypassScreenLock(boolean enabled) throws RemoteException;

	void setNotificationEnabled(boolean enabled) throws RemoteException;

	void setLittleBatteryMode(boolean enabled) throws RemoteException;
}
