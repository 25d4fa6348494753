/*
 * Base for objects wrapping a native handle: a subclass calls initialize exactly once with a
 * nonzero handle, and the abstract release runs from finalize when the garbage collector reclaims
 * the object.
 */
package com.pritetia.mobile.nativeobject;

public abstract class NativeObject {
    private static final String LOG_TAG = NativeObject.class.getCanonicalName();

    private long m_handle;
    private boolean m_isInitialized = false;

    protected final void initialize(long handle) {
        if (m_isInitialized)
            throw new IllegalStateException(LOG_TAG + " already init");

        if (handle == 0)
            throw new NullPointerException(LOG_TAG + " can't support nullptr");

        m_handle = handle;
        m_isInitialized = true;
    }

    @Override
    protected void finalize() throws Throwable {
        release();
        super.finalize();
    }

    protected abstract void release();
}
