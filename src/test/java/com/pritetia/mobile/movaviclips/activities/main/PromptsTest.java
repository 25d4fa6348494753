/*
 * Checks the feedback and What's New dialogs that MainActivity shows at start, driving them
 * through the preferences that hold the export count, whether feedback was offered, and the last
 * What's New version. startAfterExports writes the count, clears recorded activity starts and
 * starts the editor. contact taps a feedback button, checks that the dialog went away and returns
 * the next activity started. Preferences written in a test are read back by later starts within
 * that same test.
 */
package com.pritetia.mobile.movaviclips.activities.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.DialogFragment;

import com.pritetia.mobile.Utils.PreferenceUtils;
import com.pritetia.mobile.movaviclips.AppHarness;
import com.pritetia.mobile.movaviclips.dialogs.FeedbackDialogFragment;
import com.pritetia.mobile.movaviclips.dialogs.WhatsNewDialogFragment;
import com.pritetia.videoclip.movaviclips.soloop.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/** The prompts the app shows at its start: feedback after some exports, What's New after an update. */
@RunWith(RobolectricTestRunner.class)
public class PromptsTest {
    /**
     * The application whose preferences and started-activity record the tests write and read.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void newProcess() {
        // the next test starts a new application in this process
        AppHarness.newProcess();
    }

    static DialogFragment prompt(MainActivity activity, String tag) {
        // Returns null when no fragment holds the tag, which is how tests assert that a prompt was
        // not shown; the cast assumes any fragment found is a DialogFragment.
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** Starts the app after the given number of successful exports and returns its feedback prompt, or null. */
    MainActivity startAfterExports(int exports) throws InterruptedException {
        // Written before the start so the activity reads this count when it decides on the
        // feedback prompt.
        PreferenceUtils.putInt(app, "successfull_export_count", exports);
        // Clears recorded starts so that getNextStartedActivity in contact returns what the button
        // opened, not something started earlier.
        shadowOf(app).clearNextStartedActivities();
        return AppHarness.startEditor();
    }

    /** Taps a contact button of the feedback prompt and returns what it opened. */
    Intent contact(MainActivity activity, int button) throws InterruptedException {
        FeedbackDialogFragment feedback = (FeedbackDialogFragment) prompt(activity, "FRAGMENT_KEY_FEEDBACK");
        AppHarness.tap(feedback.getDialog().findViewById(button));
        AppHarness.idle();
        // The tap on the button must itself have dismissed the dialog.
        assertFalse(feedback.isAdded());
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void afterTheFifthExportTheFeedbackPromptOffersTexting() throws Exception {
        MainActivity activity = startAfterExports(5);

        Intent sms = contact(activity, R.id.feedbackSmsButton);
        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        assertEquals("sms", sms.getData().getScheme());
        assertTrue(PreferenceUtils.getBoolean(app, "feedback_offer_shown", false));
        // Once feedback_offer_shown is true, even the next count of 10 brings no prompt.
        assertNull(prompt(startAfterExports(10), "FRAGMENT_KEY_FEEDBACK"));
    }

    @Test
    public void eachContactButtonOpensItsApp() throws Exception {
        Intent mail = contact(startAfterExports(5), R.id.feedbackEmailButton);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals(app.getString(R.string.text_content_dialog_feedback_email_subject, app.getString(R.string.videoeditor_full_app_name)),
                mail.getStringExtra(Intent.EXTRA_SUBJECT));

        // Reset so that the prompt is offered again at the next count; the flag set by the
        // previous contact would otherwise hide it.
        PreferenceUtils.putBoolean(app, "feedback_offer_shown", false);
        Intent telegram = contact(startAfterExports(10), R.id.feedbackTmButton);
        assertEquals(app.getString(R.string.uri_feedback_page_telegram), telegram.getDataString());

        PreferenceUtils.putBoolean(app, "feedback_offer_shown", false);
        Intent vk = contact(startAfterExports(15), R.id.feedbackVkButton);
        // Compares only the host of the opened address.
        assertEquals("vk.com", vk.getData().getHost());
    }

    @Test
    public void aClosedPromptComesBackAtTheNextCountUntilTheFifteenth() throws Exception {
        // Closing at 5 leaves feedback_offer_shown false, yet restarting at that same count brings
        // no prompt, so the prompt needs a new count to return.
        contact(startAfterExports(5), R.id.feedbackButtonClose);
        assertFalse(PreferenceUtils.getBoolean(app, "feedback_offer_shown", false));
        assertNull(prompt(startAfterExports(5), "FRAGMENT_KEY_FEEDBACK"));

        contact(startAfterExports(10), R.id.feedbackButtonClose);
        assertFalse(PreferenceUtils.getBoolean(app, "feedback_offer_shown", false));
        // Closing at 15 does set the flag, so 15 is the last count that offers the prompt.
        contact(startAfterExports(15), R.id.feedbackButtonClose);
        assertTrue(PreferenceUtils.getBoolean(app, "feedback_offer_shown", false));
    }

    @Test
    public void whatsNewShowsOnceAfterAnUpdate() throws Exception {
        // With 5 stored, the start shows What's New and raises the stored value to 6, as the next
        // assertions check.
        PreferenceUtils.putInt(app, "whatsnew_shown_version", 5);
        MainActivity activity = AppHarness.startEditor();

        WhatsNewDialogFragment whatsNew = (WhatsNewDialogFragment) prompt(activity, "FRAGMENT_KEY_WHATSNEW");
        assertTrue(whatsNew.getDialog().isShowing());
        assertEquals(6, PreferenceUtils.getInt(app, "whatsnew_shown_version", 0));
        AppHarness.tap(whatsNew.getDialog().findViewById(R.id.whatsnewTryButton));
        assertFalse(whatsNew.isAdded());

        // A second start, with 6 stored, shows no What's New.
        assertNull(prompt(AppHarness.startEditor(), "FRAGMENT_KEY_WHATSNEW"));
    }

    @Test
    public void aFreshInstallGetsNoWhatsNewAndFeedbackComesFirst() throws Exception {
        // On a fresh install nothing is stored; the start shows no What's New but still stores 6.
        assertNull(prompt(AppHarness.startEditor(), "FRAGMENT_KEY_WHATSNEW"));
        assertEquals(6, PreferenceUtils.getInt(app, "whatsnew_shown_version", 0));

        PreferenceUtils.putInt(app, "whatsnew_shown_version", 5);
        MainActivity activity = startAfterExports(5);
        // When both prompts are due at the same start, only feedback shows.
        assertTrue(prompt(activity, "FRAGMENT_KEY_FEEDBACK").getDialog().isShowing());
        assertNull(prompt(activity, "FRAGMENT_KEY_WHATSNEW"));
    }
}
