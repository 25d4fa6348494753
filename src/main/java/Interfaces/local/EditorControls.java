/*
 * Declares what an editor screen exposes to the code driving it: the playhead position, undo
 * availability, busy and progress state, clip selection and track enabling, crop and color
 * adjustment controllers, and a long set of calls that show or hide dialogs, panels, banners and
 * pickers. Positions and durations are passed as long values, and the parameter names of the
 * position setters give them in microseconds. Most show calls have a matching hide or close call.
 */
package Interfaces.local;

import Model.Effects.GlobalVideoEffect;

import android.content.Context;

import com.pritetia.mobile.Utils.AspectRatio;

import java.util.List;

import modules.coloradjustment.a.ColorAdjustmentView;
import modules.crop.contract.CropView;
import views.previews.loader.IPreviewLoader;
import views.speed.PlaybackSpeed;

public interface EditorControls {

    enum SplitButtonMode{
        SPLIT, ADD;
        /**
         * Maps an ordinal to a mode: 0 gives SPLIT and 1 gives ADD, and any other index throws
         * ArrayIndexOutOfBoundsException from the array lookup.
         */
        public static SplitButtonMode fromIndex(int index){
            final SplitButtonMode VALUES[] = values();
            return VALUES[index];
        }
    }

    enum SpeedMode{
        SPEED,DURATION
    }

    /**
     * CANNOT_SELECT is a third state beside selected and not selected, and it is passed to
     * selectClip.
     */
    enum SelectionState{
        NOT_SELECTED, SELECTED, CANNOT_SELECT
    }

    void setSpeedDurationMode(SpeedMode param);

    void setSplitAddButtonMode(SplitButtonMode param);

    void setPosition(long posInMicroseconds);
    long getPosition();
    void setPositionWithTimelineReload(long posInMicroseconds);


    @Deprecated Context getContext();


    @Deprecated void setGlobalEffects(List<GlobalVideoEffect<?>> globalEffects);

    void setEnabledUndo(boolean enabled);

    void loadPreviews(List<Long> times, int rotate, IPreviewLoader loader);

    CropView getCropController();

    void hideCrop();

    ColorAdjustmentView getColorAdjustmentController();

    void hideColorAdjustment();

    /** Result of an import: true when every file was added. */
    void reportFilesAdded(boolean addedWithoutErrors);

    void setBusy(boolean busy);

    void stop();

    void showMusicPicker();

    void hideTransitions();

    void showTransitionsTooLong();

    void pickVideo(long time);

    void pickPhoto(long time);

    void showTransitions(long duration, boolean fadeIn, boolean fadeOut);

    void hideDeleteHelp();

    void showTransitionsForbidden();

    void showDeleteHelp();

    void showCropResetWarning();

    void showRotateCropResetWarning();

    void showAudioSettings(int originalVolume, boolean customAudio, boolean fade);

    void closeAudioDialog();

    void showAspectRatioDialog(AspectRatio ratio);

    void hideAspectRatioDialog();

    void showAddPanel();

    void hideAddPanel();

    void closeAddPanel();

    void showHalloweenNotification();

    void hideHalloweenNotification();

    void showNewYearNotification();

    void hideTopBanner();

    void showBusinessPromo();

    void hideBusinessPromo();

    void showSpeedDialog(PlaybackSpeed speed, boolean keepSound, long duration);

    void hideSpeedDialog();

    void showDurationDialog(long duration, long min, long max);

    void hideDurationDialog();

    void showRestoreFailed();

    void selectClip(int id, SelectionState state);

    void setTracksEnabled(List<Integer> ids, boolean enabled);

    void stopPlayback();

    void setTotalDuration(long duration);

    /**
     * Takes split points as int values, while ITimelineModel.getSplits returns long positions, so
     * callers have to narrow them before passing them here.
     */
    void setDividers(int[] splits);

    void setProgressVisible(boolean visible);

    void showStickers();

    void showAnimatedStickers();

    void showText();

    void showLogos(boolean focus);

    void selectHalloweenPack();

    void selectChristmasPack();

    void unlockTracks();
}
