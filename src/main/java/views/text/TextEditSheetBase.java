/*
 * Bottom sheet that edits a text sticker through five pager pages (edit, time range, position,
 * color, font), each wired back to this class as its listener. tabLayout and pager must be
 * assigned before initPages runs; initPages builds the pages, attaches the adapter and sets the
 * tab icons, and setItem and the other public methods then rely on those pages existing. Page
 * callbacks reach the TextEditListener only when one is set, usually also requiring an item and an
 * active sheet, while flags make the font, position and color choice events fire once until
 * resetState.
 */
package views.text;

import analytics.Analytics;
import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.pritetia.mobile.Utils.ResourceUtils;
import com.pritetia.mobile.Utils.view.SheetView;
import com.pritetia.mobile.app.R;

import views.stickerview.TextSticker;
import views.text.color.ColorPage;
import views.text.color.ColorPalette;
import views.text.edit.TextEditLayout;
import views.text.fontpicker.FontCatalog;
import views.text.fontpicker.FontEntry;
import views.text.fontpicker.FontPickerView;
import views.text.position.TextPosition;
import views.text.position.TextPositionView;
import views.text.time.TextTimeRangeLayout;
import views.text.time.TimeRangeMode;

public class TextEditSheetBase extends SheetView implements ViewPager.OnPageChangeListener,
        ColorPage.OnColorSelectedListener, TextEditLayout.Listener,
        FontPickerView.OnFontSelectedListener, TextPositionView.OnTextPositionSelectedListener,
        TextTimeRangeLayout.OnRangeChangeListener {
    private static final String EMPTY_STRING = "";

    public interface TextEditListener {
        void onOk();
        void onAdd();
        void onEdit();

        void onColorChanged(int color);
        void onPositionChanged(TextPosition position);
        void onFontChanged(FontEntry font);
        void onRangeChanged(TimeRangeMode timeRangeMode);
    }

    /**
     * Icons in page order: addTabIcons pairs index i with tab i, so this array must match the
     * pages array in initPages in length and order.
     */
    private static final int[] tabIcons = new int[]{
            R.drawable.tab_text_edit,
            R.drawable.tab_text_time,
            R.drawable.tab_text_position,
            R.drawable.tab_text_color,
            R.drawable.tab_text_font
    };

    /**
     * Sticker being edited, or null; null disables the tabs and swiping and sets the edit page
     * mode to 0.
     */
    private TextSticker item;

    private TextEditListener listener;

    /**
     * Once-per-session flags for the choice analytics events, cleared by resetState.
     */
    private boolean fontShown = false;
    private boolean colorShown = false;
    private boolean positionShown = false;

    /**
     * Assigned by the subclass before initPages is called, which is why they are package-private.
     */
    TabLayout tabLayout;
    TextEditViewPager pager;

    private TextEditPagerAdapter pageAdapter;
    private ColorPage colorPage;
    private FontPickerView fontPage;
    private TextPositionView positionPage;
    private TextEditLayout editPage;
    private TextTimeRangeLayout timePage;

    public TextEditSheetBase(Context context) {
        this(context, null);
    }

    public TextEditSheetBase(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextEditSheetBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.text_sheet, this);
    }

    void initPages() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Tabs start enabled only if an item is already set.
        ResourceUtils.setEnabledRecursively(tabLayout, item != null, false);

        // Pages are inflated without a parent so the adapter can add them to the pager later;
        // color and font start on the palette and catalog defaults.
        colorPage = (ColorPage) inflater.inflate(R.layout.page_color, null);
        colorPage.selectColor(ColorPalette.getDefaultColor());
        colorPage.setOnColorSelectedListener(this);

        fontPage = (FontPickerView) inflater.inflate(R.layout.fontpicker_page, null);
        fontPage.selectFont(FontCatalog.getDefaultFont());
        fontPage.setOnFontSelectedListener(this);

        positionPage = (TextPositionView) inflater.inflate(R.layout.text_position_page, null);
        positionPage.setOnTextPositionSelectedListener(this);

        editPage = (TextEditLayout) inflater.inflate(R.layout.text_edit_page, null);
        editPage.setListener(this);

        timePage = (TextTimeRangeLayout) inflater.inflate(R.layout.text_time_range_page, null);
        timePage.setListener(this);

        // This order defines the page positions and must stay aligned with tabIcons.
        View[] pages = new View[]{
                editPage, timePage, positionPage, colorPage, fontPage
        };

        pageAdapter = new TextEditPagerAdapter(pages);
        pager.setAdapter(pageAdapter);
        pager.addOnPageChangeListener(this);
        // setupWithViewPager creates the tabs from the adapter, so addTabIcons must run after it
        // or getTabAt would find no tabs.
        tabLayout.setupWithViewPager(pager);

        addTabIcons();
    }

    void onOkClicked() {
        // Ignored with no listener or while the sheet is not active.
        if (listener == null) return;
        if (!isActive()) {
            return;
        }

        listener.onOk();
    }

    @Override
    public void onFontSelected(FontEntry font) {
        // Unlike the color, position and range callbacks, this one does not check isActive.
        if (item != null && listener != null) {
            listener.onFontChanged(font);
        }
        if (!fontShown) {
            // Tracked whether or not the change was forwarded.
            Analytics.track(new Analytics.TextFontChoice());
            fontShown = true;
        }
    }

    @Override
    public void onTextPositionSelected(TextPosition position) {
        if (item != null && listener != null && isActive()) {
            listener.onPositionChanged(position);
        }
        if (!positionShown) {
            Analytics.track(new Analytics.TextPositionChoice());
            positionShown = true;
        }
    }

    @Override
    public void onColorSelected(int color) {
        if (item != null && listener != null && isActive()) {
            listener.onColorChanged(color);
        }
        if (!colorShown) {
            Analytics.track(new Analytics.TextColorChoice());
            colorShown = true;
        }
    }

    @Override
    public void onTextPositionSelected(TimeRangeMode timeRangeMode) {
        if (item != null && listener != null && isActive()) {
            listener.onRangeChanged(timeRangeMode);
        }
        // No once-only flag here: the event fires every time ALL is chosen.
        if (timeRangeMode == TimeRangeMode.ALL) {
            Analytics.track(new Analytics.TextTimeAll());
        }
    }

    @Override
    public void onEditClicked() {
        // Edit needs an item, while add below needs only a listener; both are ignored while
        // inactive.
        if (item != null && listener != null) {
            if (!isActive()) {
                return;
            }
            listener.onEdit();
        }
    }

    @Override
    public void onAddClicked() {
        if (listener != null) {
            if (!isActive()) {
                return;
            }
            listener.onAdd();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The edit page at position 0 matches none of these checks, so selecting it tracks
        // nothing.
        View page = pageAdapter.getPage(position);
        if (page instanceof FontPickerView) {
            Analytics.track(new Analytics.TextFontClick());
        } else if (page instanceof TextPositionView) {
            Analytics.track(new Analytics.TextPositionClick());
        } else if (page instanceof ColorPage) {
            Analytics.track(new Analytics.TextColorClick());
        } else if (page instanceof TextTimeRangeLayout) {
            Analytics.track(new Analytics.TextTimeClick());
        }
    }

    public void setListener(TextEditListener listener) {
        this.listener = listener;
    }

    public void resetPosition() {
        positionPage.clearSelection();
    }

    public boolean isEditing() {
        return isActive();
    }

    public void setItem(TextSticker item) {
        this.item = item;
        // Without an item the pager returns to the edit page with no animation, since swiping is
        // disabled just below.
        if (this.item == null) pager.setCurrentItem(0, false);
        ResourceUtils.setEnabledRecursively(tabLayout, this.item != null, false);
        // Mode 1 with an item, 0 without.
        editPage.setMode(this.item != null ? 1 : 0);
        pager.setScrollEnabled(this.item != null);
        if (this.item != null) {
            // The font, color and time pages are synced to the item; the position page is not.
            fontPage.selectFont(this.item.getFont());
            // A color not in the page's palette leaves no swatch highlighted.
            colorPage.selectColor(this.item.getColor());
            // Always-visible stickers map to ALL, others to ITEM.
            timePage.setRange(this.item.isAlwaysVisible() ?
                    TimeRangeMode.ALL : TimeRangeMode.ITEM);
        }
        invalidate();
    }

    public void setTabsLocked(boolean locked) {
        // Locking always disables the tabs; unlocking re-enables them only while an item is set.
        ResourceUtils.setEnabledRecursively(tabLayout, !locked && item != null, false);
    }

    @Override
    protected void resetState() {
        // Clears the item, returns to the first page and resets the choice flags so the next
        // session tracks those events again.
        setItem(null);
        pager.setCurrentItem(0);
        fontShown = false;
        colorShown = false;
        positionShown = false;
    }

    private void addTabIcons() {
        ImageView tabIcon;
        for (int i = 0; i < tabIcons.length; i++) {
            tabIcon = new ImageView(getContext());
            tabIcon.setImageResource(tabIcons[i]);
            // getTabAt returns null if there are fewer tabs than icons.
            tabLayout.getTabAt(i).setCustomView(tabIcon);
        }
    }
}
