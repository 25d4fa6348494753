/*
 * Declares the calls made into the timeline editor's presenter: attaching and detaching the view,
 * clip edits such as split, copy, remove, rotate and move, opening and closing the tool panels,
 * audio, speed, duration and aspect-ratio settings, effects, and scroll, touch and lifecycle
 * notices. It holds no state; each implementation decides what these calls do.
 */
package Interfaces.local;

import Model.Effects.GlobalVideoEffect;

import com.pritetia.mobile.Utils.AspectRatio;

import java.util.List;

import views.speed.PlaybackSpeed;

/**
 * The timeline editor's presenter, as the editor fragment and the timeline window call it.
 */
public interface ITimelineEventHandler {
    void attachView(EditorControls view);

    void detachView();

    void onSplitClick();

    void openAudio();

    void toggleMusic(int volume);

    void setAudioBalance(int volume);

    void setAudioFade(boolean enabled);

    void openCrop();

    void onHalloweenNotificationClick();

    void onNewYearNotificationClick();

    void onBusinessPromoClick();

    void copyCurrentClip();

    void openClipFade();

    void setClipFade(boolean fadeIn, boolean fadeOut);

    void removeCurrentClip();

    void removeClipAt(int position);

    void rotateCurrentClip();

    void confirmRotate();

    void openStickers();

    void openAnimatedStickers();

    void openText();

    void openLogos();

    void startMove();

    void undo();

    void onScrollStart();

    void onScroll();

    void onScrollEnd();

    void onTimelineTouch();

    void release();

    /**
     * Takes the whole list of global effects in one call, and its wildcard lets effects of any
     * parameter type share that list.
     */
    void setGlobalVideoEffects(List<GlobalVideoEffect<?>> effects);

    void moveCurrentClipTo(int position);

    void finishMove();

    void openAspectRatio();

    void closeAspectRatio();

    void applyAspectRatio(AspectRatio ratio);

    /**
     * Neither this nor discardPendingVideoSize takes an argument, so the pending size must be held
     * by the implementation between calls.
     */
    void applyPendingVideoSize();

    void discardPendingVideoSize();

    void addVideo();

    void addPhoto();

    void closeAddMenu();

    void openSpeed();

    void closeSpeed();

    void setSpeed(PlaybackSpeed speed, boolean keepSound);

    void openDuration();

    void closeDuration();

    void setDuration(long duration);

    void openColorAdjustment();

    void prepareSuspend();

    void onResume();

    void onPause();

    void newProject();
}
