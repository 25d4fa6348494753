/*
 * Nine text anchors, listed row by row from top left to bottom right.
 */
package views.text.position;

public enum TextPosition {
    TOP_LEFT,
    TOP,
    TOP_RIGHT,
    LEFT,
    CENTER,
    RIGHT,
    BOTTOM_LEFT,
    BOTTOM,
    BOTTOM_RIGHT,
}
