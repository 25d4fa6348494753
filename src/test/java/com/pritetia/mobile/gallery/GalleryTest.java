/*
 * Tests the media gallery the editor opens for picking videos and photos, against MediaIndex, an
 * in-memory content provider registered under the media authority. Each test indexes files with
 * index, starts the editor, opens the gallery through open or another editor button, and waits
 * with waitLoaded until the loader is gone and no cell is loading. settle then runs two seconds of
 * main-looper time so animations end. Assertions read cell statuses, per-row texts gathered
 * through cells and texts, the action bar, and the timeline model's clip count and duration.
 * MediaIndex.rows is static, so setUp clears it, and tearDown resets the app harness.
 */
package com.pritetia.mobile.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pritetia.mobile.gallery.cache.CacheEntry;
import com.pritetia.mobile.gallery.contract.view.ItemView;
import com.pritetia.mobile.gallery.folderview.GalleryFragment;
import com.pritetia.mobile.movaviclips.AppHarness;
import com.pritetia.mobile.movaviclips.activities.main.MainActivity;
import com.pritetia.mobile.movaviclips.editor.VideoEditorFragment;
import com.pritetia.videoclip.movaviclips.soloop.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import Model.TimelineModel;

/** The gallery's jobs, reached from the editor's create-project button. */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    /**
     * Content URIs of external video and image media; MediaIndex keys its rows by their path.
     */
    static final Uri VIDEOS = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
    public static final Uri IMAGES = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    /**
     * Seconds since the epoch, the unit index stores in DATE_MODIFIED and DATE_ADDED.
     */
    public static final long NOW = System.currentTimeMillis() / 1000;
    /**
     * 365 days back, so media dated this way falls into a different date group than NOW.
     */
    static final long LAST_YEAR = NOW - 365L * 24 * 3600;

    /** The device's media index: the rows a test puts, queried and deleted by the gallery. */
    public static class MediaIndex extends AppHarness.QueryProvider {
        /**
         * Each row is {table path, id, ContentValues}; insert appends rows and delete removes
         * them.
         */
        public static final List<Object[]> rows = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Object[] row : rows) {
                ContentValues values = (ContentValues) row[2];
                // A row matches when its table path equals the queried URI's path and, if a
                // selection is given, its DATA equals the first argument; the selection text
                // itself is never parsed.
                if (row[0].equals(uri.getPath()) && (selection == null
                        || args[0].equals(values.getAsString(MediaStore.MediaColumns.DATA)))) {
                    Object[] out = new Object[projection.length];
                    for (int i = 0; i < out.length; i++) {
                        // _ID comes from the row's id; every other column is looked up in its
                        // values and is null when absent.
                        out[i] = MediaStore.MediaColumns._ID.equals(projection[i]) ? row[1] : values.get(projection[i]);
                    }
                    cursor.addRow(out);
                }
            }
            // Lets cursors observe the URI, so a later insert's notifyChange can make the gallery
            // query again.
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Ids count the rows, so the first insert gets 1 and the second gets 2.
            long id = rows.size() + 1;
            rows.add(new Object[] {uri.getPath(), id, values});
            getContext().getContentResolver().notifyChange(uri, null);
            // Returns the table URI with the id appended, the form delete parses.
            return ContentUris.withAppendedId(uri, id);
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Drops the last path segment to get the table path, e.g. "/external/video/media/3"
            // becomes "/external/video/media".
            String table = uri.getPath().substring(0, uri.getPath().lastIndexOf('/'));
            boolean removed = rows.removeIf(row -> row[0].equals(table) && row[1].equals(ContentUris.parseId(uri)));
            getContext().getContentResolver().notifyChange(uri, null);
            // Reports one row when any row was removed, otherwise zero.
            return removed ? 1 : 0;
        }
    }

    @After
    public void tearDown() {
        // the app's process-wide singletons would outlive this test's application
        AppHarness.newProcess();
    }

    @Before
    public void setUp() {
        // The rows are static, so they are cleared before each test.
        MediaIndex.rows.clear();
        // "media" is the MediaStore authority, so the app's media queries reach MediaIndex.
        Robolectric.setupContentProvider(MediaIndex.class, "media");
    }

    public static File index(Uri uri, File file, long seconds) {
        // Indexes the file's path with both its modified and its added date set to the given
        // seconds, inserting through the resolver so observers are notified.
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        values.put(MediaStore.MediaColumns.DATE_MODIFIED, seconds);
        values.put(MediaStore.MediaColumns.DATE_ADDED, seconds);
        RuntimeEnvironment.getApplication().getContentResolver().insert(uri, values);
        return file;
    }

    /** Taps the create-project button and the insert choice's button; returns the gallery's view, not yet loaded. */
    static View open(MainActivity activity, int choice) {
        AppHarness.tap(activity.findViewById(R.id.button_create_project));
        DialogFragment dialog = (DialogFragment) AppHarness.editor(activity).getChildFragmentManager()
                .findFragmentByTag("INSERT_CHOICE_FRAGMENT_KEY");
        // Clicks the dialog's button with the choice id, such as button_video or button_photo.
        dialog.getDialog().findViewById(choice).performClick();
        // The view is returned before any loading wait, so its loader is still visible.
        return gallery(activity).getView();
    }

    static GalleryFragment gallery(MainActivity activity) {
        Fragment top = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        return top instanceof GalleryFragment ? (GalleryFragment) top : null;
    }

    /** Idles until the media is listed and every visible preview has loaded (or failed). */
    static void waitLoaded(View gallery) throws InterruptedException {
        // Done when the loader is not visible and no cell in the item list reports LOADING; READY
        // and CORRUPTED both count as finished.
        AppHarness.waitFor(() -> gallery.findViewById(R.id.loader).getVisibility() != View.VISIBLE
                && cells(gallery.findViewById(R.id.item_recyclerView)).stream()
                .noneMatch(cell -> ((ItemView) cell).getStatus() == ItemView.ItemStatus.LOADING));
    }

    /** Lets the animations end. */
    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    static List<View> cells(RecyclerView list) {
        List<View> cells = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Header rows are not ItemViews, so only media cells are returned, in layout order.
            if (list.getChildAt(i) instanceof ItemView) {
                cells.add(list.getChildAt(i));
            }
        }
        return cells;
    }

    static List<String> texts(ViewGroup list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(id);
            if (text != null) {
                // A hidden text counts as "", so a list of counters keeps one entry for each row
                // that has the id.
                texts.add(text.getVisibility() == View.VISIBLE ? text.getText().toString() : "");
            }
        }
        return texts;
    }

    static int clipCount(MainActivity activity) {
        // The splits include both ends of the timeline, so one clip gives two splits and a count
        // of one.
        return ((TimelineModel) AppHarness.editor(activity).getTimelineModel()).getSplits().length - 1;
    }

    @Test
    public void opensTheVideoGalleryWithTheMediaGroupedByDate() throws Exception {
        index(VIDEOS, AppHarness.video("old.mp4", 5000, 640, 360), LAST_YEAR);
        MainActivity activity = AppHarness.startEditor();
        index(VIDEOS, AppHarness.video("new.mp4", 3000, 640, 360), System.currentTimeMillis() / 1000);

        View gallery = open(activity, R.id.button_video);
        // Checked right after opening, before the media are loaded.
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.loader).getVisibility());
        assertEquals("Videos", activity.getSupportActionBar().getTitle());
        TabLayout tabs = gallery.findViewById(R.id.tab_layout);
        assertEquals("Videos", tabs.getTabAt(0).getText());
        assertEquals("Folders", tabs.getTabAt(1).getText());

        waitLoaded(gallery);
        RecyclerView items = gallery.findViewById(R.id.item_recyclerView);
        List<String> headers = texts(items, R.id.headerText);
        // One header per date group: one for the new video today and one for the old video a year
        // back.
        assertEquals(2, headers.size());
        assertEquals("Today", headers.get(0));
        // Newest first: the 3 s new.mp4 comes before the 5 s old.mp4.
        assertEquals(List.of("0:03.0", "0:05.0"), texts(items, R.id.durationLabel));
        // The help stays hidden because media exist.
        assertEquals(View.INVISIBLE, gallery.findViewById(R.id.container_help).getVisibility());

        // the multi-select tooltip shows until the user closes it, once
        ViewGroup tooltip = gallery.findViewById(R.id.tooltip_multi_select);
        assertEquals(View.VISIBLE, tooltip.getVisibility());
        // Child 1 of the tooltip serves as its close control.
        AppHarness.tap(tooltip.getChildAt(1));
        assertEquals(View.INVISIBLE, tooltip.getVisibility());
        activity.onBackPressed();
        AppHarness.idle();
        gallery = open(activity, R.id.button_video);
        waitLoaded(gallery);
        // Closing it once keeps it hidden after the gallery is reopened.
        assertEquals(View.INVISIBLE, gallery.findViewById(R.id.tooltip_multi_select).getVisibility());
    }

    @Test
    public void selectsAndDeselectsInOrderInTheGridAndInAFolder() throws Exception {
        for (int i = 0; i < 3; i++) {
            // Dates NOW, NOW−1 and NOW−2 list p0, p1 and p2 in that order, newest first.
            index(IMAGES, AppHarness.photo("p" + i + ".png", 64, 48), NOW - i);
        }
        MainActivity activity = AppHarness.startEditor();
        View gallery = open(activity, R.id.button_photo);
        waitLoaded(gallery);
        RecyclerView items = gallery.findViewById(R.id.item_recyclerView);
        View complete = gallery.findViewById(R.id.button_complete);
        TextView count = gallery.findViewById(R.id.text_complete_sub_title);
        // A positive translationY means the complete button sits out of view while nothing is
        // selected.
        assertTrue(complete.getTranslationY() > 0);

        List<View> cells = cells(items);
        AppHarness.tap(cells.get(2));
        AppHarness.tap(cells.get(0));
        settle();
        // The counters give the order of selection: cell 2 was picked first and cell 0 second,
        // while cell 1 stays "".
        assertEquals(List.of("2", "", "1"), texts(items, R.id.text_counter));
        assertEquals(0f, complete.getTranslationY(), 0f);
        assertEquals("Selected: 2", count.getText().toString());

        AppHarness.tap(cells(items).get(2));
        // Deselecting the first pick renumbers the remaining one to 1.
        assertEquals(List.of("1", "", ""), texts(items, R.id.text_counter));
        assertEquals("Selected: 1", count.getText().toString());

        // inside the folder: the same selection, and more
        TabLayout tabs = gallery.findViewById(R.id.tab_layout);
        // The tab layout's first child holds the tab views, and its child 1 is the Folders tab.
        AppHarness.tap(((ViewGroup) tabs.getChildAt(0)).getChildAt(1));
        RecyclerView folders = gallery.findViewById(R.id.folder_recyclerView);
        // The folder's counter shows how many of its items are selected.
        assertEquals(List.of("1"), texts(folders, R.id.selected_item_counter));
        AppHarness.tap(folders.getChildAt(0));
        settle();
        RecyclerView content = gallery.findViewById(R.id.folder_content_recyclerView);
        AppHarness.waitFor(() -> cells(content).size() == 3);
        AppHarness.tap(cells(content).get(1));
        // Inside the folder the earlier pick keeps 1 and the new pick gets 2.
        assertEquals(List.of("1", "2", ""), texts(content, R.id.text_counter));
        assertEquals("Selected: 2", count.getText().toString());
        AppHarness.tap(cells(content).get(0));
        AppHarness.tap(cells(content).get(1));
        settle();
        assertEquals(List.of("", "", ""), texts(content, R.id.text_counter));
        // With nothing selected the complete button slides out again.
        assertTrue(complete.getTranslationY() > 0);
    }

    @Test
    public void submitsTheSelectedFilesThatStillExistAndCancelReturnsToTheEditor() throws Exception {
        index(VIDEOS, AppHarness.video("kept.mp4", 4000, 640, 360), NOW);
        File gone = index(VIDEOS, AppHarness.video("gone.mp4", 2000, 640, 360), NOW - 60);
        MainActivity activity = AppHarness.startEditor();
        View gallery = open(activity, R.id.button_video);
        waitLoaded(gallery);
        RecyclerView items = gallery.findViewById(R.id.item_recyclerView);
        AppHarness.tap(cells(items).get(1));
        AppHarness.tap(cells(items).get(0));
        settle();
        // Deleted after it was selected, so the submit must skip it.
        assertTrue(gone.delete());

        AppHarness.tap(gallery.findViewById(R.id.button_complete));
        // Only kept.mp4 becomes a clip.
        AppHarness.waitFor(() -> clipCount(activity) == 1);
        assertEquals(null, gallery(activity));
        // Durations are in microseconds: the 4 s clip gives 4000000.
        assertEquals(4000000L, ((TimelineModel) AppHarness.editor(activity).getTimelineModel()).getDuration());
        // the editor has its bar back
        assertTrue(activity.getSupportActionBar().getCustomView().findViewById(R.id.menu_save).isShown());

        // the menu's cancel leaves the gallery with nothing added
        open(activity, R.id.button_photo);
        AppHarness.idle();
        // The gallery's menu cancel.
        AppHarness.tap(activity.findViewById(R.id.menu_cancel));
        assertEquals(null, gallery(activity));
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof VideoEditorFragment);
        // Only the clip from before remains.
        assertEquals(1, clipCount(activity));
    }

    @Test
    public void listsFoldersWithCoverAndOpensAndClosesOne() throws Exception {
        // Photos go under the app's external files directory, and a subdirectory forms a folder of
        // its own.
        File camera = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "Holidays");
        assertTrue(camera.mkdirs());
        index(IMAGES, AppHarness.photo("Holidays/a.png", 40, 40), NOW);
        index(IMAGES, AppHarness.photo("Holidays/b.png", 40, 40), NOW - 1);
        // c.png sits outside Holidays and gives the second folder.
        index(IMAGES, AppHarness.photo("c.png", 40, 40), LAST_YEAR);
        MainActivity activity = AppHarness.startEditor();
        View gallery = open(activity, R.id.button_photo);
        waitLoaded(gallery);
        TabLayout tabs = gallery.findViewById(R.id.tab_layout);
        AppHarness.tap(((ViewGroup) tabs.getChildAt(0)).getChildAt(1));
        RecyclerView folders = gallery.findViewById(R.id.folder_recyclerView);
        // Waits until both folders are bound and both covers are shown.
        AppHarness.waitFor(() -> folders.getChildCount() == 2
                && folders.getChildAt(0).findViewById(R.id.image_preview).getVisibility() == View.VISIBLE
                && folders.getChildAt(1).findViewById(R.id.image_preview).getVisibility() == View.VISIBLE);
        assertEquals("Holidays", texts(folders, R.id.folder_name).get(0));
        assertEquals(List.of("", ""), texts(folders, R.id.selected_item_counter));

        AppHarness.tap(folders.getChildAt(0));
        settle();
        View folder = gallery.findViewById(R.id.folder_content_view);
        // The folder's content view slides in to translationX 0.
        assertEquals(0f, folder.getTranslationX(), 0f);
        View bar = activity.getSupportActionBar().getCustomView();
        assertEquals("Holidays", ((TextView) bar.findViewById(R.id.action_bar_folder_name)).getText().toString());
        // The counter gives the folder's item count with the kind of media.
        assertEquals("2 photos", ((TextView) bar.findViewById(R.id.action_bar_folder_counter)).getText().toString());
        assertEquals(2, cells(gallery.findViewById(R.id.folder_content_recyclerView)).size());

        activity.onBackPressed();
        settle();
        // Back slides the content view out by the gallery's width and restores the title, leaving
        // the gallery open.
        assertEquals(gallery.getWidth(), folder.getTranslationX(), 1f);
        assertEquals("Photos", activity.getSupportActionBar().getTitle());
        assertNotNull(gallery(activity));
    }

    @Test
    public void deletesAFileFromItsCellAfterTheConfirmation() throws Exception {
        File first = index(VIDEOS, AppHarness.video("first.mp4", 4000, 640, 360), NOW);
        index(VIDEOS, AppHarness.video("second.mp4", 2000, 640, 360), NOW - 60);
        MainActivity activity = AppHarness.startEditor();
        View gallery = open(activity, R.id.button_video);
        waitLoaded(gallery);
        RecyclerView items = gallery.findViewById(R.id.item_recyclerView);

        // Cell 0 is first.mp4, the newer of the two.
        AppHarness.tap(cells(items).get(0).findViewById(R.id.deleteVideoButton));
        AlertDialog dialog = deleteDialog(activity);
        assertEquals("Delete video?", ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        // The negative button keeps the file and both cells.
        AppHarness.tap(dialog.getButton(AlertDialog.BUTTON_NEGATIVE));
        assertTrue(first.exists());
        assertEquals(2, cells(items).size());

        AppHarness.tap(cells(items).get(0).findViewById(R.id.deleteVideoButton));
        AppHarness.tap(deleteDialog(activity).getButton(AlertDialog.BUTTON_POSITIVE));
        // The positive button deletes the file and its index row, after which the list holds only
        // second.mp4.
        AppHarness.waitFor(() -> cells(items).size() == 1);
        assertFalse(first.exists());
        assertEquals(1, MediaIndex.rows.size());
        assertEquals(List.of("0:02.0"), texts(items, R.id.durationLabel));
    }

    static AlertDialog deleteDialog(MainActivity activity) {
        // The confirmation is a dialog fragment on the gallery's child fragment manager under this
        // tag.
        DialogFragment dialog = (DialogFragment) gallery(activity).getChildFragmentManager()
                .findFragmentByTag("ITEM_DELETE_DIALOG_TAG");
        return (AlertDialog) dialog.getDialog();
    }

    @Test
    public void makesThumbnailsCachesThemAndClassifiesFailures() throws Exception {
        File clip = index(VIDEOS, AppHarness.video("clip.mp4", 4000, 640, 360), NOW);
        File broken = new File(clip.getParentFile(), "broken.mp4");
        // Three bytes are not a video, so this cell ends up CORRUPTED.
        Files.write(broken.toPath(), new byte[] {1, 2, 3});
        index(VIDEOS, broken, NOW - 60);
        MainActivity activity = AppHarness.startEditor();
        View gallery = open(activity, R.id.button_video);
        waitLoaded(gallery);
        RecyclerView items = gallery.findViewById(R.id.item_recyclerView);
        List<View> cells = cells(items);
        assertEquals(ItemView.ItemStatus.READY, ((ItemView) cells.get(0)).getStatus());
        assertEquals(ItemView.ItemStatus.CORRUPTED, ((ItemView) cells.get(1)).getStatus());
        // Only the good clip has a cached thumbnail, serialized as a CacheEntry.
        File[] thumbs = new File(activity.getCacheDir(), "thumbs").listFiles();
        assertEquals(1, thumbs.length);
        try (ObjectInputStream input = new ObjectInputStream(new FileInputStream(thumbs[0]))) {
            CacheEntry entry = (CacheEntry) input.readObject();
            assertEquals(4000000L, entry.getTimestamp());
            // The cached thumbnail is 200 pixels wide.
            assertEquals(200, entry.getBitmap().getWidth());
        }

        // the damaged one is refused; the good one is redrawn from the cache once its file is gone
        AppHarness.tap(cells.get(1));
        // Tapping a corrupted video only shows this toast.
        assertEquals("This video is damaged and cannot be added.", ShadowToast.getTextOfLatestToast());
        // With the file gone the cell still shows READY, drawn from the cache.
        assertTrue(clip.delete());
        AppHarness.tap(cells.get(0));
        AppHarness.idle();
        assertEquals(ItemView.ItemStatus.READY, ((ItemView) cells(items).get(0)).getStatus());
        // The damaged cell shows no duration.
        assertEquals(List.of("0:04.0", ""), texts(items, R.id.durationLabel));
    }

    @Test
    public void photoPreviewsComeFromGlideAndAPhotoThatFailsIsRefused() throws Exception {
        index(IMAGES, AppHarness.photo("photo.png", 640, 480), NOW);
        // Indexed but deleted from disk, so its preview fails.
        File vanished = index(IMAGES, AppHarness.photo("vanished.png", 64, 64), NOW - 1);
        assertTrue(vanished.delete());
        MainActivity activity = AppHarness.startEditor();
        View gallery = open(activity, R.id.button_photo);
        waitLoaded(gallery);
        List<View> cells = cells(gallery.findViewById(R.id.item_recyclerView));
        assertEquals(ItemView.ItemStatus.READY, ((ItemView) cells.get(0)).getStatus());
        Drawable preview = ((ImageView) cells.get(0).findViewById(R.id.image_preview)).getDrawable();
        // The Glide preview of the 640×480 photo is 200 by 200.
        assertEquals(200, preview.getIntrinsicWidth());
        assertEquals(200, preview.getIntrinsicHeight());
        assertEquals(ItemView.ItemStatus.CORRUPTED, ((ItemView) cells.get(1)).getStatus());

        AppHarness.tap(cells.get(1));
        settle();
        assertEquals("This photo is damaged and cannot be added.", ShadowToast.getTextOfLatestToast());
        // The photo is refused, and the complete button stays hidden.
        assertTrue(gallery.findViewById(R.id.button_complete).getTranslationY() > 0);
    }

    @Test
    public void anEmptyPhotoGalleryShowsHelpThenListsNewMediaAndAddsPhotosAsClips() throws Exception {
        MainActivity activity = AppHarness.startEditor();
        View gallery = open(activity, R.id.button_photo);
        waitLoaded(gallery);
        // With no media indexed, the help shows with its title and the tooltip does not.
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.container_help).getVisibility());
        assertEquals("No photos", ((TextView) gallery.findViewById(R.id.text_help_title)).getText().toString());
        assertEquals(View.INVISIBLE, gallery.findViewById(R.id.tooltip_multi_select).getVisibility());

        // Inserted after loading; the insert's change notification makes the gallery list it.
        index(IMAGES, AppHarness.photo("late.png", 64, 64), NOW);
        RecyclerView items = gallery.findViewById(R.id.item_recyclerView);
        AppHarness.waitFor(() -> cells(items).size() == 1);
        waitLoaded(gallery);
        assertEquals(View.INVISIBLE, gallery.findViewById(R.id.container_help).getVisibility());
        AppHarness.tap(cells(items).get(0));
        settle();
        AppHarness.tap(gallery.findViewById(R.id.button_complete));
        AppHarness.waitFor(() -> clipCount(activity) == 1);
        assertEquals(null, gallery(activity));
    }

    @Test
    public void theLogoSheetsAddButtonOpensTheLogoGalleryAndItsChoiceBecomesALogo() throws Exception {
        index(IMAGES, AppHarness.photo("brand.png", 120, 60), NOW);
        MainActivity activity = AppHarness.startEditor();
        // The project gets a clip before the logo sheet is opened.
        AppHarness.editor(activity).addFiles(List.of(AppHarness.video("clip.mp4", 3000, 640, 360)));
        AppHarness.waitFor(() -> clipCount(activity) == 1);
        AppHarness.tap(activity.findViewById(R.id.button_logo));
        AppHarness.idle();
        // The empty logo sheet's add button opens the gallery with the title "Add logo".
        AppHarness.tap(activity.findViewById(R.id.button_logo_add_to_empty));
        View gallery = gallery(activity).getView();
        assertEquals("Add logo", ((TextView) gallery.findViewById(R.id.text_complete_title)).getText().toString());
        waitLoaded(gallery);
        AppHarness.tap(cells(gallery.findViewById(R.id.item_recyclerView)).get(0));
        settle();
        AppHarness.tap(gallery.findViewById(R.id.button_complete));
        File logos = new File(activity.getFilesDir(), "scaled_logos");
        // Done when the gallery closes and one scaled logo file is written.
        AppHarness.waitFor(() -> gallery(activity) == null && logos.list().length == 1);
        // The logo adds no clip.
        assertEquals(1, clipCount(activity));
    }

    @Test
    public void theLastOpenedFolderReopensAndClosesWhenItsLastItemIsDeleted() throws Exception {
        // The Trip folder holds one photo, and other.png gives the second folder.
        assertTrue(new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "Trip").mkdirs());
        File only = index(IMAGES, AppHarness.photo("Trip/only.png", 40, 40), NOW);
        index(IMAGES, AppHarness.photo("other.png", 40, 40), LAST_YEAR);
        MainActivity activity = AppHarness.startEditor();
        View gallery = open(activity, R.id.button_photo);
        waitLoaded(gallery);
        TabLayout tabs = gallery.findViewById(R.id.tab_layout);
        AppHarness.tap(((ViewGroup) tabs.getChildAt(0)).getChildAt(1));
        AppHarness.tap(((RecyclerView) gallery.findViewById(R.id.folder_recyclerView)).getChildAt(0));
        settle();
        RecyclerView content = gallery.findViewById(R.id.folder_content_recyclerView);
        AppHarness.waitFor(() -> cells(content).size() == 1);
        AppHarness.tap(cells(content).get(0));
        settle();
        AppHarness.tap(gallery.findViewById(R.id.button_complete));
        AppHarness.waitFor(() -> clipCount(activity) == 1);

        // Reopening after the submit shows the last opened folder already slid in.
        View reopened = open(activity, R.id.button_photo);
        waitLoaded(reopened);
        settle();
        View folder = reopened.findViewById(R.id.folder_content_view);
        assertEquals(0f, folder.getTranslationX(), 0f);
        RecyclerView reopenedContent = reopened.findViewById(R.id.folder_content_recyclerView);
        AppHarness.waitFor(() -> cells(reopenedContent).size() == 1);

        AppHarness.tap(cells(reopenedContent).get(0).findViewById(R.id.button_delete));
        AppHarness.tap(deleteDialog(activity).getButton(AlertDialog.BUTTON_POSITIVE));
        // After the delete the main grid holds only other.png.
        AppHarness.waitFor(() -> cells(reopened.findViewById(R.id.item_recyclerView)).size() == 1);
        settle();
        assertFalse(only.exists());
        // Deleting Trip's only photo closes the folder and brings back the photo grid and its
        // title.
        assertEquals(reopened.getWidth(), folder.getTranslationX(), 1f);
        assertEquals("Photos", activity.getSupportActionBar().getTitle());
    }

    @Test
    public void theTimelinesAddButtonOpensTheGalleryInAddModeAndItsChoiceIsInserted() throws Exception {
        index(VIDEOS, AppHarness.video("more.mp4", 2000, 640, 360), NOW);
        MainActivity activity = AppHarness.startEditor();
        AppHarness.editor(activity).addFiles(List.of(AppHarness.video("first.mp4", 3000, 640, 360)));
        AppHarness.waitFor(() -> clipCount(activity) == 1);
        // The timeline's add button shows the same insert choice dialog as create-project.
        AppHarness.tap(activity.findViewById(R.id.button_split_add));
        DialogFragment choice = (DialogFragment) AppHarness.editor(activity).getChildFragmentManager()
                .findFragmentByTag("INSERT_CHOICE_FRAGMENT_KEY");
        choice.getDialog().findViewById(R.id.button_video).performClick();
        View gallery = gallery(activity).getView();
        // In this mode the complete button's title is "Add to project".
        assertEquals("Add to project", ((TextView) gallery.findViewById(R.id.text_complete_title)).getText().toString());
        waitLoaded(gallery);
        AppHarness.tap(cells(gallery.findViewById(R.id.item_recyclerView)).get(0));
        settle();
        AppHarness.tap(gallery.findViewById(R.id.button_complete));
        AppHarness.waitFor(() -> clipCount(activity) == 2);
        // The 3 s clip plus the 2 s one gives 5000000 µs.
        assertEquals(5000000L, ((TimelineModel) AppHarness.editor(activity).getTimelineModel()).getDuration());
    }
}
