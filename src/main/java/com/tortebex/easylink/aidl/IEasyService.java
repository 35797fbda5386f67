/*
 * Defines the client-to-service calls together with their Binder plumbing. The service side
 * extends the Stub, and asInterface hands callers either that object or a Proxy. Each Proxy method
 * writes the interface token and arguments into a Parcel, transacts with a fixed code and reads
 * back the result. onTransact decodes the same layout by code and calls the matching method, so
 * caller and service must agree on the descriptor, the codes and the argument order.
 */
package com.tortebex.easylink.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of the EasyLink service app (com.pax.easylinkserver), which owns the link to
 * the pinpad: a client registers, registers its report callback, and sends framed commands.
 */
public interface IEasyService extends IInterface {

    boolean registerClient(ClientInfo clientInfo) throws RemoteException;

    void registerCallback(IReportCallback callback) throws RemoteException;

    void unregisterCallback(IReportCallback callback) throws RemoteException;

    /** A framed command (FrameUtil.pack) in; the framed reply out. */
    byte[] send(ClientInfo clientInfo, byte[] frame) throws RemoteException;

    abstract class Stub extends Binder implements IEasyService {
        static final String DESCRIPTOR = "com.tortebex.easylink.aidl.IEasyService";
        /**
         * Codes count up from FIRST_CALL_TRANSACTION, so both processes must use the same
         * numbering; a code the stub does not know falls through to Binder's default handling.
         */
        static final int TRANSACTION_registerClient = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_registerCallback = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_unregisterCallback = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_send = IBinder.FIRST_CALL_TRANSACTION + 3;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * In the same process queryLocalInterface returns the Stub itself and calls go straight to
         * it; otherwise a Proxy wraps the remote binder. A null binder gives null.
         */
        public static IEasyService asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IEasyService) return (IEasyService) local;
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_registerClient: {
                    // enforceInterface checks the token the Proxy wrote first and throws
                    // SecurityException when it differs.
                    data.enforceInterface(DESCRIPTOR);
                    boolean ok = registerClient(readClientInfo(data));
                    reply.writeNoException();
                    // The boolean travels as an int, 1 for true and 0 for false, and
                    // registerClient reads any nonzero value as true.
                    reply.writeInt(ok ? 1 : 0);
                    return true;
                }
                // Both callback calls carry just one binder, so they share decoding and differ
                // only in which method is called. The binder is turned back into an
                // IReportCallback through that interface's own stub.
                case TRANSACTION_registerCallback:
                case TRANSACTION_unregisterCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    IReportCallback callback = IReportCallback.Stub.asInterface(data.readStrongBinder());
                    if (code == TRANSACTION_registerCallback) registerCallback(callback);
                    else unregisterCallback(callback);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_send: {
                    data.enforceInterface(DESCRIPTOR);
                    // Arguments are read in the order the Proxy writes them: the client info
                    // marker and fields first, then the frame bytes.
                    byte[] result = send(readClientInfo(data), data.createByteArray());
                    reply.writeNoException();
                    reply.writeByteArray(result);
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * A leading int marks presence: 0 means null, and anything else means a ClientInfo
         * follows. writeClientInfo writes this marker, so both must stay in step.
         */
        static ClientInfo readClientInfo(Parcel data) {
            return data.readInt() != 0 ? ClientInfo.CREATOR.createFromParcel(data) : null;
        }

        static void writeClientInfo(Parcel data, ClientInfo clientInfo) {
            if (clientInfo == null) {
                data.writeInt(0);
            } else {
                data.writeInt(1);
                clientInfo.writeToParcel(data, 0);
            }
        }

        private static class Proxy implements IEasyService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public boolean registerClient(ClientInfo clientInfo) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    writeClientInfo(data, clientInfo);
                    remote.transact(TRANSACTION_registerClient, data, reply, 0);
                    // readException rethrows on this side any exception the service wrote in place
                    // of writeNoException, before the result is read.
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void registerCallback(IReportCallback callback) throws RemoteException {
                callbackCall(TRANSACTION_registerCallback, callback);
            }

            @Override
            public void unregisterCallback(IReportCallback callback) throws RemoteException {
                callbackCall(TRANSACTION_unregisterCallback, callback);
            }

            private void callbackCall(int code, IReportCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // A null callback is sent as a null binder, which the service's asInterface
                    // then turns into null.
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public byte[] send(ClientInfo clientInfo, byte[] frame) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    writeClientInfo(data, clientInfo);
                    data.writeByteArray(frame);
                    remote.transact(TRANSACTION_send, data, reply, 0);
                    reply.readException();
                    // A null array written by the service comes back as null here.
                    return reply.createByteArray();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
