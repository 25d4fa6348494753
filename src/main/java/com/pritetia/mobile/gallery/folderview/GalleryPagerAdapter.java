package com.pritetia.mobile.gallery.folderview;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.pritetia.mobile.gallery.R;

/**
 * ViewPager adapter contains two tabs for folder and images views
 */
public class GalleryPagerAdapter extends PagerAdapter {

    /**
     * Two fixed pages, items and folders. The fragment's tab setup relies on this count.
     */
    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    /**
     * No views are created here. Both pages are existing children looked up in the container, so
     * the page object is the view itself. Positions above 1 throw.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view;
        switch (position) {
            case 0:
                view = container.findViewById(R.id.item_recyclerView);
                break;
            case 1:
                view = container.findViewById(R.id.folder_recyclerView);
                break;
            default:
                throw new IllegalArgumentException("Correct view not found for this position");
        }
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // both pages are the pager's own children from the layout: they stay
    }
}
