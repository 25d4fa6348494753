/*
 * Holds a bitmap with a timestamp and defines its own serialized form. writeObject emits the
 * timestamp, then the JPEG length, then the JPEG bytes, and readObject reads them back in that
 * same order and decodes the bitmap. Any failure in either step is rethrown unchanged through
 * rethrow.
 */
package com.pritetia.mobile.gallery.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.StreamCorruptedException;

public final class CacheEntry implements Serializable {
    private static final long serialVersionUID = 5152909157115415605L;

    private Bitmap bitmap;

    private long timestamp;

    public CacheEntry(Bitmap bitmap, long timestamp) {
        this.bitmap = bitmap;
        this.timestamp = timestamp;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public long getTimestamp() {
        return timestamp;
    }

    // bitmap bytes plus the long timestamp
    public int getSize() {
        // Counts the in-memory bitmap, not the JPEG that serialization writes.
        return bitmap.getByteCount() + 8;
    }

    private void writeObject(ObjectOutputStream oos) {
        try {
            oos.writeLong(timestamp);

            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            // JPEG at quality 90 is lossy, so a bitmap read back is not pixel-identical to the one
            // written.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);

            byte[] imageBytes = baos.toByteArray();

            // The length prefix tells readObject exactly how many image bytes follow.
            oos.writeInt(imageBytes.length);
            oos.write(imageBytes);

            baos.close();

        } catch(Throwable t) {
            throw rethrow(t);
        }
    }

    private void readObject(ObjectInputStream ois) {
        try {
            timestamp = ois.readLong();

            final int byteCount = ois.readInt();
            // Rejects a negative length before the buffer loop or decoding uses it.
            if(byteCount < 0) {
                throw new StreamCorruptedException("Invalid image size: " + byteCount);
            }
            final ByteArrayOutputStream imageBytes = new ByteArrayOutputStream();
            final byte[] buffer = new byte[8192];

            int totalReadBytes = 0;
            // Reads in chunks of at most 8192 bytes until the prefixed length is reached, so 20000
            // bytes arrive as 8192, 8192, then 3616. If the stream ends early, the loop stops and
            // only the bytes read are decoded.
            while(totalReadBytes < byteCount) {
                final int readBytes= ois.read(buffer, 0, Math.min(buffer.length, byteCount - totalReadBytes));
                if(readBytes == -1) {
                    break;
                }
                imageBytes.write(buffer, 0, readBytes);
                totalReadBytes += readBytes;
            }
            bitmap = BitmapFactory.decodeByteArray(imageBytes.toByteArray(), 0, totalReadBytes);
        } catch(Throwable t) {
            throw rethrow(t);
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
