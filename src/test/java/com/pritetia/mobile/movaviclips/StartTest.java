/*
 * Starts the app through the harness and checks that the editor comes up with an empty project.
 * The start-work hint with its label text, the create-project button, the timeline and the action
 * bar's save item are all present, and each test ends by resetting the process state through
 * AppHarness.newProcess.
 */
package com.pritetia.mobile.movaviclips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.pritetia.mobile.movaviclips.activities.main.MainActivity;
import com.pritetia.videoclip.movaviclips.soloop.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Runs after each test so the next one starts a new application instead of reusing this one's
     * state.
     */
    @After
    public void endProcess() {
        AppHarness.newProcess();
    }

    @Test
    public void launcherReachesTheEditorWithAnEmptyProject() throws Exception {
        MainActivity activity = AppHarness.startEditor();

        assertNotNull(AppHarness.editor(activity));
        View hint = activity.findViewById(R.id.text_start_work);
        assertTrue(hint.isShown());
        assertEquals(activity.getString(R.string.text_label_start_work), ((TextView) hint).getText().toString());
        assertTrue(activity.findViewById(R.id.button_create_project).isShown());
        assertTrue(activity.findViewById(R.id.timeline_window).isShown());
        assertNotNull(activity.getSupportActionBar().getCustomView().findViewById(R.id.menu_save));
    }
}
