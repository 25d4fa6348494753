/*
 * Hosts one fragment container and moves the user between the timeline editor, the galleries, the
 * audio screen, preview, settings and export by swapping fragments in it. On a fresh start it
 * prepares the media core, closes duplicate launches, clears cached copies, then opens the editor
 * from shared files, a running export, a pending import or an empty project. The editor is shared
 * state: the audio screen parks it in fragmentState, preview receives its timeline model, and the
 * export callbacks look it up by tag. onClipsReset must put the editor on top before any open*
 * call, because each of those checks the top fragment and only logs and returns on a mismatch.
 * While paused, resets and chosen files are held back and replayed in onResume.
 */
package com.pritetia.mobile.movaviclips.activities.main;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.pritetia.mobile.Export.Interfaces.ExportSource;
import com.pritetia.mobile.Export.Interfaces.IExportService;
import com.pritetia.mobile.Export.service.ExportService;
import com.pritetia.mobile.Export.ui.ExportFragment2;
import com.pritetia.mobile.ProcInt.IStreamAudio;
import com.pritetia.mobile.ProcInt.IStreamVideo;
import com.pritetia.mobile.Utils.BackPressHandler;
import com.pritetia.mobile.Utils.PreferenceUtils;
import com.pritetia.mobile.Utils.ServiceUtils;
import com.pritetia.mobile.Utils.TimeRange;
import com.pritetia.mobile.Utils.settings.UtilsInitializer;
import com.pritetia.mobile.audioscreen.api.AudioScreenHost;
import com.pritetia.mobile.audioscreen.view.AudioScreenBindingFragment;
import com.pritetia.mobile.audioscreen.view.AudioScreenFragment;
import com.pritetia.mobile.gallery.contract.FileOperationListener;
import com.pritetia.mobile.gallery.folderview.GalleryFragment;
import com.pritetia.mobile.gallery.model.GalleryAction;
import com.pritetia.mobile.media_core.MediaCore;
import com.pritetia.mobile.movaviclips.navigation.PreviewHost;
import com.pritetia.mobile.movaviclips.res.settings.SettingsFragment;
import com.pritetia.mobile.movaviclips.dialogs.FeedbackDialogFragment;
import com.pritetia.mobile.movaviclips.dialogs.FeedbackDialogView;
import com.pritetia.mobile.movaviclips.dialogs.WhatsNewDialogView;
import com.pritetia.mobile.movaviclips.editor.BindingVideoEditorFragment;
import com.pritetia.mobile.movaviclips.editor.VideoEditorFragment;
import com.pritetia.mobile.movaviclips.preview.BindingPreviewFragment;
import com.pritetia.mobile.movaviclips.preview.PreviewFragment;
import com.pritetia.mobile.system.IntentParser;
import com.pritetia.mobile.system.SessionTracker;
import com.pritetia.videoclip.movaviclips.soloop.R;
import views.promo.PromoBusinessDialogManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Each navigation callback reads the fragment currently in R.id.fragment_container and acts only
 * when it has the expected type.
 */
public class MainActivity extends AppCompatActivity implements Interfaces.TimelineListener, ExportSource, AudioScreenHost, FileOperationListener, PreviewHost {

    private final static String TAG = "a";


    /**
     * Used only by restoreActiveExport to read the pending import.
     */
    private final UtilsInitializer settings = UtilsInitializer.getInstance();

