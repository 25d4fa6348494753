/*
 * ViewPager whose swiping can be switched off; while disabled it neither intercepts nor consumes
 * touches, so they go to the pages and parents instead. Swiping starts disabled until
 * setScrollEnabled(true).
 */
package views.text;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class TextEditViewPager extends ViewPager {

    private boolean scrollEnabled = false;

    public TextEditViewPager(Context context) {
        super(context);
    }

    public TextEditViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When disabled, the short-circuit skips the base call entirely, so the pager tracks no
        // drag at all.
        return scrollEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollEnabled && super.onTouchEvent(ev);
    }
}
