package com.pritetia.mobile.gallery.model;

import java.io.File;

/**
 * A media file of the gallery: its path and its modification time in microseconds.
 */
public final class GalleryImage {

    public final String path;

    /**
     * Modification time, microseconds since the epoch.
     */
    public final long timestamp;

    public final File file;

    /**
     * Identifier used to group the items by date: the timestamp.
     */
    public final long id;

    public GalleryImage(String path, long timestamp) {
        this.path = path;
        this.timestamp = timestamp;
        this.file = new File(path);
        this.id = timestamp;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof GalleryImage)) {
            return false;
        }
        final GalleryImage rhs = (GalleryImage) obj;
        return timestamp == rhs.timestamp && path.equals(rhs.path);
    }

    @Override
    public int hashCode() {
        return 31 * path.hashCode() + Long.hashCode(timestamp);
    }
}
