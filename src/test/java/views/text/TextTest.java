/*
 * Robolectric tests of the text sheet: typing into a text sticker, styling it on the sheet's tab
 * pages, and saving it as a linked or a global effect. Text enters through the InputConnection
 * that StickerPane returns from onCreateInputConnection, so commitText and sendKeyEvent act
 * directly on the TextSticker. openSheet waits until the sheet is active. page taps a tab by index
 * and returns the pager child of the requested type. Results are read from the timeline's global
 * effects through StickerPacksTest.model.
 */
package views.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.PointF;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;

import com.pritetia.mobile.movaviclips.AppHarness;
import com.pritetia.mobile.movaviclips.activities.main.MainActivity;
import com.pritetia.videoclip.movaviclips.soloop.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import Model.Effects.EffectText;
import Model.Effects.GlobalVideoEffect;
import Model.Effects.LinkedVideoEffect;
import views.stickerview.StickerPane;
import views.stickerview.TextSticker;
import views.stickers.StickerPacksTest;
import views.text.color.ColorPage;
import views.text.fontpicker.FontCatalog;
import views.text.fontpicker.FontEntry;
import views.text.fontpicker.FontPickerView;
import views.text.position.TextPositionView;

@RunWith(RobolectricTestRunner.class)
public class TextTest {

    @After
    public void tearDown() {
        AppHarness.newProcess();
    }

    @Test
    public void textIsTypedStyledPlacedAndAppliedToTheClip() throws Exception {
        MainActivity a = StickerPacksTest.startWithClip();
        StickerPane pane = a.findViewById(R.id.sticker_pane);
        TextEditSheetBase sheet = openSheet(a);
        // The edit button puts a TextSticker at index 0 of the pane, and typing goes into it.
        AppHarness.tap(sheet.findViewById(R.id.button_edit));
        TextSticker text = (TextSticker) pane.getStickers().get(0);
        // A newCursorPosition of 1 leaves the cursor after the inserted text, so later commits
        // append, as " day" follows "All" in the next test.
        pane.onCreateInputConnection(new EditorInfo()).commitText("Hello", 1);
        assertEquals("Hello", text.getText());

        RecyclerView positions = page(sheet, 2, TextPositionView.class).findViewById(R.id.recyclerView);
        // On tab 2, item 8 of the position grid must put the text past the pane's centre in both x
        // and y.
        AppHarness.tap(positions.findViewHolderForAdapterPosition(8).itemView);
        assertTrue(text.getPosition().x > pane.getWidth() / 2f && text.getPosition().y > pane.getHeight() / 2f);
        RecyclerView colors = page(sheet, 3, ColorPage.class).findViewById(R.id.recyclerView);
        // On tab 3, item 5 of the colour grid sets the colour that is checked here and again on
        // the saved effect.
        AppHarness.tap(colors.findViewHolderForAdapterPosition(5).itemView);
        assertEquals(0xFFF44336, text.getColor());
        RecyclerView fonts = page(sheet, 4, FontPickerView.class).findViewById(R.id.recyclerView);
        // The font list is scrolled to the top and idled so row 0 is laid out, and the tap goes to
        // that row's textView. The font chosen must differ from the catalog default.
        fonts.scrollToPosition(0);
        AppHarness.idle();
        AppHarness.tap(fonts.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.textView));
        FontEntry font = text.getFont();
        assertNotSame(FontCatalog.getDefaultFont(), font);

