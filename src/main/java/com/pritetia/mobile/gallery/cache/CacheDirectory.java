/*
 * Returns the named subdirectory of the app's cache directory, preferring external storage when it
 * is mounted, or null if no cache directory is available.
 */
package com.pritetia.mobile.gallery.cache;

import android.content.Context;
import android.os.Environment;

import java.io.File;

class CacheDirectory {
    static File resolveDir(Context context, String subDirectory) {
        File cacheDir = null;
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            cacheDir = context.getExternalCacheDir();
        }
        // Also covers external storage that is mounted but has no cache directory.
        if(cacheDir == null) {
            cacheDir = context.getCacheDir();
        }

        return cacheDir != null ? new File(cacheDir, subDirectory) : null;
    }
}
