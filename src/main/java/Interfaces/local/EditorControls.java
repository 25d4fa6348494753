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

    void showMainPanel();

    void showAddMediaScreen();

    void showDeleteConfirmation();

    void setSelectionState(int i, SelectionState s);

    void setEnabled(int i, boolean speed, boolean volume);

    void setControlsEnabled(boolean enabled);

    void setFilterColors(List<Integer> colors, boolean bottom);

    void setSpeedParameter(PlaybackSpeed speed, boolean mode, long l);

    void showVolumePanel();

    void showFiltersPanel();

    void hideFiltersPanel();

    ColorAdjustmentView getColorAdjustmentView();

    void showColorAdjustmentPanel();

    void hideColorAdjustmentPanel();

    void showRotatePanel();

    void hideRotatePanel();

    void showMusicPanel();

    void hideMusicPanel();

    void hideTextPanel();

    void closeEditor();

    void showUndoHint();

    void showTextPanel();

    void showSplitHint();

    void showSpeedHint();

    void showVolumeHint();

    void showError();

    /**
     * Ask UI to start crop mode with the given aspect ratio
     */
    void startCrop(AspectRatio aspectRatio);

    void showCropPanel();

    CropView getCropView();


    void clearPreviews();

    void updateTimeline(long stopPosition, long durationUs, long startPosition);

    void updatePositionState(long position, boolean atStart, boolean atEnd);

    void loadPreviews(List<Long> times, int rotate, IPreviewLoader loader);

    void setCropButtonEnabled(boolean enabled);

    void hideCropPanel();

    void showTransitionsPanel();

    void hideVolumePanel();

    void hideTransitionsPanel();

    void showProgress();

    void hideProgress();

    void showExportDialog();

    void setSplitButtonEnabled(boolean btnEnabled);

    void showSpeedPanel();

    void setDeleteButtonEnabled(boolean btnEnabled);

    void setColorAdjustmentFactors(int[] factors);

    void hideSpeedPanel();

    void setVideoDurationWithoutAudio(long videoDurationWithoutAudioInUs);

    void setDuration(long timeMicroseconds);

    void showPreviewAt(long timeMicroseconds);

    void refreshTimeline();
}
