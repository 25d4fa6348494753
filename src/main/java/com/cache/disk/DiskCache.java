package com.cache.disk;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Files kept in a folder, one per key (the key is the file name), whose total size stays within a
 * limit: when a new entry goes over it, the least recently used entries are deleted.
 */
public final class DiskCache {
    private static final String TEMP_SUFFIX = ".tmp";

    private final File directory;
    private final long maxSize;
    private long size;

    public DiskCache(File directory, long maxSize) {
        this.directory = directory;
        this.maxSize = maxSize;
        directory.mkdirs();
        for (File file : files()) {
            if (file.getName().endsWith(TEMP_SUFFIX)) {
                file.delete();
            } else {
                size += file.length();
            }
        }
    }

    public synchronized boolean contains(String key) {
        return new File(directory, key).isFile();
    }

    /** The entry's data, if there is an entry for the key. */
    public synchronized Result<InputStream> get(String key) {
        File file = new File(directory, key);
        if (!file.isFile()) {
            return Result.empty();
        }
        try {
            InputStream input = new FileInputStream(file);
            file.setLastModified(System.currentTimeMillis());
            return Result.of(input);
        } catch (FileNotFoundException e) {
            return Result.empty();
        }
    }

    /** A stream that writes the entry of the key; none if the folder cannot be written. */
    public synchronized Result<EditorStream> edit(String key) {
        directory.mkdirs();
        try {
            File temp = File.createTempFile("entry", TEMP_SUFFIX, directory);
            return Result.of(new EditorStream(this, key, temp));
        } catch (IOException e) {
            return Result.empty();
        }
    }

    /** Deletes every entry. */
    public synchronized void clear() {
        for (File file : files()) {
            file.delete();
        }
        size = 0;
    }

    synchronized void commit(String key, File tempFile) throws IOException {
        File file = new File(directory, key);
        long oldLength = file.isFile() ? file.length() : 0L;
        if (!tempFile.renameTo(file)) {
            tempFile.delete();
            throw new IOException("Cannot write cache entry " + file);
        }
        size += file.length() - oldLength;
        trimToSize();
    }

    private void trimToSize() {
        if (size <= maxSize) {
            return;
        }
        File[] entries = files();
        Arrays.sort(entries, new Comparator<File>() {
            @Override
            public int compare(File lhs, File rhs) {
                return Long.compare(lhs.lastModified(), rhs.lastModified());
            }
        });
        for (File file : entries) {
            if (size <= maxSize) {
                break;
            }
            if (file.getName().endsWith(TEMP_SUFFIX)) {
                continue;
            }
            long length = file.length();
            if (file.delete()) {
                size -= length;
            }
        }
    }

    private File[] files() {
        File[] files = directory.listFiles();
        return files != null ? files : new File[0];
    }
}