        // OK saves a LinkedVideoEffect with the typed text, the colour and the same FontEntry
        // instance, and it closes the sheet.
        AppHarness.tap(sheet.findViewById(R.id.button_ok));
        List<GlobalVideoEffect<?>> effects = StickerPacksTest.model(a).getGlobalVideoEffects();
        assertEquals(1, effects.size());
        assertTrue(effects.get(0) instanceof LinkedVideoEffect);
        EffectText effect = (EffectText) effects.get(0).getEffect();
        assertEquals("Hello", effect.getText());
        assertEquals(0xFFF44336, effect.getColor());
        assertSame(font, effect.getFont());
        assertFalse(sheet.isShown());
    }

    @Test
    public void textForTheWholeProjectIsGlobalAndCanBeEditedAndDeleted() throws Exception {
        MainActivity a = StickerPacksTest.startWithClip();
        StickerPane pane = a.findViewById(R.id.sticker_pane);
        TextEditSheetBase sheet = openSheet(a);
        AppHarness.tap(sheet.findViewById(R.id.button_edit));
        pane.onCreateInputConnection(new EditorInfo()).commitText("All", 1);
        // On tab 1, the all-time switch makes the text span the whole project, so the saved effect
        // must not be a LinkedVideoEffect.
        AppHarness.tap(page(sheet, 1, views.text.time.TextTimeRangeLayout.class).findViewById(R.id.all_time_range_switcher));
        AppHarness.tap(sheet.findViewById(R.id.button_ok));
        List<GlobalVideoEffect<?>> effects = StickerPacksTest.model(a).getGlobalVideoEffects();
        assertEquals(1, effects.size());
        assertFalse(effects.get(0) instanceof LinkedVideoEffect);

        // the saved text is drawn back; tapping it opens the text sheet on it, whose edit button reopens the typing
        TextSticker text = (TextSticker) pane.getStickers().get(0);
        // After OK, the pane's first sticker is the saved text drawn back.
        assertEquals("All", text.getText());
        StickerPacksTest.drag(pane, text.getPosition(), text.getPosition());
        AppHarness.waitFor(sheet::isActive);
        AppHarness.tap(sheet.findViewById(R.id.button_edit));
        // The cursor sits after the earlier text, so this commit appends to it, giving "All day"
        // in the saved effect.
        pane.onCreateInputConnection(new EditorInfo()).commitText(" day", 1);
        AppHarness.tap(sheet.findViewById(R.id.button_ok));
        effects = StickerPacksTest.model(a).getGlobalVideoEffects();
        assertEquals("All day", ((EffectText) effects.get(0).getEffect()).getText());

        // deleted by its delete handle
        text = (TextSticker) pane.getStickers().get(0);
        // The sheet is reopened on the sticker now on the pane, then its top-left delete handle is
        // tapped. OK with no text left removes the effect.
        StickerPacksTest.drag(pane, text.getPosition(), text.getPosition());
        AppHarness.waitFor(sheet::isActive);
        PointF corner = StickerPacksTest.corners(pane, text)[0];
        StickerPacksTest.drag(pane, corner, corner);
        AppHarness.tap(sheet.findViewById(R.id.button_ok));
        assertTrue(StickerPacksTest.model(a).getGlobalVideoEffects().isEmpty());
    }

    @Test
    public void textLeftEmptyIsRemovedWhenTypingEnds() throws Exception {
        MainActivity a = StickerPacksTest.startWithClip();
        StickerPane pane = a.findViewById(R.id.sticker_pane);
        TextEditSheetBase sheet = openSheet(a);
        AppHarness.tap(sheet.findViewById(R.id.button_edit));
        assertEquals(1, pane.getStickers().size());
        // Pressing Enter while the text is still empty ends typing and removes the sticker, so OK
        // has nothing to save.
        pane.onCreateInputConnection(new EditorInfo()).sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertTrue(pane.getStickers().isEmpty());
        AppHarness.tap(sheet.findViewById(R.id.button_ok));
        assertTrue(StickerPacksTest.model(a).getGlobalVideoEffects().isEmpty());
    }

    /**
     * Taps the text button and waits for the sheet to become active before returning it.
     */
    private static TextEditSheetBase openSheet(MainActivity a) throws Exception {
        AppHarness.tap(a.findViewById(R.id.button_text));
        TextEditSheetBase sheet = a.findViewById(R.id.text_sheet);
        AppHarness.waitFor(sheet::isActive);
        return sheet;
    }

    /** Taps the sheet's tab and returns its page. */
    private static <T extends View> T page(TextEditSheetBase sheet, int tab, Class<T> type) throws Exception {
        // Tabs are children of the tab strip, child 0 of the TabLayout. The pager must then show
        // that page. Pages are looked up among the pager's current children by type, so only pages
        // the pager has created can be found.
        TabLayout tabs = sheet.findViewById(R.id.tabs);
        AppHarness.tap(((ViewGroup) tabs.getChildAt(0)).getChildAt(tab));
        AppHarness.idle();
        ViewGroup pager = sheet.findViewById(R.id.pager);
        assertEquals(tab, ((android.support.v4.view.ViewPager) pager).getCurrentItem());
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (type.isInstance(pager.getChildAt(i))) {
                return type.cast(pager.getChildAt(i));
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }
}
