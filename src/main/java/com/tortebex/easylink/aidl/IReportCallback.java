/*
 * Defines the pinpad-report callback and its Binder plumbing, running opposite to IEasyService.
 * The client implements the Stub and passes it through registerCallback, and the service holds a
 * Proxy obtained from asInterface. A report goes in as one byte array and the answer comes back as
 * one, under a single transaction code.
 */
package com.tortebex.easylink.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface the EasyLink service calls with each report from the pinpad; the bytes returned
 * go back to the pinpad as the answer.
 */
public interface IReportCallback extends IInterface {

    byte[] onReport(byte[] report) throws RemoteException;

    abstract class Stub extends Binder implements IReportCallback {
        static final String DESCRIPTOR = "com.tortebex.easylink.aidl.IReportCallback";
        static final int TRANSACTION_onReport = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Gives back the Stub itself when the binder lives in this process, and a Proxy otherwise;
         * null stays null.
         */
        public static IReportCallback asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IReportCallback) return (IReportCallback) local;
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Any other code goes to Binder's default handling, which covers the framework's own
            // transactions.
            if (code == TRANSACTION_onReport) {
                data.enforceInterface(DESCRIPTOR);
                // A null answer from onReport is written as a null array, and the Proxy reads it
                // back as null.
                byte[] result = onReport(data.createByteArray());
                reply.writeNoException();
                reply.writeByteArray(result);
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IReportCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public byte[] onReport(byte[] report) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeByteArray(report);
                    remote.transact(TRANSACTION_onReport, data, reply, 0);
                    // Rethrows an exception raised by the client's onReport before the answer is
                    // read.
                    reply.readException();
                    return reply.createByteArray();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
