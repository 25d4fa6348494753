package com.pritetia.mobile.movaviclips;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.pritetia.mobile.Utils.settings.UtilsInitializer;
import com.pritetia.mobile.billingmanager.BillingManager;
import com.pritetia.mobile.movaviclips.activities.main.MainActivity;
import com.pritetia.mobile.movaviclips.editor.VideoEditorFragment;
import com.pritetia.mobile.notification.ActivityTracker;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import views.promo.PromoBusinessDialogManager;
import views.stickers.StickerSheetView;

/** What the jobs' tests share: the app started from its launcher, waiting for it, and media files. */
public final class AppHarness {

    /** A device's content provider as a test fills it: it answers queries; the rest does nothing unless a subclass says. */
    public abstract static class QueryProvider extends ContentProvider {
        /**
         * Returning true reports the provider as loaded.
         */
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
    private AppHarness() {
    }

    /**
     * Ends this test's "process": under Robolectric every test starts a new application in the same
     * JVM, and the app's process-wide singletons would outlive the test's application.
     */
    public static void newProcess() {
        // The fields are set by name through reflection. Renaming one in the app breaks this at
        // run time, not at compile time.
        ReflectionHelpers.setStaticField(PromoBusinessDialogManager.class, "instance", null);
        ReflectionHelpers.setStaticField(UtilsInitializer.class, "instance", null);
        ReflectionHelpers.setStaticField(BillingManager.class, "instance", null);
        // Zero started activities, so the next application does not count this test's activities
        // as still running.
        ReflectionHelpers.setStaticField(ActivityTracker.class, "startedCount", 0);
        ReflectionHelpers.setStaticField(StickerSheetView.class, "lastTabShown", false);
    }

    /** Shares the files into the running editor, as another app's "share" does. */
    public static void share(MainActivity activity, File... files) throws InterruptedException {
        ArrayList<Uri> uris = new ArrayList<>();
        for (File file : files) {
            uris.add(Uri.fromFile(file));
        }
        Intent send = new Intent(Intent.ACTION_SEND_MULTIPLE).setType("*/*").putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        // onNewIntent is reached by reflection and called directly, without the pause and resume
        // Android puts around it.
        ReflectionHelpers.callInstanceMethod(activity, "onNewIntent", ReflectionHelpers.ClassParameter.from(Intent.class, send));
        idle();
    }

    /** Starts the app from the launcher and returns the editor's activity. */
    public static MainActivity startEditor() throws InterruptedException {
        MainActivity activity = (MainActivity) StartApp.launch(MainActivity.class);
        idle();
        return activity;
    }

    public static VideoEditorFragment editor(MainActivity activity) {
        return (VideoEditorFragment) activity.getSupportFragmentManager().findFragmentByTag("FRAGMENT_KEY_TIMELINE");
    }

    /** Lets the main looper and the app's worker threads run until things settle. */
    public static void idle() throws InterruptedException {
        // Ten rounds of idling with 20 ms sleeps give worker threads about 200 ms to post results
        // to the main looper.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // This runs whatever the last sleep let them post.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles until the condition holds, or fails after a few seconds. */
    public static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // The condition is checked before each round. 250 rounds of 20 ms is at least 5 s.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        if (!condition.getAsBoolean()) {
            throw new AssertionError("condition not reached");
        }
    }

    public static void tap(View view) {
        // The click listener runs at once, and the idle runs what it posted. Results from worker
        // threads still need idle().
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A photo file (PNG) of the given size. */
    public static File photo(String name, int width, int height) throws IOException {
        // A file with the same name is overwritten.
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** A video file whose duration and frame size the device's metadata retriever reports. */
    public static File video(String name, long durationMs, int width, int height) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // These bytes are no video. Only the metadata registered below for this exact path
            // makes the retriever report one.
            out.write(new byte[1024]);
        }
        String path = file.getAbsolutePath();
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(durationMs));
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, String.valueOf(width));
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, String.valueOf(height));
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO, "yes");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO, "yes");
        return file;
    }
}
