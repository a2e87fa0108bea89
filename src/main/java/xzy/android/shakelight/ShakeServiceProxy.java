/*
 * Client-side IShakeService that turns each setter into a synchronous binder transaction on the
 * wrapped IBinder. Every method writes the interface token, then its argument as an int, with
 * booleans sent as 1 or 0. It then sends a transaction code that ShakeServiceStub.onTransact maps
 * to the same method, and rethrows any exception the service side wrote into the reply. The codes
 * are 1 shake, 2 proximity, 3 tilt, 4 range, 5 bypass, 6 notification and 7 little battery, and
 * the two classes must keep them in step.
 */
package xzy.android.shakelight;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

final class ShakeServiceProxy implements IShakeService {
	
	private IBinder remote;

	ShakeServiceProxy(IBinder remote) {
		this.remote = remote;
	}
	
	@Override
	public final void setShakeRange(int value) throws RemoteException{
		// Both parcels come from the pool and are recycled in finally, whether transact succeeds
		// or throws.
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try{
			// The token lets enforceInterface on the stub side reject data written for another
			// interface.
			data.writeInterfaceToken("xzy.android.shakelight.IShakeService");
			data.writeInt(value);
			// Flag 0 makes the call two-way: it blocks until the service has run the setter and
			// filled reply.
			this.remote.transact(4, data, reply, 0);
			// Rethrows an exception the stub wrote into reply; after writeNoException this does
			// nothing.
			reply.readException();
		}finally{
			reply.recycle();
			data.recycle();
		}
	}
	
	@Override
	public final void setShakeEnabled(boolean enabled) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("xzy.android.shakelight.IShakeService");
			// Booleans travel as ints, and the stub reads any non-zero value as true.
			data.writeInt(((enabled) ? 1 : 0));
			this.remote.transact(1, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public final IBinder asBinder() {
		// Returns the wrapped binder itself, the one that asInterface was given.
		return this.remote;
	}

	@Override
	public final void setProximityEnabled(boolean enabled)
			throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("xzy.android.shakelight.IShakeService");
			data.writeInt(((enabled) ? 1 : 0));
			this.remote.transact(2, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public final void setTiltEnabled(boolean enabled) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("xzy.android.shakelight.IShakeService");
			data.writeInt(((enabled) ? 1 : 0));
			this.remote.transact(3, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public final void setBypassScreenLock(boolean enabled)
			throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("xzy.android.shakelight.IShakeService");
			data.writeInt(((enabled) ? 1 : 0));
			this.remote.transact(5, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public final void setNotificationEnabled(boolean enabled)
			throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("xzy.android.shakelight.IShakeService");
			data.writeInt(((enabled) ? 1 : 0));
			this.remote.transact(6, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public final void setLittleBatteryMode(boolean enabled)
			throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("xzy.android.shakelight.IShakeService");
			data.writeInt(((enabled) ? 1 : 0));
			this.remote.transact(7, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}
}
