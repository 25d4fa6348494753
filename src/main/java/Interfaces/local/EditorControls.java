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
        public static SplitButtonMode fromIndex(int index){
            final SplitButtonMode VALUES[] = values();
            return VALUES[index];
        }
    }

    enum SpeedMode{
        SPEED,DURATION
    }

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
    void setPlaying(boolean addedWithoutErrors);

    void setSnapping(boolean snap);

    void stop();

    void showMusicPicker();

    void hideTransitions();

    void undo();

    void pickVideo(long time);

    void pickPhoto(long time);

    void setTimeline(long duration, boolean fadeIn, boolean fadeOut);

    void redo();

    void lockTracks();

    void showGrid();

    void showCropResetWarning();

    void renderPreview();

    void setClipState(int originalVolume, boolean customAudio, boolean fade);

    void closeAudioDialog();

    void showAspectRatioDialog(AspectRatio ratio);

    void hideAspectRatioDialog();

    void disableAutoScroll();

    void hideAddPanel();

    void closeAddPanel();

    void showHalloweenNotification();

    void fitToScreen();

    void showNewYearNotification();

    void fastForward();

    void showBusinessPromo();

    void stepForward();

    void showSpeedDialog(PlaybackSpeed speed, boolean keepSound, long duration);

    void hideSpeedDialog();

    void trimClip(long duration, long min, long max);

    void hideDurationDialog();

    void showSuspendedState();

    void selectClip(int id, SelectionState state);

    void setTracksEnabled(List<Integer> ids, boolean enabled);

    void stopPlayback();

    void trimEnd(long duration);

    void setOrder(int[] splits);

    void setProgressVisible(boolean visible);

    void pasteSelection();

    void showAnimatedStickers();

    void showText();

    void showLogos(boolean focus);

    void groupClips();

    void ungroupClips();

    void unlockTracks();
}
