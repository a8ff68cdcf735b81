/*
 * Binder interface that carries a single call, synRemoveDownload(long), between processes. The
 * service side extends Stub, whose onTransact checks the interface token, reads the id and calls
 * the implementation. Clients get their object from asInterface: in the same process this is the
 * Stub itself, otherwise it is a Proxy that parcels the id and makes a blocking transact call. If
 * transact returns false and a fallback was registered with setDefaultImpl, the Proxy calls that
 * fallback instead.
 */
package com.letv.download.service;

public interface IDownloadService extends android.os.IInterface {
    /**
     * Local-side IPC implementation stub class.
     */
    public static abstract class Stub extends android.os.Binder implements com.letv.download.service.IDownloadService {
        /**
         * writeInterfaceToken writes this token and enforceInterface checks it, so both processes
         * must use the same string.
         */
        private static final java.lang.String DESCRIPTOR = "com.letv.download.service.IDownloadService";

        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            // Lets queryLocalInterface in asInterface find this object, so callers in the same
            // process skip parceling.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.letv.download.service.IDownloadService interface,
         * generating a proxy if needed.
         */
        public static com.letv.download.service.IDownloadService asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof com.letv.download.service.IDownloadService))) {
                return ((com.letv.download.service.IDownloadService) iin);
            }
            return new com.letv.download.service.IDownloadService.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_synRemoveDownload: {
                    data.enforceInterface(DESCRIPTOR);
                    long _arg0;
                    // Reads the long in the same order the Proxy wrote it. writeNoException lets
                    // the caller's readException return normally.
                    _arg0 = data.readLong();
                    this.synRemoveDownload(_arg0);
                    reply.writeNoException();
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class Proxy implements com.letv.download.service.IDownloadService {
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void synRemoveDownload(long id) throws android.os.RemoteException {
                // Both parcels come from a shared pool and are recycled in the finally block, even
                // when transact throws.
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(id);
                    // Flag 0 makes the call wait for the reply.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_synRemoveDownload, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().synRemoveDownload(id);
                        return;
                    }
                    // Rethrows any exception that the remote side wrote into the reply.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public static com.letv.download.service.IDownloadService sDefaultImpl;
        }

        /**
         * Proxy and Stub must agree on this code, which equals FIRST_CALL_TRANSACTION.
         */
        static final int TRANSACTION_synRemoveDownload = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);

        /**
         * Only the first non-null implementation is kept; later calls and null arguments return
         * false.
         */
        public static boolean setDefaultImpl(com.letv.download.service.IDownloadService impl) {
            if (Stub.Proxy.sDefaultImpl == null && impl != null) {
                Stub.Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static com.letv.download.service.IDownloadService getDefaultImpl() {
            return Stub.Proxy.sDefaultImpl;
        }
    }

    public void synRemoveDownload(long id) throws android.os.RemoteException;

    /**
     * No-op implementation whose asBinder returns null.
     */
    public static class Default implements com.letv.download.service.IDownloadService {
        @Override
        public void synRemoveDownload(long id) throws android.os.RemoteException {
        }

        @Override
        public android.os.IBinder asBinder() {
            return null;
        }
    }
}
