/*
 * Immutable pairing of an icon resource, a title string resource and the MotionType it selects.
 */
package modules.crop.view.motion.select;

import modules.crop.view.MotionType;

class MotionItem {

    private final int iconRes, titleRes;
    private final MotionType route;

    MotionItem(int iconRes, int titleRes, MotionType route) {
        this.iconRes = iconRes;
        this.titleRes = titleRes;
        this.route = route;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public int getIconRes() {
        return iconRes;
    }

    public MotionType getRoute() {
        return route;
    }

}
