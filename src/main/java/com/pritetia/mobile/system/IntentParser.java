/*
 * Collects URIs from the intent by action: the data of VIEW, the single EXTRA_STREAM of SEND, or
 * the list of SEND_MULTIPLE. Any other action yields an empty list. Each URI is resolved in order:
 * file URIs directly, content URIs through the MediaStore DATA column and, failing that, by
 * copying the stream. URIs that resolve to nothing are dropped, and the result is wrapped
 * unmodifiable and read through getPaths.
 */
package com.pritetia.mobile.system;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

// The files an opened or shared intent (VIEW, SEND, SEND_MULTIPLE) carries, as paths. A content
// address without a readable file is copied into the external cache as copied_*.
public class IntentParser {
    private static final String TAG = "IntentParser";

    private final List<String> paths;

    private IntentParser(List<String> paths) {
        this.paths = paths;
    }

    public List<String> getPaths() {
        return paths;
    }

    public static IntentParser parse(Context context, Intent intent) {
        final List<Uri> uris = new ArrayList<>();
        final String action = intent.getAction();
        if (Intent.ACTION_VIEW.equals(action)) {
            if (intent.getData() != null) uris.add(intent.getData());
        } else if (Intent.ACTION_SEND.equals(action)) {
            final Uri stream = intent.getParcelableExtra(Intent.EXTRA_STREAM);
            if (stream != null) uris.add(stream);
        } else if (Intent.ACTION_SEND_MULTIPLE.equals(action)) {
            final ArrayList<Uri> streams = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
            if (streams != null) uris.addAll(streams);
        }

        final List<String> paths = new ArrayList<>();
        for (Uri uri : uris) {
            // The intent's MIME type is shared by every URI and only picks the copy's extension.
            final String path = resolve(context, uri, intent.getType());
            if (path != null) paths.add(path);
        }
        return new IntentParser(Collections.unmodifiableList(paths));
    }

    private static String resolve(Context context, Uri uri, String type) {
        // A URI with no scheme is taken as a bare file path; an unreadable or missing path gives
        // null with no copy attempt.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || uri.getScheme() == null) {
            final String path = uri.getPath();
            return path != null && new File(path).canRead() ? path : null;
        }
        // Schemes other than file and content, such as http, are dropped.
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return null;
        }
        // A provider that lacks the DATA column, returns no row or gives an unreadable path falls
        // through to the copy; query errors are logged and fall through as well.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                final int column = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                final String path = column >= 0 ? cursor.getString(column) : null;
                if (path != null && new File(path).canRead()) {
                    return path;
                }
            }
        } catch (RuntimeException e) {
            Log.w(TAG, "Can't query " + uri, e);
        }
        return copyToCache(context, uri, type);
    }

    private static String copyToCache(Context context, Uri uri, String type) {
        File dir = context.getExternalCacheDir();
        // Falls back to the internal cache when external storage is unavailable.
        if (dir == null) dir = context.getCacheDir();
        if (type == null) type = context.getContentResolver().getType(uri);
        // Any image type becomes .jpg and everything else, including an unknown type, becomes
        // .mp4; image/png is saved as copied_ plus a generated number plus .jpg.
        final String extension = type != null && type.startsWith("image/") ? ".jpg" : ".mp4";
        try {
            final File target = File.createTempFile("copied_", extension, dir);
            try (InputStream in = context.getContentResolver().openInputStream(uri);
                 OutputStream out = new FileOutputStream(target)) {
                if (in == null) throw new IOException("No stream for " + uri);
                final byte[] buffer = new byte[64 * 1024];
                int read;
                while ((read = in.read(buffer)) > 0) {
                    out.write(buffer, 0, read);
                }
            } catch (IOException | RuntimeException e) {
                // The partial file is removed before rethrowing, so a failed copy leaves no file,
                // and the outer catch turns the error into null.
                target.delete();
                throw e;
            }
            return target.getAbsolutePath();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "Can't copy " + uri, e);
            return null;
        }
    }
}
