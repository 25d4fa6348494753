/*
 * Binds the timeline_window layout into a TimelineEditorView through the AndroidAnnotations
 * view-injection helpers. Each constructor registers this object as the listener of its own
 * OnViewChangedNotifier. onFinishInflate then inflates the layout into this view once and notifies
 * the helper, which calls onViewChanged. onViewChanged looks up the child views into the inherited
 * fields, attaches click and seek listeners that forward to the parent's handler methods, and ends
 * with initialize. The fields are filled only after inflation, so the views can be used from
 * initialize onward.
 */
package views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pritetia.mobile.app.R;
import com.pritetia.mobile.segmentedseekbar.SegmentedSeekBar;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import modules.animatedstickers.view.StickerSheet;
import modules.audiotuning.view.BaseAudioTuningSheet;
import modules.logo.LogoSheetView;
import views.stickers.StickerSheetView;
import views.text.TextEditSheetBase;
import views.timeline.TimelineView;

/**
 * Final class; the parent supplies the fields and handler methods that this class wires up.
 */
public final class TimelineWindow_ extends TimelineEditorView
    implements HasViews, OnViewChangedListener
{
    /**
     * Makes inflation a one-time step even if onFinishInflate runs again.
     */
    private boolean injected = false;
    /**
     * Per-instance notifier that holds the listener registered by beginScrub.
     */
    private final OnViewChangedNotifier helper = new OnViewChangedNotifier();

    /**
     * Every constructor ends with beginScrub, so the listener is registered before inflation.
     */
    public TimelineWindow_( Context context ) { super(context); beginScrub(); }
    public TimelineWindow_( Context context, AttributeSet attrs ) { super(context, attrs); beginScrub(); }

    public TimelineWindow_( Context context, AttributeSet attrs, int defaultStyle )
    { super(context, attrs, defaultStyle); beginScrub(); }

    @Override
    public void onFinishInflate () {
        if ( !injected ) {
            injected = true;
            // With this view as the root, the layout's children are added directly to it.
            inflate( getContext(), R.layout.timeline_window, this );
            // Calls onViewChanged on the registered listener, which is this view, now that the
            // children exist.
            helper.notifyViewChanged((HasViews) this);
        }

        // Super runs after binding, so any work the parent does here finds the fields filled.
        super.onFinishInflate();
    }
    
    /**
     * Registration goes through a static current notifier. This method therefore swaps in helper,
     * registers, then restores the previous notifier; without the restore, registrations from
     * other views would land in this helper.
     */
    private void beginScrub () {
        final OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(helper);
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        OnViewChangedNotifier.replaceNotifier(previous);
    }

    @Override
    public <T extends View> T internalFindViewById (int id) {
        return ( T ) findViewById(id);
    }

    @Override
    public void onViewChanged (HasViews scanner) {
        // Bound as SmartSplitAddButton so its split or add mode can be switched.
        splitAddButton = (SmartSplitAddButton) scanner.internalFindViewById(R.id.button_split_add);
        timeline = (TimelineView) scanner.internalFindViewById(R.id.timeline);
        timeSeekBar = (SegmentedSeekBar) scanner.internalFindViewById(R.id.seekbar);
        totalTimeView = (TextView) scanner.internalFindViewById(R.id.text_duration);
        currentTimeView = (TextView) scanner.internalFindViewById(R.id.text_elapsed);
        ruler = (RulerView) scanner.internalFindViewById(R.id.ruler);
        rotateButton = (Button) scanner.internalFindViewById(R.id.button_rotate);
        volumeButton = (Button) scanner.internalFindViewById(R.id.button_volume);
        copyButton = (Button) scanner.internalFindViewById(R.id.button_copy);
        textButton = (Button) scanner.internalFindViewById(R.id.button_text);
        // Buttons that show custom drawable states are bound as StateButton so states can be added
        // to and removed from them.
        stickersButton = (StateButton) scanner.internalFindViewById(R.id.button_sticker);
        moveButton = (Button) scanner.internalFindViewById(R.id.button_move);
        settingsButton = (Button) scanner.internalFindViewById(R.id.button_settings);
        deleteButton = (Button) scanner.internalFindViewById(R.id.button_delete);
        transitionsButton = (StateButton) scanner.internalFindViewById(R.id.button_transitions);
        speedButton = (StateButton) scanner.internalFindViewById(R.id.button_speed);
        durationButton = (StateButton) scanner.internalFindViewById(R.id.button_duration);
        colorAdjustmentButton = (StateButton) scanner.internalFindViewById(R.id.button_color_adjustment);
        logoButton = (StateButton) scanner.internalFindViewById(R.id.button_logo);
        animatedStickersButton = (StateButton) scanner.internalFindViewById(R.id.button_animated_sticker);
        cropButton = (StateButton) scanner.internalFindViewById(R.id.button_crop);
        aspectRatioButton = (Button) scanner.internalFindViewById(R.id.button_aspect_ratio);
        undoButton = (Button) scanner.internalFindViewById(R.id.button_undo);
        playButton = (Button) scanner.internalFindViewById(R.id.button_play);
        scrollContainer = (ViewGroup) scanner.internalFindViewById(R.id.instrument_view);
        stickerPanel = (StickerSheetView) scanner.internalFindViewById(R.id.stickers);
        textPanel = (TextEditSheetBase) scanner.internalFindViewById(R.id.text_sheet);
        logoPanel = (LogoSheetView) scanner.internalFindViewById(R.id.logo_sheet);
        animatedStickerPanel = (StickerSheet) scanner.internalFindViewById(R.id.animated_stickers);
        audioTuningPanel = (BaseAudioTuningSheet) scanner.internalFindViewById(R.id.audio_sheet);
        // Each listener is attached only when its view was found, so a layout without a given
        // button simply loses that action.
        if ( splitAddButton != null ) {
            splitAddButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    TimelineWindow_.this.onSplitClick();
                }
            });
        }

        if ( deleteButton != null ) {
            deleteButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    TimelineWindow_.this.onDeleteClick();
                }
            });
        }

        if ( speedButton != null ) {
            speedButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    TimelineWindow_.this.onSpeedClick();
                }
            });
        }

        if ( durationButton != null ) {
            durationButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    TimelineWindow_.this.onDurationClick();
                }
            });
        }

        if ( playButton != null ) {
            playButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    TimelineWindow_.this.onPlayClick();
                }
            });
        }

        if ( rotateButton != null ) {
            rotateButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    TimelineWindow_.this.onRotateClick();
                }
            });
        }

        if ( aspectRatioButton != null ) {
            aspectRatioButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    TimelineWindow_.this.onAspectRatioClick();
                }
            });
        }

        if ( stickersButton != null ) {
            stickersButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    TimelineWindow_.this.onStickerClick();
                }
            });
        }

        if ( textButton != null ) {
            textButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    TimelineWindow_.this.onTextClick();
                }
            });
        }

        if ( logoButton != null ) {
            logoButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    TimelineWindow_.this.onLogoClick();
                }
            });
        }

        if ( moveButton != null ) {
            moveButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    TimelineWindow_.this.onMoveClick();
                }
            });
        }

        if ( volumeButton != null ) {
            volumeButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    TimelineWindow_.this.onVolumeClick();
                }
            });
        }

        // The settings button is wired to onCloseClick.
        if ( settingsButton != null ) {
            settingsButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    TimelineWindow_.this.onCloseClick();
                }
            });
        }

        if ( undoButton != null ) {
            undoButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    TimelineWindow_.this.onUndoClick();
                }
            });
        }

        if ( transitionsButton != null ) {
            transitionsButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    TimelineWindow_.this.onTransitionsClick();
                }
            });
        }

        if ( copyButton != null ) {
            copyButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    TimelineWindow_.this.onCopyClick();
                }
            });
        }

        if ( colorAdjustmentButton != null ) {
            colorAdjustmentButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    TimelineWindow_.this.onColorAdjustmentClick();
                }
            });
        }

        if ( animatedStickersButton != null ) {
            animatedStickersButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    TimelineWindow_.this.onAnimatedStickerClick();
                }
            });
        }

        if ( cropButton != null ) {
            cropButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    TimelineWindow_.this.onCropClick();
                }
            });
        }

        // Progress changes, touch start and touch end are forwarded to onSeekProgress, beginSeek
        // and endSeek.
        if ( timeSeekBar != null ) {
            timeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar bar, int arg1, boolean arg2) {
                    // The boolean is SeekBar's fromUser flag and is passed through unchanged.
                    TimelineWindow_.this.onSeekProgress(bar, arg1, arg2);
                }
                @Override
                public void onStartTrackingTouch(SeekBar bar) {
                    TimelineWindow_.this.beginSeek(bar);
                }
                @Override
                public void onStopTrackingTouch(SeekBar bar) {
                    TimelineWindow_.this.endSeek(bar);
                }
            });
        }

        // Runs last, once every field and listener is in place.
        initialize();
    }
}
