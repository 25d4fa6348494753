/*
 * Binder callback contract through which a download service reports start, progress, completion,
 * cancellation, failure and task updates to a client, and asks it for a download count. The client
 * subclasses DownloadServiceListenerStub; the service obtains a DownloadServiceListener through
 * asInterface, which gives either that stub directly or a ListenerProxy over a remote binder. The
 * proxy writes the interface token and arguments into a Parcel and sends a transaction code, and
 * the stub's onTransact checks the token, reads the same values in the same order and calls the
 * matching method. Every event is one-way, while getDownloadCount waits for a reply.
 */
package com.pritetia.mobile.audioscreen.downloader;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface DownloadServiceListener extends IInterface {
    void onDownloadStarted(int downloadId) throws RemoteException;

    void onDownloadCompleted(int downloadId) throws RemoteException;

    void onDownloadCancelled(int downloadId) throws RemoteException;

    void onDownloadFailed(int downloadId) throws RemoteException;

    void onProgressChanged(int downloadId, int progress) throws RemoteException;

    void onDownloadUpdated(DownloadTask task) throws RemoteException;

    int getDownloadCount() throws RemoteException;

    abstract class DownloadServiceListenerStub extends Binder implements DownloadServiceListener {
        public DownloadServiceListenerStub() {
            super();
            // Registering under DESCRWIPTOR is what lets asInterface find this object through
            // queryLocalInterface and skip parceling in the same process.
            this.attachInterface(this, DESCRWIPTOR);
        }

        static public DownloadServiceListener asInterface(IBinder obj) {
            if (obj == null)
                return null;
            // Non-null only when the binder is a local object registered under the same
            // descriptor.
            IInterface iface = obj.queryLocalInterface(DESCRWIPTOR);
            if (iface != null && iface instanceof DownloadServiceListener) {
                return (DownloadServiceListener) iface;
            }
            // A remote binder gets a proxy that turns each method call into a transaction.
            return new ListenerProxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRWIPTOR);
                    return true;
                // One-way events write nothing to the reply, since the proxy sends them with
                // FLAG_ONEWAY and passes no reply parcel.
                case TRANSACTION_onDownloadStarted:
                    data.enforceInterface(DESCRWIPTOR);
                    this.onDownloadStarted(data.readInt());
                    return true;
                case TRANSACTION_onDownloadCompleted:
                    data.enforceInterface(DESCRWIPTOR);
                    this.onDownloadCompleted(data.readInt());
                    return true;
                case TRANSACTION_onDownloadCancelled:
                    data.enforceInterface(DESCRWIPTOR);
                    this.onDownloadCancelled(data.readInt());
                    return true;
                case TRANSACTION_onProgressChanged:
                    data.enforceInterface(DESCRWIPTOR);
                    // Reads downloadId then the progress value, matching the write order in
                    // ListenerProxy.onProgressChanged.
                    this.onProgressChanged(data.readInt(), data.readInt());
                    return true;
                // The only two-way call: the result follows writeNoException so the proxy's
                // readException finds no error before it reads the int.
                case TRANSACTION_getDownloadCount: {
                    data.enforceInterface(DESCRWIPTOR);
                    int downloadCount = this.getDownloadCount();
                    reply.writeNoException();
                    reply.writeInt(downloadCount);
                    return true;
                }
                case TRANSACTION_onDownloadUpdated: {
                    data.enforceInterface(DESCRWIPTOR);
                    DownloadTask updatedTask = null;
                    // The leading int is a presence flag: 0 means the sender passed null, anything
                    // else means task fields follow.
                    if (data.readInt() != 0) {
                        updatedTask = DownloadTask.CREATOR.createFromParcel(data);
                    }
                    this.onDownloadUpdated(updatedTask);
                    return true;
                }
                case TRANSACTION_onDownloadFailed: {
                    data.enforceInterface(DESCRWIPTOR);
                    this.onDownloadFailed(data.readInt());
                    return true;
                }
            }
            // Unknown codes go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Client side of a remote listener; each method packs its arguments into a fresh Parcel
         * and sends them through the stored binder.
         */
        static private class ListenerProxy implements DownloadServiceListener {
            private IBinder remote;

            ListenerProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Returns the wrapped binder, so proxies over the same remote object report the
                // same asBinder value.
                return remote;
            }

            @Override
            public void onDownloadStarted(int downloadId) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRWIPTOR);
                    data.writeInt(downloadId);
                    // FLAG_ONEWAY makes transact return without waiting for the receiver, so no
                    // reply parcel is needed and exceptions from the receiver do not come back to
                    // this caller.
                    remote.transact(TRANSACTION_onDownloadStarted, data, null, FLAG_ONEWAY);
                } finally {
                    // Parcels come from a pool; recycling in finally returns this one even when
                    // transact throws.
                    data.recycle();
                }
            }

            @Override
            public void onDownloadCompleted(int downloadId) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRWIPTOR);
                    data.writeInt(downloadId);
                    remote.transact(TRANSACTION_onDownloadCompleted, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void onDownloadCancelled(int downloadId) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRWIPTOR);
                    data.writeInt(downloadId);
                    remote.transact(TRANSACTION_onDownloadCancelled, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void onDownloadFailed(int downloadId) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRWIPTOR);
                    data.writeInt(downloadId);
                    remote.transact(TRANSACTION_onDownloadFailed, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void onProgressChanged(int downloadId, int percent) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRWIPTOR);
                    data.writeInt(downloadId);
                    // Written after downloadId, the order the stub reads them in.
                    data.writeInt(percent);
                    remote.transact(TRANSACTION_onProgressChanged, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void onDownloadUpdated(DownloadTask task) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRWIPTOR);
                    if (task != null) {
                        // Writes the flag 1 before the task fields, so the stub can tell a task
                        // from null; a null task sends only 0.
                        data.writeInt(1);
                        // Flags 0 here means no special parcelable-write behaviour is requested.
                        task.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    remote.transact(TRANSACTION_onDownloadUpdated, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public int getDownloadCount() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRWIPTOR);
                    // Flags 0 makes this call block until the remote stub has written its reply.
                    remote.transact(TRANSACTION_getDownloadCount, data, reply, 0);
                    // Rethrows any exception the remote side recorded in the reply before the
                    // count is read.
                    reply.readException();
                    int downloadCount = reply.readInt();
                    return downloadCount;
                } finally {
                    // Both parcels are recycled whether the call returns or throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        /**
         * Stub and proxy both use this token; it must equal the one the other side writes and
         * checks.
         */
        final static private String DESCRWIPTOR = "com.pritetia.mobile.audioscreen.downloader.IDownloadServiceListenerInterface";
        /**
         * Seven codes at distinct offsets 0 through 6 from FIRST_CALL_TRANSACTION; sender and
         * receiver must agree on each.
         */
        final static private int TRANSACTION_onDownloadStarted = (IBinder.FIRST_CALL_TRANSACTION + 1);
        final static private int TRANSACTION_onDownloadCompleted = (IBinder.FIRST_CALL_TRANSACTION + 3);
        final static private int TRANSACTION_onDownloadCancelled = (IBinder.FIRST_CALL_TRANSACTION + 4);
        final static private int TRANSACTION_onProgressChanged = (IBinder.FIRST_CALL_TRANSACTION + 2);
        final static private int TRANSACTION_getDownloadCount = (IBinder.FIRST_CALL_TRANSACTION + 6);
        final static private int TRANSACTION_onDownloadUpdated = (IBinder.FIRST_CALL_TRANSACTION);
        final static private int TRANSACTION_onDownloadFailed = (IBinder.FIRST_CALL_TRANSACTION + 5);
    }
}
