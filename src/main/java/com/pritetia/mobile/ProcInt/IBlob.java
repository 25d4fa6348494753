package com.pritetia.mobile.ProcInt;

import com.pritetia.mobile.nativeobject.NativeObject;

/**
 * This class gives access to a "blob" of unstructured data inside the processing module.
 */
public class IBlob extends NativeObject {
    /**
     * Get data from the blob.
     *
     * @return the data of the blob
     */
    public native byte[] GetData();

    /**
     * Some blobs can have different sizes of 'visible' blob data and 'total existing' blob data.
     * This method returns the 'total existing' size value.
     *
     * @return real size of the data inside the blob
     */
    public native long GetRealSize();


    /**
     * Get the size ("visible size") of the blob data.
     * This can differ from the real size of the data inside the blob.
     *
     * @return data size "visible" for user
     */
    public native long GetSize();
    /**
     * Public, so callers can free the blob directly.
     */
    @Override
    public native void release();
    /**
     * Obtained from calls such as IDataAudio.GetData. Size any use of the data by GetSize or
     * GetRealSize as needed, since the two can differ.
     */
    protected IBlob(long N) { initialize(N);}
}