    /**
     * Holds the reference to the editor fragment saved by openMusic, for addAudioTrack and
     * closeAudioScreen to read back; onClipsReset replaces it with an empty bundle, which drops
     * any saved reference.
     */
    private Bundle fragmentState;
    /**
     * True until the first onClipsReset finishes, so the feedback or what's-new dialog is
     * considered at most once per activity instance.
     */
    private boolean showPrompts = true;
    private boolean paused = false;
    private boolean pendingRefresh = false;
    /**
     * Only the latest list chosen while paused is kept; a second choice replaces it and does not
     * add to it.
     */
    private List<File> pendingFiles = Collections.emptyList();
    /**
     * Set by handleIncomingIntent so that the reset it triggers skips the what's-new dialog;
     * onClipsReset clears it.
     */
    private boolean openedFromIntent = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so the native media core is ready before the superclass
        // recreates any saved fragments.
        if (!MediaCore.isInitialized()){
            MediaCore.loadLibrary();
            MediaCore.initialize();
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Only on a fresh start, not on recreation after a configuration change, is the promo
        // dialog marked as not yet shown this session.
        if (savedInstanceState == null) {
            PromoBusinessDialogManager.getInstance().markNotShownThisSession();
        }

        if (!isTaskRoot()) {  // Android launched another instance of the root activity into an existing task
            //  so just quietly finish and go away, dropping the user back into the activity
            //  at the top of the stack (ie: the last state of this task)
            finish();
            // setFlags replaces every flag the intent had with FLAG_ACTIVITY_NEW_TASK before the
            // same intent is sent again.
            final Intent intent = getIntent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            return;
        }

        //keep external cache clean
        if (savedInstanceState == null) {
            // getExternalCacheDir returns null when external storage is unavailable, and list()
            // returns null on an I/O error, so both are checked before the loop. Only names
            // starting with "copied_" are deleted, and a failed delete is ignored.
            final File cache = getExternalCacheDir();
            if (cache != null && cache.list() != null) {
                for (String name : cache.list()) {
                    if (name.startsWith("copied_")) {
                        final File file = new File(cache, name);
                        file.delete();
                    }
                }
            }
        }
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            final boolean entryIntent = isViewOrSendIntent(intent);
            if (entryIntent) {
                // When the intent yields files, handleIncomingIntent has already reset the project
                // or deferred the reset to a service callback, so the rest of onCreate is skipped.
                // With no paths it returns false and startup goes on as usual.
                if (handleIncomingIntent(intent)) return;
            }
        }

        final Intent exportServiceIntent = new Intent(this, ExportService.class);
        // If the export service is running and the bind succeeds, the choice between the editor
        // and the export screen waits for the connection callback and onCreate returns. If the
        // service is not running or the bind fails, the code falls through to restoreActiveExport.
        if (ServiceUtils.isServiceRunning(this, ExportService.class) &&
                bindService(exportServiceIntent, new ServiceConnection() {
                    @Override
                    public void onServiceConnected(ComponentName name, IBinder service) {
                        // The binding serves only this one status query, so it is released at
                        // once.
                        unbindService(this);
                        IExportService ies = (IExportService) service;
                        if (!ies.IsRunning()) {
                            onClipsReset();
                        } else {
                            FragmentManager fm = getSupportFragmentManager();
                            FragmentTransaction tran = fm.beginTransaction();
                            // Shows the running export straight in the container with commitNow
                            // and no back stack entry, without building the editor under it.
                            tran.add(R.id.fragment_container, new ExportFragment2()).commitNow();
                        }
                    }

                    @Override
                    public void onServiceDisconnected(ComponentName name) {
                    }
                }, Context.BIND_AUTO_CREATE)) {

            return;
        }

