/*
 * Reports across processes whether Magisk is present, through Binder. Callers go through
 * asInterface, which gives the local object when it is in the same process and otherwise wraps the
 * binder in a Proxy. Proxy and onTransact must keep the same order: the interface token, then
 * transaction code FIRST_CALL_TRANSACTION, then an exception header and an int.
 */
package com.teldatec.security;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** Binder interface of IsolatedService (the form AIDL gives it). */
public interface IIsolatedService extends IInterface {
	boolean isMagiskPresent() throws RemoteException;

	abstract class Stub extends Binder implements IIsolatedService {
		private static final String DESCRIPTOR = "com.teldatec.security.IIsolatedService";
		static final int TRANSACTION_isMagiskPresent = IBinder.FIRST_CALL_TRANSACTION;

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static IIsolatedService asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			// This finds the object that the constructor registered with attachInterface, so calls
			// in the same process skip parceling.
			IInterface local = obj.queryLocalInterface(DESCRIPTOR);
			if (local instanceof IIsolatedService) {
				return (IIsolatedService) local;
			}
			return new Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			if (code == TRANSACTION_isMagiskPresent) {
				data.enforceInterface(DESCRIPTOR);
				boolean result = isMagiskPresent();
				reply.writeNoException();
				// The boolean travels as 1 or 0, and Proxy reads any nonzero value as true.
				reply.writeInt(result ? 1 : 0);
				return true;
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements IIsolatedService {
			private final IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			@Override
			public boolean isMagiskPresent() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_isMagiskPresent, data, reply, 0);
					// This runs before readInt because the reply starts with the header that
					// writeNoException writes.
					reply.readException();
					return reply.readInt() != 0;
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
		}
	}
}
