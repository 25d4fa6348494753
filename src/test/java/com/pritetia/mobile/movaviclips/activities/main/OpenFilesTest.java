/*
 * Drives MainActivity the way another app's VIEW, SEND or SEND_MULTIPLE intent would. open
 * resolves the intent through the package manager, starts the matching activity and idles, and
 * clipCount waits for the timeline model and counts its clips. SharedFiles serves as another app's
 * content provider, answering path queries from a static map that setUp clears and registers under
 * the authority files.other before each test.
 */
package com.pritetia.mobile.movaviclips.activities.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import androidx.test.platform.app.InstrumentationRegistry;

import com.pritetia.mobile.movaviclips.AppHarness;
import com.pritetia.mobile.movaviclips.StartApp;
import com.pritetia.videoclip.movaviclips.soloop.R;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import Model.TimelineModel;


/** Files opened or shared into the app from another app (VIEW, SEND, SEND_MULTIPLE). */
@RunWith(RobolectricTestRunner.class)
public class OpenFilesTest {

    /** Another app's files: a content address gives the file's path when it has one. */
    public static class SharedFiles extends AppHarness.QueryProvider {
        static final Map<String, File> paths = new HashMap<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Columns come from the caller's projection, and the row added below holds one value,
            // so the query must ask for exactly one column, since MatrixCursor rejects a row whose
            // length differs from its column count.
            MatrixCursor cursor = new MatrixCursor(projection);
            File file = paths.get(uri.getLastPathSegment());
            // An unknown segment such as "gone" yields a row with a null path rather than an empty
            // cursor.
            cursor.addRow(new Object[] {file == null ? null : file.getAbsolutePath()});
            return cursor;
        }
    }

    @Before
    public void setUp() {
        SharedFiles.paths.clear();
        Robolectric.setupContentProvider(SharedFiles.class, "files.other");
    }

    @After
    public void newProcess() {
        // the next test starts a new application in this process
        AppHarness.newProcess();
    }

    /** Android starts the activity whose intent filter takes the intent, as a tap in another app does. */
    static MainActivity open(Intent intent) throws InterruptedException {
        // resolveActivity returns null when no intent filter takes the intent, so a wrong action
        // or type fails here with a NullPointerException.
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo;
        intent.setComponent(new ComponentName(info.packageName, info.name));
        MainActivity activity = (MainActivity) StartApp.start(intent, MainActivity.class);
        // Idles so the work the activity posts while handling its intent has run before the caller
        // inspects it.
        AppHarness.idle();
        return activity;
    }

    static int clipCount(MainActivity activity) throws InterruptedException {
        TimelineModel model = (TimelineModel) AppHarness.editor(activity).getTimelineModel();
        // Waits for the model to finish loading so the count reflects the finished timeline.
        AppHarness.waitFor(model::isReady);
        // getSplits has one more entry than there are clips, so two clips come back as three
        // splits and a count of 2.
        return model.getSplits().length - 1;
    }

    @Test
    public void sharedFilesStartAProjectWithThem() throws Exception {
        File video = AppHarness.video("shared.mp4", 4000, 640, 360);
        SharedFiles.paths.put("photo", AppHarness.photo("shared.png", 320, 240));
        ArrayList<Uri> uris = new ArrayList<>(Arrays.asList(Uri.fromFile(video), Uri.parse("content://files.other/photo")));
        Intent share = new Intent(Intent.ACTION_SEND_MULTIPLE).setType("video/*").putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);

        MainActivity activity = open(share);

        // Both items become clips: the local video and the photo whose path SharedFiles returns.
        assertEquals(2, clipCount(activity));
        assertFalse(activity.findViewById(R.id.text_start_work).isShown());
    }

    @Test
    public void anUnreadableFileOpensAnEmptyEditorAndBytesSharedLaterAreCopiedIn() throws Exception {
        // a copy left by an earlier run goes at the start
        File cache = RuntimeEnvironment.getApplication().getExternalCacheDir();
        // createNewFile returns false if the file already exists, so this also asserts that the
        // cache held no such file beforehand.
        assertTrue(new File(cache, "copied_earlier.jpg").createNewFile());
        // Neither address is readable: "gone" has no entry in SharedFiles, so its path comes back
        // null, and gone.mp4 is never created.
        ArrayList<Uri> gone = new ArrayList<>(Arrays.asList(Uri.parse("content://files.other/gone"), Uri.fromFile(new File(cache, "gone.mp4"))));
        MainActivity activity = open(new Intent(Intent.ACTION_SEND_MULTIPLE).setType("video/*").putParcelableArrayListExtra(Intent.EXTRA_STREAM, gone));
        // With nothing readable, the editor stays on the empty start screen.
        assertTrue(activity.findViewById(R.id.text_start_work).isShown());

        Uri picture = Uri.parse("content://files.other/picture");
        byte[] bytes = Files.readAllBytes(AppHarness.photo("picture.png", 320, 240).toPath());
        // The shadowed content resolver serves these bytes when the app opens picture, while
        // SharedFiles holds no path for it.
        shadowOf(activity.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(bytes));
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, picture);
        // the activity runs as a single task: Android pauses it, hands it the new intent and resumes it
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.runOnMainSync(() -> {
            instrumentation.callActivityOnPause(activity);
            instrumentation.callActivityOnNewIntent(activity, send);
            instrumentation.callActivityOnResume(activity);
        });
        AppHarness.idle();

        // The earlier share added no clips, so the single clip is the shared picture.
        assertEquals(1, clipCount(activity));
        // The filter matches the copied_ prefix and the .jpg suffix, and only one match is
        // expected even though copied_earlier.jpg was created above.
        String[] copies = activity.getExternalCacheDir().list((dir, name) -> name.startsWith("copied_") && name.endsWith(".jpg"));
        assertEquals(1, copies.length);
    }
}
