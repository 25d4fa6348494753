/*
 * Camera motions a photo preview can play; NO_MOTION selects cropping instead.
 */
package modules.crop.view;

public enum MotionType {
    NO_MOTION,
    LOWER_RIGHT_CORNER,
    UPPER_RIGHT_CORNER,
    LOWER_LEFT_CORNER,
    UPPER_LEFT_CORNER,
    LEFT,
    RIGHT,
    UP,
    DOWN,
    ZOOM_IN,
    ZOOM_OUT
}
