package com.pritetia.mobile.Utils.timeline;

import java.util.ArrayList;
import java.util.List;

/**
 * A titled group of a list's items, as a list shows them under one header.
 */
public class Section<T> {

    /** One item of the section with its index inside the section. */
    public class Item {
        private final int index;
        private final T image;

        Item(int index, T image) {
            this.index = index;
            this.image = image;
        }

        public int getIndex() {
            return index;
        }

        public T getImage() {
            return image;
        }
    }

    private final String title;
    private final List<Item> items = new ArrayList<>();

    public Section(String title, List<T> values) {
        this.title = title;
        for (T value : values) {
            items.add(new Item(items.size(), value));
        }
    }

    public String getTitle() {
        return title;
    }

    public int size() {
        return items.size();
    }

    public Item getItem(int index) {
        return items.get(index);
    }
}
