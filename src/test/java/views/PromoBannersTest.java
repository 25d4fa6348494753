/*
 * Checks the editor's top banners under Robolectric, reusing ClipDialogsTest's input and dialog
 * helpers. One test compares the banner shown after the first import with today's holidays, then
 * calls the Halloween notification directly and checks that a tap opens the matching sticker pack.
 * The other checks that an untouched banner closes once its configured time has passed on the main
 * looper, and that a tap on the business banner starts an activity for the store page and records
 * the tap in preferences. Each test ends with a fresh process so no singleton state carries over.
 */
package views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static views.ClipDialogsTest.dialog;
import static views.ClipDialogsTest.dialogOrNull;
import static views.ClipDialogsTest.model;
import static views.ClipDialogsTest.press;
import static views.ClipDialogsTest.settle;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;

import com.pritetia.mobile.Utils.HolidayUtils;
import com.pritetia.mobile.Utils.PreferenceUtils;
import com.pritetia.mobile.Utils.view.SheetView;
import com.pritetia.mobile.movaviclips.AppHarness;
import com.pritetia.mobile.movaviclips.activities.main.MainActivity;
import com.pritetia.mobile.movaviclips.editor.VideoEditorFragment;
import com.pritetia.videoclip.movaviclips.soloop.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;
import java.util.Set;

import views.stickers.StickerPacks;

/** The top banners: the holidays' by date, the business app's by its manager's rules. */
@RunWith(RobolectricTestRunner.class)
public class PromoBannersTest {

    /**
     * Holiday and business banners share this one fragment tag, so at most one of them can be
     * found at a time.
     */
    private static final String BANNER = "TOP_BANNER_DIALOG_FRAGMENT_KEY";

    @After
    public void endProcess() {
        AppHarness.newProcess();
    }

    @Test
    public void firstImportShowsTodaysHolidayBannerWhoseTapOpensItsStickers() throws Exception {
        MainActivity a = AppHarness.startEditor();
        a.onVideosChosen(Arrays.asList(AppHarness.video("clip.mp4", 3000, 640, 360)));
        VideoEditorFragment editor = AppHarness.editor(a);
        AppHarness.waitFor(() -> model(editor).isReady() && model(editor).getDuration() > 0);
        settle();

        // today's banner; the business one never comes in this flavour (its check "business".equals("customer"))
        Set<HolidayUtils.Holiday> today = HolidayUtils.getCurrentHolidays();
        // Halloween takes precedence over New Year; 0 means no holiday and matches an absent
        // banner.
        int expected = today.contains(HolidayUtils.Holiday.HALLOWEEN) ? R.layout.halloween_dialog
                : today.contains(HolidayUtils.Holiday.NEW_YEAR) ? R.layout.new_year_dialog : 0;
        DialogFragment banner = dialogOrNull(editor, BANNER);
        assertEquals(expected, banner == null ? 0 : banner.getArguments().getInt("AD_LAYOUT_TO_SHOW"));
        if (banner != null) {
            // Any date-based banner is tapped away first, so the checks below start from the same
            // state on every day.
            press(banner.getView().findViewById(R.id.dialog));
        }
        press(dialog(editor, "ASPECT_RATIO_FRAGMENT_KEY").getView().findViewById(R.id.button_cancel));

        // what the presenter shows on a Halloween day
        editor.showHalloweenNotification();
        settle();
        press(dialog(editor, BANNER).getView().findViewById(R.id.dialog));
        assertNull(dialogOrNull(editor, BANNER));
        SheetView stickers = a.findViewById(R.id.stickers);
        assertTrue(stickers.isActive());
        TabLayout tabs = stickers.findViewById(R.id.tabs);
        // The selected tab is the pack's index plus one, so the packs' tabs start at position 1.
        assertEquals(StickerPacks.getPackNames().indexOf("STICKERPACK_HALLOWEEN") + 1, tabs.getSelectedTabPosition());
    }

    @Test
    public void bannersGoOnTheirTimerAndTheBusinessBannersTapOpensTheBusinessApp() throws Exception {
        MainActivity a = AppHarness.startEditor();
        VideoEditorFragment editor = ClipDialogsTest.importClips(a, AppHarness.video("clip.mp4", 3000, 640, 360));
        DialogFragment holiday = dialogOrNull(editor, BANNER);
        if (holiday != null) {
            press(holiday.getView().findViewById(R.id.dialog));
        }

        editor.showNewYearNotification();
        settle();
        dialog(editor, BANNER);
        // The main looper is advanced by exactly the banner's configured duration, after which it
        // must have closed by itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(a.getResources().getInteger(R.integer.top_banner_dialog_duration)));
        settle();
        assertNull(dialogOrNull(editor, BANNER));
        // A banner that closes on its timer opens no stickers.
        assertFalse(((SheetView) a.findViewById(R.id.stickers)).isActive());

        editor.showBusinessPromo();
        settle();
        press(dialog(editor, BANNER).getView().findViewById(R.id.dialog));
        assertNull(dialogOrNull(editor, BANNER));
        // The tap leaves its intent in the application's shadow as the next started activity.
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("market://details?id=com.pritetia.mobile.movaviclips.business", open.getDataString());
        // The tap is also stored as a boolean preference, false by default.
        assertTrue(PreferenceUtils.getBoolean(a, "IS_CLICKED_ON_DIALOG", false));
    }
}
