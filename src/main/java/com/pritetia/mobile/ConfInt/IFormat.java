/*
 * Base wrapper that stores a native format handle through initialize and compares two formats
 * natively.
 */
package com.pritetia.mobile.ConfInt;

import com.pritetia.mobile.nativeobject.NativeObject;

public class IFormat extends NativeObject {
    protected IFormat(long handle) {
        initialize(handle);
    }

    public native boolean Compare(IFormat format);

    @Override
    protected native void release();
}
