/*
 * Service-side binder base: subclasses implement the IShakeService setters, and onTransact decodes
 * incoming transactions into calls on them. The constructor registers this object under the
 * interface name. A caller in the same process therefore gets this object back directly from
 * asInterface, while a caller in another process gets a ShakeServiceProxy wrapping the binder.
 */
package xzy.android.shakelight;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 远程调用后台Service的接口, 用以获得接口的方法.
 */
public abstract class ShakeServiceStub extends Binder implements IShakeService {
	
	public ShakeServiceStub(){
		this.attachInterface(this, "xzy.android.shakelight.IShakeService");
	}
	
	public static IShakeService asInterface(IBinder binder){
		// A null binder yields null rather than a proxy.
		if(binder == null){
			return null;
		}
		// Non-null only for a binder in this process whose attachInterface used the same
		// descriptor.
		IInterface iInterface = binder.queryLocalInterface("xzy.android.shakelight.IShakeService");
		if(iInterface!=null && iInterface instanceof IShakeService){
			return (IShakeService)iInterface;
		}
		return new ShakeServiceProxy(binder);
	}

	@Override
	public IBinder asBinder() {
		return this;
	}
	
	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flag)
			throws RemoteException {
		switch (code) {
		
		// INTERFACE_TRANSACTION is the framework's descriptor query, and replying with the name
		// identifies this interface.
		case INTERFACE_TRANSACTION:{
			reply.writeString("xzy.android.shakelight.IShakeService");
			return true;
		}
		
		case 1:{
			// Throws SecurityException if the caller wrote a different interface token.
			data.enforceInterface("xzy.android.shakelight.IShakeService");
			boolean enabled = data.readInt() !=0 ;
			setShakeEnabled(enabled);
			// Marks a normal return, so readException on the proxy side does not throw.
			reply.writeNoException();
			return true;
		}
		case 2:{
			data.enforceInterface("xzy.android.shakelight.IShakeService");
			boolean enabled = data.readInt() !=0 ;
			setProximityEnabled(enabled);
			reply.writeNoException();
			return true;
		}
		case 3:{
			data.enforceInterface("xzy.android.shakelight.IShakeService");
			boolean enabled = data.readInt() !=0 ;
			setTiltEnabled(enabled);
			reply.writeNoException();
			return true;
		}
		case 4:{
			data.enforceInterface("xzy.android.shakelight.IShakeService");
			int value = data.readInt();
			setShakeRange(value);
			reply.writeNoException();
			return true;
		}
		case 5:{
			data.enforceInterface("xzy.android.shakelight.IShakeService");
			boolean enabled = data.readInt() !=0 ;
			setBypassScreenLock(enabled);
			reply.writeNoException();
			return true;
		}
		case 6:{
			data.enforceInterface("xzy.android.shakelight.IShakeService");
			boolean enabled = data.readInt() !=0 ;
			setNotificationEnabled(enabled);
			reply.writeNoException();
			return true;
		}
		case 7:{
			data.enforceInterface("xzy.android.shakelight.IShakeService");
			boolean enabled = data.readInt() !=0 ;
			setLittleBatteryMode(enabled);
			reply.writeNoException();
			return true;
		}
		default:
			// Unknown codes go to Binder, which handles the framework's own codes and returns
			// false otherwise.
			return super.onTransact(code, data, reply, flag);
		}
	}
}
