/*
 * Fixed catalogue of the motion choices shown in the selection list; array order is both the
 * display order and the index reported on selection.
 */
package modules.crop.view.motion.select;

import com.pritetia.mobile.app.R;

import modules.crop.view.MotionType;

import java.util.Arrays;
import java.util.List;

class MotionItems {

    /**
     * NO_MOTION must stay first, because MotionPage treats selected index 0 as the no-motion case
     * when choosing its title, and the adapter selects index 0 by default.
     */
    private static final MotionItem[] items = new MotionItem[] {
            new MotionItem(R.drawable.ic_motion_no_effect, R.string.crop_motion_no_motion, MotionType.NO_MOTION),
            new MotionItem(R.drawable.ic_motion_right_bottom_corner, R.string.crop_motion_right_bottom_corner, MotionType.LOWER_RIGHT_CORNER),
            new MotionItem(R.drawable.ic_motion_right_top_corner, R.string.crop_motion_right_top_corner, MotionType.UPPER_RIGHT_CORNER),
            new MotionItem(R.drawable.ic_motion_left_bottom_corner, R.string.crop_motion_left_bottom_corner, MotionType.LOWER_LEFT_CORNER),
            new MotionItem(R.drawable.ic_motion_left_top_corner, R.string.crop_motion_left_top_corner, MotionType.UPPER_LEFT_CORNER),

            new MotionItem(R.drawable.ic_motion_zoom_out, R.string.crop_motion_zoom_out, MotionType.ZOOM_OUT),
            new MotionItem(R.drawable.ic_motion_zoom_in, R.string.crop_motion_zoom_in, MotionType.ZOOM_IN),

            new MotionItem(R.drawable.ic_motion_left, R.string.crop_motion_left_corner, MotionType.LEFT),
            new MotionItem(R.drawable.ic_motion_right, R.string.crop_motion_right_corner, MotionType.RIGHT),
            new MotionItem(R.drawable.ic_motion_top, R.string.crop_motion_top_corner, MotionType.UP),
            new MotionItem(R.drawable.ic_motion_bottom, R.string.crop_motion_bottom_corner, MotionType.DOWN)
    };

    public static List<MotionItem> getItems() {
        // Arrays.asList returns a fixed-size list backed by this shared array, so every caller
        // sees the same items, and add or remove throws.
        return Arrays.asList(items);
    }

}
