/*
 * Binder contract for a download service whose subclass of DownloadServiceStub receives calls from
 * clients. For each incoming transaction the stub checks the interface token, reads the arguments
 * in a fixed order, runs the matching abstract method and writes the result into the reply.
 * Listener arguments arrive as binders and are turned into DownloadServiceListener objects through
 * DownloadServiceListenerStub.asInterface, so the service can call back into the client.
 */
package com.pritetia.mobile.audioscreen.downloader;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public interface DownloadServiceInterface extends IInterface {
    boolean cancel(int index) throws RemoteException;

    int startDownload(String url, String outputPath) throws RemoteException;

    List<DownloadTask> getDownloads(DownloadServiceListener listener) throws RemoteException;

    void removeListener(DownloadServiceListener listener) throws RemoteException;

    abstract class DownloadServiceStub extends Binder implements DownloadServiceInterface {

        /**
         * Token that callers must write first; every case below rejects data whose token differs,
         * and INTERFACE_TRANSACTION answers with this string.
         */
        private final static String DESCRIPTOR = "com.pritetia.mobile.audioscreen.downloader.IDownloadServiceInterface";

        public DownloadServiceStub() {
            super();
            // Registering the descriptor lets queryLocalInterface on this binder return the stub
            // itself when the caller is in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_cancel:{
                    data.enforceInterface(DESCRIPTOR);
                    // The boolean travels as an int, 1 for true and 0 for false.
                    final boolean isDl = this.cancel(data.readInt());
                    reply.writeNoException();
                    reply.writeInt(isDl ? 1 : 0);
                    return true;
                }
                case TRANSACTION_startDownload:{
                    data.enforceInterface(DESCRIPTOR);
                    // Java evaluates arguments left to right, so url is read first and outputPath
                    // second; the sender must write them in that order.
                    final int newDownloadId = this.startDownload(data.readString(), data.readString());
                    reply.writeNoException();
                    reply.writeInt(newDownloadId);
                    return true;
                }
                case TRANSACTION_getDownloads:{
                    data.enforceInterface(DESCRIPTOR);
                    // A null binder gives a null listener, a binder from this process gives the
                    // local stub, and any other binder is wrapped in a proxy.
                    List<DownloadTask> currentDownloads = this.getDownloads(DownloadServiceListener.DownloadServiceListenerStub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    // Written with writeTypedList, so the reader rebuilds the list through
                    // DownloadTask.CREATOR.
                    reply.writeTypedList(currentDownloads);
                    return true;
                }
                case TRANSACTION_removeListener: {
                    data.enforceInterface(DESCRIPTOR);
                    this.removeListener(DownloadServiceListener.DownloadServiceListenerStub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes not matched above fall back to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }
    }

    /**
     * Each code must match on caller and stub; the four values are distinct offsets from
     * FIRST_CALL_TRANSACTION.
     */
    static final public int TRANSACTION_cancel = (IBinder.FIRST_CALL_TRANSACTION + 1);
    static final public int TRANSACTION_startDownload = (IBinder.FIRST_CALL_TRANSACTION);
    static final public int TRANSACTION_getDownloads = (IBinder.FIRST_CALL_TRANSACTION + 2);
    static final public int TRANSACTION_removeListener = (IBinder.FIRST_CALL_TRANSACTION + 3);
}
