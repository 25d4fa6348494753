/*
 * Mutable album holding a path, a name and its own copy of the image list. getItems hands out a
 * fresh copy, so the list changes only through addItem and removeItem.
 */
package com.pritetia.mobile.gallery.model;

import java.util.ArrayList;
import java.util.List;

public class Album {
    private final String path;
    private final String name;
    private final List<GalleryImage> items;

    public Album(String path, String name, List<GalleryImage> items) {
        this.path = path;
        this.name = name;
        this.items = new ArrayList<GalleryImage>(items);
    }

    public boolean removeItem(GalleryImage item) {
        return items.remove(item);
    }

    public void addItem(GalleryImage item) {
        items.add(item);
    }

    public List<GalleryImage> getItems() {
        return new ArrayList<GalleryImage>(items);
    }

    public String getName() {
        return name;
    }

    public int getItemCount() {
        return items.size();
    }

    public String getPath() {
        return path;
    }

    /**
     * The constructor copies the list, so the two albums' lists change independently while sharing
     * the same GalleryImage objects.
     */
    public Album copy() {
        return new Album(path, name, items);
    }

    public long getLatestTimestamp() {
        // Starts from the first item rather than zero so that all-negative timestamps still give
        // their maximum, and an empty album gives 0. Timestamps 5, 9, 3 give 9.
        long timestamp = items.isEmpty() ? 0 : items.get(0).timestamp;
        for(GalleryImage item : items) {
            if(item.timestamp > timestamp) timestamp = item.timestamp;
        }
        return timestamp;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof Album)) {
            return false;
        }
        final Album rhs = (Album) obj;
        // List equality depends on order, so the same images in another order make albums unequal.
        // items also feed hashCode, so adding or removing an item changes the hash.
        return path.equals(rhs.path) &&
                name.equals(rhs.name) &&
                items.equals(rhs.items);
    }

    @Override
    public int hashCode() {
        int result = 17;
        result = 31 * result + path.hashCode();
        result = 31 * result + name.hashCode();
        result = 31 * result + items.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "path  : " + path + "\n" +
               "name  : " + name + "\n" +
               "items : " + items.size();
    }
}
