/*
 * Bottom sheet with a tab strip over a ViewPager: tab 0 holds the store list and tab i + 1 the
 * pack packIds.get(i). Pack and store fragments call back into this view through
 * StickerPackListener and PackSelectedListener. Chosen stickers and the OK press go out through
 * StickerSheetListener. setup() needs tabs, pager, overlay and storeButton already assigned. The
 * last pack tab stays hidden until a press on the transparent touch area is held for timeoutMs,
 * which then reveals it for the rest of the process.
 */
package views.stickers;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pritetia.mobile.Utils.view.SheetView;
import com.pritetia.mobile.resources.R;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import views.stickers.model.StickerPack;

public class StickerSheetView extends SheetView implements StickerPackBaseFragment.StickerPackListener, StickerStoreListFragment.PackSelectedListener, ViewPager.OnPageChangeListener {
    private static final String TAG="e";

    /**
     * Pack keys in tab order, so a key's index in this list plus one gives its tab.
     */
    final private List<String> packIds = StickerPacks.getPackNames();
    final private int packCount = packIds.size();
    /**
     * One store tab plus one per pack; e.g. 5 packs give 6 tabs, of which 5 are shown while
     * lastTabShown is false.
     */
    final private int tabCount = 1 + packCount;
    protected TabLayout tabs;
    protected ViewPager pager;
    protected View overlay;
    protected ImageView storeButton;
    private StickerSheetListener listener;
    private StickerPagerAdapter pagerAdapter;
    /**
     * Page seen when scrolling last settled; onPageScrollStateChanged compares it with the new
     * page to find the one being left.
     */
    private int currentPage;
    /**
     * Static, so once SaleTimer sets it every sheet instance shows the last pack; getCount and
     * populateTabIcons both read it.
     */
    private static boolean lastTabShown=false;
    private CountDownTimer timer;
    private static int timeoutMs=2000;


    public StickerSheetView(Context context) {
        this(context, null);
    }

