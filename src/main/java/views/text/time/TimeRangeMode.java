/*
 * Scope of the range switch: a single item, or all items.
 */
package views.text.time;

public enum TimeRangeMode {
    ITEM,
    ALL
}
