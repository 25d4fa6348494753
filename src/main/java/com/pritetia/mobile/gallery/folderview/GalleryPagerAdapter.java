package com.pritetia.mobile.gallery.folderview;

import android.support.v4.view.q;
import android.view.View;
import android.view.ViewGroup;

import com.pritetia.mobile.gallery.R;

/**
 * ViewPager adapter contains two tabs for folder and images views
 */
public class GalleryPagerAdapter extends q {

    @Override
    public int b() {
        return 2;
    }

    @Override
    public boolean a(View view, Object o) {
        return view == o;
    }

    @Override
    public Object a(ViewGroup container, int position) {
        View view;
        switch (position) {
            case 0:
                view = container.findViewById(R.id.item_recyclerView);
                container.addView(container.findViewById(R.id.item_recyclerView), 0);
                break;
            case 1:
                view = container.findViewById(R.id.folder_recyclerView);
                container.addView(container.findViewById(R.id.folder_recyclerView), 0);
                break;
            default:
                throw new IllegalArgumentException("Correct view not found for this position");
        }
        return view;
    }

    @Override
    public void a(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