    public StickerSheetView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StickerSheetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.stickers_sheet, this);
    }

    void setup() {
        // The context must be a FragmentActivity, whose support fragment manager hosts the page
        // fragments.
        pagerAdapter = new StickerPagerAdapter(((FragmentActivity) getContext()).getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);
        pager.addOnPageChangeListener(this);
        // Tabs are built from the adapter here, so populateTabIcons has to run after this to find
        // them.
        tabs.setupWithViewPager(pager);
        // Keeps the store button selected exactly when tab 0 is selected or reselected, while
        // super still moves the pager.
        tabs.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(pager) {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                super.onTabSelected(tab);
                storeButton.setSelected(tab.getPosition() == 0);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                super.onTabReselected(tab);
                storeButton.setSelected(tab.getPosition() == 0);
            }
        });

        populateTabIcons();

        // Presses on the transparent area are handed on to the tab strip. Pressing down starts a
        // fresh timer and lifting cancels it, so only a press held for timeoutMs lets SaleTimer
        // finish. Every branch returns false, so each event still reaches the tabs.
        TouchInterceptorView touchArea = findViewById(R.id.transparent_touch_area);
        touchArea.setTargetView(tabs);
        touchArea.setListener(new TouchInterceptorView.TouchInterceptListener() {
            @Override
            public boolean onIntercept(View view, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        if (lastTabShown){
                            return false;
                        }
                        else {
                            if (timer!=null) timer.cancel();
                            timer=new SaleTimer(timeoutMs, timeoutMs);
                            timer.start();
                            return false;
                    }
                    case MotionEvent.ACTION_UP:
                        if (timer!=null) timer.cancel();
                        return false;
                }
                return false;
            }
        });

    }

    protected void onStoreClicked() {
        selectStoreTab();
    }

    protected void onOkClicked() {
        if (listener != null && isActive()) {
            listener.onConfirm();
        }
    }

    @Deprecated
    public void selectHalloweenPack() {
        setPageSelected("STICKERPACK_HALLOWEEN");
    }

    @Deprecated
    public void selectChristmasPack() {
        setPageSelected("STICKERPACK_CHRISTMAS");
    }

    @Override
    public void onPackSelected(String key) {
        setPageSelected(key);
    }

    @Override
    public void onStickerChosen(Sticker sticker, String packKey) {
        if (listener != null) {
            listener.onStickerChosen(sticker, packKey);
        }
    }

    @Override
    public void onStoreRequested() {
        selectStoreTab();
    }

    /**
     * The value is the scroll state, and 0 is ViewPager.SCROLL_STATE_IDLE, so this runs when
     * paging settles. If the page changed, the page that was left is refreshed; e.g. moving from
     * tab 0 to tab 2 scrolls the store list back to the top.
     */
    @Override
    public void onPageScrollStateChanged(int position) {
        if (position == 0) {
            int pageIndex = pager.getCurrentItem();
            if (currentPage != pageIndex) {
                refreshPage(currentPage);
            }
            currentPage = pageIndex;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // do nothing
    }

    @Override
    public void onPageSelected(int state) {
        // do nothing
    }

    public void setListener(StickerSheetListener listener) {
        this.listener = listener;
    }

    public void selectStoreTab() {
        tabs.getTabAt(0).select();
    }

    /**
     * Each showing starts on the store tab with the store list scrolled to the top, provided that
     * fragment has been created.
     */
    @Override
    protected void onShowStarted() {
        selectStoreTab();
        refreshPage(0);
    }

    @Override
    protected void onHideStarted() {
        // The overlay takes clicks only from onShown until the next hide starts.
        overlay.setClickable(false);
    }

    @Override
    protected void onShown() {
        overlay.setClickable(true);
    }

    private void refreshPage(int position) {
        // Null when the page was never instantiated or its fragment has been collected; in that
        // case nothing is refreshed.
        Fragment fragment = pagerAdapter.getFragmentAt(position);
        if (fragment == null) {
            return;
        }
        if (fragment instanceof StickerPackBaseFragment) {
            ((StickerPackBaseFragment) fragment).refresh();
        }
        else if (fragment instanceof StickerStoreListFragment) {
            ((StickerStoreListFragment) fragment).scrollToTop();
        }

    }

    private void setPageSelected(String key) {
        // Tab 0 is the store, so a key at index 2 in packIds selects tab 3.
        int index = packIds.indexOf(key);
        tabs.getTabAt(index + 1).select();
    }

    private void populateTabIcons() {
        // Covers only the visible pack tabs: with 5 packs it fills tabs 1 to 4 before the reveal
        // and 1 to 5 after. Each tab gets a custom ImageView, sized and padded from dimension
        // resources, showing the pack's tab icon.
        for (int i=0;i<packCount-(lastTabShown?0:1);i++) {
            TabLayout.Tab tab = tabs.getTabAt(i + 1);
            StickerPack pack = StickerPacks.getPack(packIds.get(i));
            ImageView imageView=new ImageView(getContext());
            int width=getResources().getDimensionPixelSize(R.dimen.stickers_sheet_tab_icon_width);
            int height=getResources().getDimensionPixelSize(R.dimen.stickers_sheet_tab_icon_height);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(width,height));
            int paddingHorizontal = getResources().getDimensionPixelSize(R.dimen.stickers_sheet_tab_icon_padding_horizontal);
            imageView.setPadding(paddingHorizontal,0,paddingHorizontal,0);
            imageView.setImageResource(pack.getTabIconRes());
            tab.setCustomView(imageView);
        }

    }

    public interface StickerSheetListener {
        void onStickerChosen(Sticker sticker, String packKey);
        void onConfirm();
    }

    private class SaleTimer extends CountDownTimer {
        SaleTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            // The flag is set before notifyDataSetChanged so that getCount already reports the
            // extra page. The tab strip rebuilds its tabs from the adapter, so the pager then
            // jumps to the new last page and the icons are applied again.
            lastTabShown=true;
            PagerAdapter adapter = pager.getAdapter();
            adapter.notifyDataSetChanged();
            pager.setCurrentItem(adapter.getCount() - 1);
            populateTabIcons();
        }
    }

    private class StickerPagerAdapter extends FragmentPagerAdapter {
        /**
         * Weak references keyed by position let refreshPage reach live fragments without holding
         * on to ones the manager has released.
         */
        private final Map<Integer, WeakReference<Fragment>> fragments;

        StickerPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
            this.fragments = new HashMap<>();
        }

        @Override
        public int getCount() {
            // One less than tabCount until lastTabShown is set, which hides the last pack.
            return tabCount-(lastTabShown?0:1);
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                StickerStoreListFragment fragment = new StickerStoreFragment();
                fragment.setListener(StickerSheetView.this);
                return fragment;
            }

            StickerPackBaseFragment fragment = new StickerPackFragment();
            final Bundle args = new Bundle();
            // Position p shows pack packIds.get(p - 1), passed as the pack id argument; e.g.
            // position 1 gets the first key.
            args.putString("ARGUMENT_STICKER_PACK_ID", packIds.get(position - 1));
            fragment.setArguments(args);
            fragment.setListener(StickerSheetView.this);
            return fragment;
        }

        @Override
        @Deprecated
        public long getItemId(int position) {
            return UUID.randomUUID().getLeastSignificantBits();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final Fragment fragment = (Fragment) super.instantiateItem(container, position);
            fragments.put(position, new WeakReference<>(fragment));
            return fragment;
        }

        Fragment getFragmentAt(final int position) {
            final WeakReference<Fragment> ref = fragments.get(position);
            if (ref != null) {
                return ref.get();
            }
            return null;
        }
    }
}
