/*
 * Takes every touch on itself and offers each event to the listener, along with the target view,
 * or this view when none is set. Unless the listener returns true, the event is then passed to the
 * target's dispatchTouchEvent.
 */
package views.stickers;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public final class TouchInterceptorView extends View {

    public interface TouchInterceptListener {
        boolean onIntercept(View view, MotionEvent event);
    }

    private TouchInterceptListener listener;
    private View targetView;

    public TouchInterceptorView(Context context) {
        this(context, null);
    }

    public TouchInterceptorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final boolean consumed = listener != null
                && listener.onIntercept(targetView != null ? targetView : this, event);
        if (!consumed && targetView != null) {
            targetView.dispatchTouchEvent(event);
        }
        // Returning true even when the event was forwarded keeps this view receiving the rest of
        // each gesture after ACTION_DOWN.
        return true;
    }

    public void setListener(TouchInterceptListener listener) {
        this.listener = listener;
    }

    public void setTargetView(View view) {
        this.targetView = view;
    }
}
