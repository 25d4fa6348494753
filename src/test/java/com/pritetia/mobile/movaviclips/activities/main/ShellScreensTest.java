/*
 * Exercises the screens that MainActivity puts over the editor and how Back leaves each one. These
 * are the settings fragment in the fragment container, the tutorial dialog held in the editor's
 * child fragments, and the reset confirmation on a loaded project. top reads whichever fragment
 * fills R.id.fragment_container, and tutorial looks the dialog up by tag, returning null once it
 * is gone.
 */
package com.pritetia.mobile.movaviclips.activities.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.net.Uri;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.widget.ImageView;
import android.widget.TextView;

import com.pritetia.mobile.Utils.PreferenceUtils;
import com.pritetia.mobile.movaviclips.AppHarness;
import com.pritetia.mobile.movaviclips.editor.VideoEditorFragment;
import com.pritetia.mobile.movaviclips.res.settings.SettingsFragment;
import com.pritetia.videoclip.movaviclips.soloop.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;


/** The screens around the editor: settings, the tutorial, and the Back key on each. */
@RunWith(RobolectricTestRunner.class)
public class ShellScreensTest {

    @After
    public void newProcess() {
        // the next test starts a new application in this process
        AppHarness.newProcess();
    }

    static Fragment top(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @Test
    public void theSettingsButtonOpensSettingsAndBackReturnsToTheEditor() throws Exception {
        MainActivity activity = AppHarness.startEditor();
        AppHarness.tap(activity.findViewById(R.id.button_settings));

        assertTrue(top(activity) instanceof SettingsFragment);
        TextView version = activity.findViewById(R.id.settingsVersion);
        assertTrue(version.isShown());
        assertEquals("Version 1.0", version.getText().toString());

        // Back removes settings and returns the editor to the container without finishing the
        // activity; idle lets the fragment transaction run before top is read.
        activity.onBackPressed();
        AppHarness.idle();
        assertTrue(top(activity) instanceof VideoEditorFragment);
        assertTrue(activity.findViewById(R.id.button_create_project).isShown());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void theHelpButtonShowsTheTutorialAndFinishingItIsRemembered() throws Exception {
        MainActivity activity = AppHarness.startEditor();
        ImageView help = activity.getSupportActionBar().getCustomView().findViewById(R.id.menu_help);

        AppHarness.tap(help);
        Dialog tutorial = tutorial(activity).getDialog();
        // Dismissing with Back closes the tutorial without marking it seen, so
        // is_workspace_tutorial_shown stays false.
        tutorial.onBackPressed();
        AppHarness.idle();
        assertFalse(tutorial.isShowing());
        assertFalse(PreferenceUtils.getBoolean(activity, "is_workspace_tutorial_shown", false));

        AppHarness.tap(help);
        // The Done button records the tutorial as shown and removes its fragment, so tutorial
        // returns null.
        AppHarness.tap(tutorial(activity).getDialog().findViewById(R.id.tutorialButtonDone));
        AppHarness.idle();
        assertNull(tutorial(activity));
        assertTrue(PreferenceUtils.getBoolean(activity, "is_workspace_tutorial_shown", false));
        // The help icon keeps its button_menu_help drawable after the tutorial is finished.
        assertEquals(R.drawable.button_menu_help, shadowOf(help.getDrawable()).getCreatedFromResId());
    }

    static DialogFragment tutorial(MainActivity activity) {
        // The tutorial lives in the editor fragment's child manager, so looking it up in the
        // activity's manager would not find it.
        return (DialogFragment) AppHarness.editor(activity).getChildFragmentManager().findFragmentByTag("FRAGMENT_KEY_TUTORIAL");
    }

    @Test
    public void backOnAProjectAsksToResetAndBackOnAnEmptyEditorLeaves() throws Exception {
        Intent open = new Intent(Intent.ACTION_VIEW).setDataAndType(
                Uri.fromFile(AppHarness.video("opened.mp4", 3000, 640, 360)), "video/mp4");
        // Opened by a VIEW intent through OpenFilesTest's resolution path, so the timeline holds
        // one clip before Back.
        MainActivity activity = OpenFilesTest.open(open);
        assertEquals(1, OpenFilesTest.clipCount(activity));

        activity.onBackPressed();
        AppHarness.idle();
        // The reset question is an AlertDialog, and the activity stays alive while it is open.
        android.app.AlertDialog reset = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(reset.isShowing());
        assertFalse(activity.isFinishing());
        // Confirming the reset empties the project and brings back the start-work hint.
        AppHarness.tap(reset.getButton(Dialog.BUTTON_POSITIVE));
        AppHarness.idle();
        assertTrue(activity.findViewById(R.id.text_start_work).isShown());

        // On an empty editor, Back finishes the activity at once, with no dialog.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
