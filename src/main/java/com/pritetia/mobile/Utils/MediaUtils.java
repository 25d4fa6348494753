/*
 * Decides whether a path or file is a picture. A path is judged by its extension, checked against
 * a fixed list and then against the platform's MIME table. A file is judged by asking the bitmap
 * decoder for its size without decoding its pixels.
 */
package com.pritetia.mobile.Utils;

import android.graphics.BitmapFactory;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public final class MediaUtils {
    private static final Set<String> PHOTO_EXTENSIONS = new HashSet<>(Arrays.asList(
            "jpg", "jpeg", "png", "bmp", "gif", "webp", "heic", "heif"));

    private MediaUtils() {
    }

    /** Whether the file is a picture, by its extension or the MIME type the extension stands for. */
    public static boolean isPhoto(String path) {
        int dot = path.lastIndexOf('.');
        // A dot before the last separator belongs to a folder name, as in a/b.c/file, so such a
        // path has no extension.
        if (dot < 0 || dot < path.lastIndexOf(File.separatorChar)) {
            return false;
        }
        String extension = path.substring(dot + 1).toLowerCase(Locale.US);
        if (PHOTO_EXTENSIONS.contains(extension)) {
            return true;
        }
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        return mimeType != null && mimeType.startsWith("image/");
    }

    /** Whether the file can be decoded as a picture. */
    public static boolean isValidFile(File file) {
        if (file == null || !file.isFile() || !file.canRead()) {
            return false;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds only the size is read and no bitmap is kept. A positive width
        // and height show that the decoder understood the file.
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        return options.outWidth > 0 && options.outHeight > 0;
    }
}
