/*
 * Pager adapter over a fixed array of prebuilt views, where each page's key object is the view
 * itself. Pages are added to and removed from the container on demand, but the array keeps every
 * view, so getPage can return one even while it is detached.
 */
package views.text;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

class TextEditPagerAdapter extends PagerAdapter {
    private static final String EMPTY_STRING = "";

    private final View[] views;

    TextEditPagerAdapter(View[] views) {
        this.views = views;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views[position];
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return views.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Holds because instantiateItem returns the view itself as the page key.
        return view == object;
    }

    View getPage(int position) {
        return views[position];
    }
}
