package com.cache.disk;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes one entry of a {@link DiskCache}. The data goes to a temporary file that becomes the
 * entry on {@link #commit()}; without a commit it is thrown away.
 */
public final class EditorStream extends OutputStream {
    private final DiskCache cache;
    private final String key;
    private final File tempFile;
    private final FileOutputStream output;
    private boolean done;

    EditorStream(DiskCache cache, String key, File tempFile) throws IOException {
        this.cache = cache;
        this.key = key;
        this.tempFile = tempFile;
        this.output = new FileOutputStream(tempFile);
    }

    @Override
    public void write(int b) throws IOException {
        output.write(b);
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        output.write(b, off, len);
    }

    @Override
    public void flush() throws IOException {
        output.flush();
    }

    /** Ends the writing; the entry is written unless committed. */
    @Override
    public void close() throws IOException {
        abortUnlessCommitted();
    }

    /** Makes the written data the entry of the key. */
    public void commit() throws IOException {
        if (done) {
            throw new IllegalStateException("Entry " + key + " is already finished");
        }
        done = true;
        output.close();
        cache.commit(key, tempFile);
    }

    /** Throws the written data away, if it was not committed. */
    public void abortUnlessCommitted() {
        if (done) {
            return;
        }
        done = true;
        try {
            output.close();
        } catch (IOException ignored) {
        }
        tempFile.delete();
    }
}
