/*
 * Binds a TabLayout to a ViewPager and replaces each tab with a custom icon-and-title view for a
 * list of music categories. Tab views can be built only once both the category list and a measured
 * tab width are known. The width needs the laid-out TabLayout width. setCategories and
 * updateTabWidth each call populateTabs when the other input is already present, so either may
 * arrive first. Selecting a tab moves the pager to that page without animation.
 */
package com.pritetia.mobile.audioscreen.view.category;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.pritetia.mobile.audioscreen.AudioScreenResources;
import com.pritetia.mobile.audioscreen.category2.MusicCategory;

import java.util.List;
import java.util.Locale;

public class CategoryTabController implements TabLayout.OnTabSelectedListener {

    private final Context context;
    private final TabLayout tabLayout;
    private final ViewPager viewPager;

    /**
     * Fixed at construction from the default locale as "ru" or "en", and used as the key into each
     * category's titles.
     */
    private final String languageCode;
    /**
     * -1 means the tab width has not been measured yet.
     */
    private int tabWidth = -1;
    private List<MusicCategory> categories;

    public CategoryTabController(
            Context context,
            TabLayout tabLayout,
            ViewPager viewPager) {
        this.context = context;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
        this.languageCode = resolveLanguageCode();

        this.tabLayout.setupWithViewPager(this.viewPager);
        this.tabLayout.addOnTabSelectedListener(this);

        // Before the first layout pass the width is 0, so measuring waits for a global layout
        // callback; the listener removes itself so the width is computed only once.
        if (tabLayout.getWidth() > 0) {
            updateTabWidth();
        } else {
            tabLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override public void onGlobalLayout() {
                    tabLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    updateTabWidth();
                }
            });
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        viewPager.setCurrentItem(tab.getPosition(), false);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    public void setCategories(List<MusicCategory> categories) {
        this.categories = categories;
        if (tabWidth != -1) {
            populateTabs();
        }
    }

    private void updateTabWidth() {
        int widthPartSize = context.getResources()
                .getDimensionPixelSize(AudioScreenResources.dimen.audio_category_tab_icon_width);
        this.tabWidth = computeTabWidth(tabLayout.getWidth(), widthPartSize);
        if (categories != null) {
            populateTabs();
        }
    }

    /**
     * Assumes categories is non-null and that tab i already exists for every index i, since
     * getTabAt returns null past the last tab; setupWithViewPager creates the tabs from the
     * pager's adapter.
     */
    private void populateTabs() {
        for (int i = 0; i < categories.size(); i++) {
            MusicCategory category = categories.get(i);
            View customView = LayoutInflater.from(context)
                    .inflate(AudioScreenResources.layout.tab_music, null);

            int height = context.getResources()
                    .getDimensionPixelSize(AudioScreenResources.dimen.audio_category_tab_icon_height);
            customView.setLayoutParams(new ViewGroup.LayoutParams(tabWidth, height));

            ImageView image = ((ImageView) customView.findViewById(AudioScreenResources.id.image_icon));
            image.setImageResource(CategoryIcons.getIcon(category.key));

            TextView text = (TextView) customView.findViewById(AudioScreenResources.id.text_title);
            text.setText(category.titles.get(languageCode));

            tabLayout.getTabAt(i).setCustomView(customView);
        }
    }

    /**
     * Any default language other than Russian, not only English, falls back to "en".
     */
    private String resolveLanguageCode() {
        String systemLanguage = Locale.getDefault().getLanguage();
        Locale russianLocale = new Locale("ru");
        String russianLanguage = russianLocale.getLanguage();

        if (systemLanguage.equals(russianLanguage)) {
            return "ru";
        } else {
            return "en";
        }
    }

    // Chooses a tab width that leaves a partly visible tab at the edge of the strip
    private static int computeTabWidth(int screenWidth, int widthPartSize) {
        // Fraction of one icon width left over after fitting whole icons; widthPartSize must be
        // positive, since integer modulo by zero throws ArithmeticException.
        float remainder = ((float) (screenWidth % widthPartSize)) / widthPartSize;

        int finalWidthParts;
        final float THRESHOLD_LOW = 0.25f;
        final float THRESHOLD_HIGH = 0.5f;

        // For example, screenWidth 1080 and widthPartSize 200 leave 80, a remainder of 0.4, so the
        // plain icon width 200 is returned.
        boolean shouldAddHalf = THRESHOLD_LOW <= remainder && remainder < THRESHOLD_HIGH;
        if (shouldAddHalf) {
            return widthPartSize;
        }

        finalWidthParts = screenWidth / widthPartSize;

        boolean shouldReduceWidth = remainder < THRESHOLD_LOW;
        if (shouldReduceWidth)
            finalWidthParts -= 1;

        // Dividing by whole parts plus a half leaves the last tab cut in half. For example, 1000
        // and 240 leave a remainder of about 0.17, below 0.25, so 4 parts drop to 3 and the width
        // is 1000 / 3.5 = 285.
        return (int) (screenWidth / (finalWidthParts + 0.5f));
    }

    private static final String LOG_TAG = "b";
}