        // restoreActiveExport returns true only after it has reset and started the import itself,
        // so the reset is not repeated here.
        if (!restoreActiveExport()) {
            onClipsReset();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        paused = false;
        // Deferred work is replayed in order: first the reset, then the files. For example, a
        // share that arrives while paused sets pendingRefresh and stores the files; here the
        // editor is rebuilt first and the files land in the new project. paused is already false,
        // so this onClipsReset call is not deferred again.
        if (pendingRefresh) {
            onClipsReset();
            pendingRefresh = false;
        }
        if (!pendingFiles.isEmpty()) {
            addVideosToProject(pendingFiles);
            pendingFiles = Collections.emptyList();
        }
        // Paired with endSession in onPause, so each resumed period counts as one session.
        SessionTracker.startSession(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
        SessionTracker.endSession(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The return value is ignored; an intent without paths changes nothing.
        if (isViewOrSendIntent(intent)) handleIncomingIntent(intent);
    }

    @Override
    public void onBackPressed() {
        final FragmentManager fm = getSupportFragmentManager();
        final Fragment fragment = fm.findFragmentById(R.id.fragment_container);
        if (fragment == null) {
            super.onBackPressed();
        } else if (!(fragment instanceof BackPressHandler) || !((BackPressHandler) fragment).onBackPressed()) {
            fm.beginTransaction().remove(fragment).commitNow();
            super.onBackPressed();
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Nothing extra is saved, so fragmentState, pendingFiles and the flags start fresh after
        // recreation.
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onClipsReset() {
        // Fragment changes are not made while the activity is paused; onResume runs the reset
        // later.
        if (paused) {
            pendingRefresh = true;
            return;
        }
        fragmentState = new Bundle();

        final FragmentManager fm = getSupportFragmentManager();
        // popBackStack only queues each pop, so executePendingTransactions then applies all of
        // them before the editor is added.
        final int size = fm.getBackStackEntryCount();
        for (int i = 0; i < size; i++) {
            fm.popBackStack();
        }
        fm.executePendingTransactions();

        int exportCount = PreferenceUtils.getInt(this, "successfull_export_count", 0);
        // Feedback is armed only at 5, 10 or 15 successful exports, and only when that milestone
        // has not been recorded yet. Example: count 10 with last shown 5 sets need_get_feedback;
        // with last shown 10 nothing changes; count 7 never arms.
        if (exportCount == 5 || exportCount == 10 || exportCount == 15) {
            if (PreferenceUtils.getInt(this, "last_feedback_shown_count", 0) != exportCount) {
                PreferenceUtils.putBoolean(this, "need_get_feedback", true);
            }
        }

        final FragmentTransaction tran = fm.beginTransaction();
        // The FRAGMENT_KEY_TIMELINE tag is what getAudioStream and getVideoStream look up.
        // Executing the transaction at once attaches the editor before the dialogs are shown and
        // before restoreActiveExport reads it by container id.
        tran.replace(R.id.fragment_container, new BindingVideoEditorFragment(), "FRAGMENT_KEY_TIMELINE").addToBackStack("start -> Timeline").commit();
        fm.executePendingTransactions();

        // Feedback takes precedence over what's new, so each reset shows at most one of them; the
        // tag lookup avoids stacking a second copy of the dialog.
        if (showPrompts && shouldShowFeedback() && fm.findFragmentByTag("FRAGMENT_KEY_FEEDBACK") == null) {
            FeedbackDialogFragment f = new FeedbackDialogView();
            f.setListener(new FeedbackDialogFragment.FeedbackListener() {
                @Override
                public void onFeedbackResult(boolean succeeded) {
                    // The need flag is cleared whatever the result. The offer stops for good after
                    // a success or once the count reaches 15, so a declined offer at 5 or 10 can
                    // come back at the next milestone.
                    PreferenceUtils.putBoolean(getApplicationContext(), "need_get_feedback", false);
                    if (succeeded || exportCount >= 15) {
                        markFeedbackShown();
                    }
                }
            });
            f.show(fm.beginTransaction(), "FRAGMENT_KEY_FEEDBACK");
            // The milestone is recorded when the dialog opens, so the same count cannot arm
            // feedback again.
            PreferenceUtils.putInt(this, "last_feedback_shown_count", exportCount);
        } else if (showPrompts && !openedFromIntent && shouldShowWhatsNew()) {
            if (fm.findFragmentByTag("FRAGMENT_KEY_WHATSNEW") == null) {
                WhatsNewDialogView f = new WhatsNewDialogView();
                f.show(fm.beginTransaction(), "FRAGMENT_KEY_WHATSNEW");
            }
        }

        showPrompts = false;
        openedFromIntent = false;
    }

    @Override
    public void onVideosChosen(List<File> files) {
        if (paused) {
            // Files chosen while paused wait for onResume, because adding them means changing
            // fragments.
            pendingFiles = files;
        } else {
            addVideosToProject(files);
            pendingFiles = Collections.emptyList();
        }
    }

    @Override
    public void onGalleryClosed() {
        popToTimeline();
    }

    @Override
    public void onPhotosChosen(List<File> files) {
        // Photos go through the same editor path as videos but are not deferred while paused.
        addVideosToProject(files);
    }

    @Override
    public void onLogosChosen(List<File> files) {
        addLogosToProject(files);
    }

    @Override
    public void openMusic() {
        final FragmentManager fm = getSupportFragmentManager();
        final Fragment fragment = fm.findFragmentById(R.id.fragment_container);
        // Audio can only be opened from the editor; any other top fragment is logged and ignored.
        if (!(fragment instanceof VideoEditorFragment)) {
            Log.e(TAG, "Transactions integrity violation detected. " +
                    "Expected: " + VideoEditorFragment.class.getSimpleName() + " but got: " + fragment);
            return;
        }

        // Store timeline state, as we're switching to another fragment
        fm.putFragment(fragmentState, "FRAGMENT_KEY_TIMELINE", fragment);

        final AudioScreenFragment target = new AudioScreenBindingFragment();
        final Bundle arguments = new Bundle();
        // The audio screen receives the editor's current timeline duration under
        // ARGUMENT_AUDIO_DESIRED_DURATION.
        arguments.putLong("ARGUMENT_AUDIO_DESIRED_DURATION", ((VideoEditorFragment) fragment).getTimelineModel().getDuration());
        target.setArguments(arguments);

        // The audio screen is added over the editor with no back stack entry, so leaving it goes
        // through addAudioTrack, closeAudioScreen, popToTimeline or the removal in onBackPressed.
        fm.beginTransaction().add(R.id.fragment_container, target).commitNow();
    }

    @Override
    public void addAudioTrack(File audioFile, TimeRange timeRange) {
        final FragmentManager fm = getSupportFragmentManager();
        final Fragment fragment = fm.findFragmentById(R.id.fragment_container);
        if (!(fragment instanceof AudioScreenFragment)) {
            Log.e(TAG, "Transactions integrity violation detected. " +
                    "Expected: " + AudioScreenFragment.class.getSimpleName() + " but got: " + fragment);
            return;
        }

        // Restore timeline state, as we're switching to another fragment
        final VideoEditorFragment target = (VideoEditorFragment) fm.getFragment(fragmentState, "FRAGMENT_KEY_TIMELINE");
        final Interfaces.MediaClip model = target.getTimelineModel();

        final Model.CustomAudioTrack newTrack = new Model.CustomAudioTrack(audioFile, timeRange);
        final List<Model.Track> audioTracks = model.getAudioTracks();
        final List<Model.Track> finalAudios = new ArrayList<>();

        // Keep the original track, if present, alongside the custom audio
        for (Model.Track track : audioTracks) {
            if (track.getType().equals("OriginalAudioTrack")) {
                finalAudios.add(track);
                newTrack.setVolume(100 - track.getVolume());
                break;
            }
        }
        finalAudios.add(newTrack);
        model.setAudioTracks(finalAudios);

        fm.beginTransaction().replace(R.id.fragment_container, target, "FRAGMENT_KEY_TIMELINE").commitNow();
        // Called after commitNow, so the editor is attached when the tuning view opens.
        target.showAudioTuning();
    }

    @Override
    public void closeAudioScreen() {
        final FragmentManager fm = getSupportFragmentManager();
        final Fragment fragment = fm.findFragmentById(R.id.fragment_container);
        if (!(fragment instanceof AudioScreenFragment)) {
            Log.e(TAG, "Transactions integrity violation detected. " +
                    "Expected: " + AudioScreenFragment.class.getSimpleName() + " but got: " + fragment);
            return;
        }

        // Restore timeline state, as we're switching to another fragment
        final VideoEditorFragment target = (VideoEditorFragment) fm.getFragment(fragmentState, "FRAGMENT_KEY_TIMELINE");
        fm.beginTransaction().replace(R.id.fragment_container, target, "FRAGMENT_KEY_TIMELINE").commitNow();
    }

    @Override
    public void openVideoGallery(int streamId) {
        final FragmentManager fm = getSupportFragmentManager();
        final Fragment fragment = fm.findFragmentById(R.id.fragment_container);
        if (!(fragment instanceof VideoEditorFragment)) {
            Log.e(TAG, "Transactions integrity violation detected. " +
                    "Expected: " + VideoEditorFragment.class.getSimpleName() + " but got: " + fragment);
            return;
        }
        // Stream 0 opens the gallery in create mode; any other stream id opens it in add mode.
        final GalleryFragment target = GalleryFragment.newInstance(streamId == 0 ? GalleryAction.VIDEO_CREATE : GalleryAction.VIDEO_ADD);
        // The gallery is added over the editor with a back stack entry, so popToTimeline or Back
        // removes it and reveals the editor.
        fm.beginTransaction().add(R.id.fragment_container, target).addToBackStack("Timeline -> VideoGallery").commit();
        fm.executePendingTransactions();
    }

    @Override
    public void openPhotoGallery(int streamId) {
        final FragmentManager fm = getSupportFragmentManager();
        final Fragment fragment = fm.findFragmentById(R.id.fragment_container);
        if (!(fragment instanceof VideoEditorFragment)) {
            Log.e(TAG, "Transactions integrity violation detected. " +
                    "Expected: " + VideoEditorFragment.class.getSimpleName() + " but got: " + fragment);
            return;
        }
        final GalleryFragment target = GalleryFragment.newInstance(streamId == 0 ? GalleryAction.PHOTO_CREATE : GalleryAction.PHOTO_ADD);
        fm.beginTransaction().add(R.id.fragment_container, target).addToBackStack("Timeline -> PhotoGallery").commit();
        fm.executePendingTransactions();
    }

    @Override
    public void openLogoGallery() {
        final FragmentManager fm = getSupportFragmentManager();
        final Fragment fragment = fm.findFragmentById(R.id.fragment_container);
        if (!(fragment instanceof VideoEditorFragment)) {
            Log.e(TAG, "Transactions integrity violation detected. " +
                    "Expected: " + VideoEditorFragment.class.getSimpleName() + " but got: " + fragment);
            return;
        }
        final GalleryFragment target = GalleryFragment.newInstance(GalleryAction.LOGO);
        fm.beginTransaction().add(R.id.fragment_container, target).addToBackStack("Timeline -> PhotoGallery").commit();
        fm.executePendingTransactions();
    }

    @Override
    public void openSettings() {
        final FragmentManager fm = getSupportFragmentManager();
        // Unlike the other open* methods, this one does not check the top fragment.
        final Fragment target = new SettingsFragment();
        fm.beginTransaction().add(R.id.fragment_container, target).addToBackStack("Timeline -> Settings").commit();
        fm.executePendingTransactions();
    }

    @Override
    public void openExport() {
        final FragmentManager fm = getSupportFragmentManager();
        final Fragment fragment = fm.findFragmentById(R.id.fragment_container);
        if (!(fragment instanceof PreviewFragment)) {
            Log.e(TAG, "Transactions integrity violation detected. " +
                    "Expected: " + PreviewFragment.class.getSimpleName() + " but got: " + fragment);
            return;
        }
        final Fragment target = new ExportFragment2();
        // No executePendingTransactions follows, so the export screen appears when the queued
        // commit runs.
        fm.beginTransaction().add(R.id.fragment_container, target).addToBackStack("Preview -> Export").commit();
    }

    @Override
    public void openPreview() {
        final FragmentManager fm = getSupportFragmentManager();
        final Fragment fragment = fm.findFragmentById(R.id.fragment_container);
        if (!(fragment instanceof VideoEditorFragment)) {
            Log.e(TAG, "Transactions integrity violation detected. " +
                    "Expected: " + VideoEditorFragment.class.getSimpleName() + " but got: " + fragment);
            return;
        }
        final PreviewFragment target = new BindingPreviewFragment();
        // Preview receives the editor's timeline model object itself, not a new one built for it.
        target.setTimelineModel(((VideoEditorFragment) fragment).getTimelineModel());
        fm.beginTransaction().add(R.id.fragment_container, target).addToBackStack("Timeline -> Preview").commit();
        fm.executePendingTransactions();
    }

    public void popToTimeline() {
        final FragmentManager fm = getSupportFragmentManager();
        // One entry is popped at once, and then the new top is checked. The audio screen has no
        // back stack entry of its own, so if it is on top, closeAudioScreen restores the editor;
        // any other non-editor top, including an empty container, is rebuilt by onClipsReset.
        fm.popBackStackImmediate();
        final Fragment fragment = fm.findFragmentById(R.id.fragment_container);
        if (fragment instanceof AudioScreenFragment) {
            closeAudioScreen();
        } else if (!(fragment instanceof VideoEditorFragment)) {
            onClipsReset();
        }
    }

    @Override
    public IStreamAudio getAudioStream() {
        final FragmentManager fm = getSupportFragmentManager();
        // Requires the editor to be attached under FRAGMENT_KEY_TIMELINE; the stream index 2 is
        // passed to the timeline model as given.
        final VideoEditorFragment target = (VideoEditorFragment) fm.findFragmentByTag("FRAGMENT_KEY_TIMELINE");
        return target.getTimelineModel().getStreamAudio(2);
    }

    @Override
    public IStreamVideo getVideoStream() {
        final FragmentManager fm = getSupportFragmentManager();
        final VideoEditorFragment target = (VideoEditorFragment) fm.findFragmentByTag("FRAGMENT_KEY_TIMELINE");
        return target.getTimelineModel().getStreamVideo(2);
    }

    private void addVideosToProject(final List<File> files) {
        final FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentById(R.id.fragment_container);
        // A single pop is tried, which covers a gallery added over the editor with a back stack
        // entry; if the editor is still not on top, the files are dropped with a log.
        if (!(fragment instanceof VideoEditorFragment)) {
            //try to pop to timeline
            fm.popBackStackImmediate();
            fragment = fm.findFragmentById(R.id.fragment_container);
            if (!(fragment instanceof VideoEditorFragment)) {
                Log.e(TAG, "Can't return to project after add videos");
                return;
            }
        }

        final VideoEditorFragment target = (VideoEditorFragment) fragment;
        // A null or empty list still navigates back but adds nothing.
        if (files != null && !files.isEmpty()) target.addFiles(files);
    }

    /**
     * Follows the same single-pop return to the editor as addVideosToProject, then hands the files
     * to addLogos.
     */
    private void addLogosToProject(final List<File> files) {
        final FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentById(R.id.fragment_container);
        if (!(fragment instanceof VideoEditorFragment)) {
            //try to pop to timeline
            fm.popBackStackImmediate();
            fragment = fm.findFragmentById(R.id.fragment_container);
            if (!(fragment instanceof VideoEditorFragment)) {
                Log.e(TAG, "Can't return to project after add logos");
                return;
            }
        }

        final VideoEditorFragment target = (VideoEditorFragment) fragment;
        if (files != null && !files.isEmpty()) target.addLogos(files);
    }

    /**
     * Any stored value other than 6 is overwritten with 6, and the dialog is due only for stored
     * values from 1 to 5. Traces: 0 stores 6 and returns false; 4 stores 6 and returns true; 6
     * writes nothing and returns false. So each stored value shows the dialog at most once.
     */
    private boolean shouldShowWhatsNew() {
        int whatsNewVersionShown = PreferenceUtils.getInt(this, "whatsnew_shown_version", 0);
        if(whatsNewVersionShown == 0 || whatsNewVersionShown != 6) {
            PreferenceUtils.putInt(this, "whatsnew_shown_version", 6);
        }
        return whatsNewVersionShown != 0 && whatsNewVersionShown < 6;
    }

    private boolean shouldShowFeedback() {
        // The dialog is due only while an offer is armed and has not been marked as shown for
        // good.
        return !PreferenceUtils.getBoolean(this, "feedback_offer_shown", false)
                && PreferenceUtils.getBoolean(this, "need_get_feedback", false);
    }

    private void markFeedbackShown() {
        PreferenceUtils.putBoolean(this, "feedback_offer_shown", true);
    }

    private static boolean isViewOrSendIntent(Intent intent) {
        final String action = intent.getAction();
        // A null action matches none of the three, since equals is called on the constants.
        return Intent.ACTION_VIEW.equals(action) ||
                Intent.ACTION_SEND.equals(action) ||
                Intent.ACTION_SEND_MULTIPLE.equals(action);
    }

    private boolean handleIncomingIntent(Intent intent) {
        final List<File> files = new ArrayList<File>();

        // Returns false with no state changed when the parser finds no paths.
        final List<String> paths = IntentParser.parse(this, intent).getPaths();

        if (paths == null || paths.isEmpty()) {
            return false;
        }

        for (String path: paths) {
            files.add(new File(path));
        }

        // Set before any reset, so the reset this method causes skips the what's-new dialog.
        openedFromIntent = true;
        final Intent exportServiceIntent = new Intent(this, ExportService.class);
        final boolean isExportServiceRunning = ServiceUtils.isServiceRunning(this, ExportService.class);
        final boolean boundService = isExportServiceRunning && bindService(exportServiceIntent, new ServiceConnection() {

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                unbindService(this);
                IExportService ies = (IExportService) service;
                // A running export is stopped, and the code waits for it to finish before the
                // project is reset and the shared files are added.
                if (ies.IsRunning()) {
                    ies.Stop();
                    ies.WaitUntilStopped();
                }
                onClipsReset();
                onVideosChosen(files);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        }, Context.BIND_AUTO_CREATE);
        // Without a bound service the reset and the adding happen at once; both are still deferred
        // to onResume if the activity is paused.
        if (!boundService) {
            onClipsReset();
            onVideosChosen(files);
        }
        // Returns true even when the work is still waiting for the service callback.
        return true;
    }

    private boolean restoreActiveExport() {
        // With a pending import, the editor is rebuilt and then found by container id; this works
        // because onClipsReset has already executed its transaction, so the editor is attached by
        // then.
        if (settings.getPendingImport() != null) {
            onClipsReset();
            final FragmentManager fm = getSupportFragmentManager();
            final VideoEditorFragment target = (VideoEditorFragment) fm.findFragmentById(R.id.fragment_container);
            target.startImport();
            return true;
        } else {
            return false;

        }
    }
}
