package scrolling;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Lets one scrolling view (a master) at a time drive the position: while a master scrolls, new
 * touches on the other masters and on its slaves are swallowed until the master ends.
 */
public class ScrollLock {

    private final Map<View, List<View>> slavesByMaster = new LinkedHashMap<>();
    private final Rect hitRect = new Rect();
    private final int[] location = new int[2];
    private View owner;
    private boolean blockingGesture;

    /** Registers a master and the views locked while it scrolls. */
    public void addViews(View master, List<View> slaves) {
        slavesByMaster.put(master, new ArrayList<>(slaves));
    }

    public boolean isActive() {
        return owner != null;
    }

    /** The master starts scrolling and takes the lock. */
    public void begin(View master) {
        if (owner == null) {
            owner = master;
        }
    }

    /** The master stops scrolling; true if it held the lock (which is now free). */
    public boolean end(View master) {
        if (owner != null && owner == master) {
            owner = null;
            return true;
        }
        return false;
    }

    /**
     * Sees every touch of the window that holds the views; true when the touch is swallowed: a
     * gesture that starts on a locked view while the lock is held, up to its end.
     */
    public boolean handleTouch(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                blockingGesture = owner != null && hitsLockedView(event.getRawX(), event.getRawY());
                return blockingGesture;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean blocked = blockingGesture;
                blockingGesture = false;
                return blocked;
            default:
                return blockingGesture;
        }
    }

    private boolean hitsLockedView(float rawX, float rawY) {
        for (Map.Entry<View, List<View>> entry : slavesByMaster.entrySet()) {
            if (entry.getKey() != owner && hits(entry.getKey(), rawX, rawY)) {
                return true;
            }
        }
        List<View> slaves = slavesByMaster.get(owner);
        if (slaves != null) {
            for (View slave : slaves) {
                if (hits(slave, rawX, rawY)) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean hits(View view, float rawX, float rawY) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        view.getLocationOnScreen(location);
        hitRect.set(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
        return hitRect.contains((int) rawX, (int) rawY);
    }
}
