/*
 * Static helpers that walk a collection with its own iterator, so items are visited in that
 * iterator's order. They either hand each item to an action, collect matches into a new list,
 * return the first match, or remove matches in place.
 */
package com.pritetia.mobile.Utils.collections;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Predicate;

public final class CollectionUtils {

    private CollectionUtils() {
    }

    public static <T> void forEach(Collection<T> items, Consumer<? super T> action) {
        for (T item : items) {
            action.accept(item);
        }
    }

    /** The items that match, in their order. */
    public static <T> List<T> filter(Collection<T> items, Predicate<? super T> predicate) {
        // A new list is built each time, so the input collection is left unchanged.
        List<T> result = new ArrayList<>();
        for (T item : items) {
            if (predicate.test(item)) {
                result.add(item);
            }
        }
        return result;
    }

    /** The first item that matches, or null. */
    public static <T> T find(Collection<T> items, Predicate<? super T> predicate) {
        for (T item : items) {
            if (predicate.test(item)) {
                return item;
            }
        }
        // Null is also returned when the first matching item is itself null, so a null result does
        // not prove there was no match.
        return null;
    }

    /** Removes the items that match; true if any was removed. */
    public static <T> boolean removeIf(Collection<T> items, Predicate<? super T> predicate) {
        boolean removed = false;
        for (Iterator<T> it = items.iterator(); it.hasNext(); ) {
            if (predicate.test(it.next())) {
                // Removing through the iterator avoids the ConcurrentModificationException that a
                // direct remove during the loop would cause. A collection whose iterator does not
                // support remove throws UnsupportedOperationException.
                it.remove();
                removed = true;
            }
        }
        return removed;
    }
}
