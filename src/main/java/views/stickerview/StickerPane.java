/*
 * Draws timed overlay stickers (scene images, pictures, animated clips and text) over a video
 * preview and lets the user move, scale, rotate, delete and type into them. The sticker list order
 * is the drawing order: the last entry is drawn on top and is hit-tested first. Effects passed to
 * setEffects become stickers in view pixels, and are parked until the first global layout if the
 * view has no size yet. Touches run a small state machine in touchMode: dragging, a corner control
 * that gets onDown/onMove/onUp with this pane, or a two-finger pinch and rotate. Text is edited
 * through the soft keyboard: the input connection writes into one shared editable, and a watcher
 * span on it pushes text and cursor changes into the selected text sticker.
 */
package views.stickerview;

import Model.Effects.EffectAnimatedSticker;
import Model.Effects.EffectPicture;
import Model.Effects.EffectSticker;
import Model.Effects.EffectText;
import Model.Effects.GlobalVideoEffect;
import Model.Effects.LinkedVideoEffect;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.MotionEventCompat;
import android.text.Editable;
import android.text.InputType;
import android.text.SpanWatcher;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;

import com.pritetia.mobile.Utils.GeometryUtils;
import com.pritetia.mobile.Utils.TimeRange;
import com.pritetia.mobile.app.R;
import views.stickerview.input.StickerInputConnection;
import views.text.fontpicker.FontCatalog;
import views.text.fontpicker.FontEntry;
import views.text.position.TextPosition;
import views.text.time.TimeRangeMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Acts as the enter listener of its own input connection (registered in initialize), so onEnter
 * can close the keyboard and end text editing.
 */
public final class StickerPane
        extends View
        implements StickerInputConnection.EnterListener {
    private static final String logTag = StickerPane.class.getSimpleName();

    /**
     * Scaled touch slop in pixels. Movement within it keeps a touch counted as a tap in
     * handleTouchMove and handleTouchUp.
     */
    private final int touchSlop;

    /**
     * Paint for drawing outlines.
     */
    private final Paint outlinePaint = new Paint();

    /**
     * Collection of stickers.
     */
    private final List<Sticker> stickers = new ArrayList<>();

    /**
     * Collection of manipulating controls.
     */
    private final List<StickerIcon> controls = new ArrayList<>();

    /**
     * Layout processed.
     */
    private boolean layoutReady = false;

    /**
     * Effects were set but layout is not ready - we should process them later.
     */
    private List<GlobalVideoEffect<?>> pendingEffects;

    /**
     * Touch point.
     */
    private final PointF touchDownPoint = new PointF();

    /**
     * Position of the sticker at touch down.
     */
    private final PointF touchOffset = new PointF();

    /**
     * Wall-clock milliseconds of the last ACTION_DOWN. A touch that lasts longer than 500 ms stops
     * being a tap candidate.
     */
    private long touchDownTime;

    /**
     * Selected sticker at this moment.
     */
    private Sticker selectedSticker;

    /**
     * Start rotation of sticker.
     */
    private float startRotation;

    /**
     * Start scale of sticker.
     */
    private float startScale;

    /**
     * Selected control.
     */
    private StickerIcon selectedControl;

    /**
     * Listener of sticker actions.
     */
    private StickerListener stickerActionsListener = null;

    /**
     * Current position.
     */
    private long position = 0;

    /**
     * Split points.
     */
    @Deprecated
    private long[] splitPoints;

    /**
     * Video size.
     */
    private Pair<Integer, Integer> videoSize;

    /**
     * Type of touch action: 0 none, 1 tap or drag, 2 control, 3 two fingers.
     */
    private int touchMode = 0;
    // 1 none, 2 widget, 3 text, 4 delete
    private int interactionMode = 1;

    /**
     * The one buffer shared by the input connection and the watcher. openTextEditor refills it
     * with the selected text sticker's text each time editing begins.
     */
    private final SpannableStringBuilder editableText = new SpannableStringBuilder();

    /**
     * Returned by every onCreateInputConnection call, so the IME always edits whatever buffer
     * openTextEditor last handed to it.
     */
    private final StickerInputConnection inputConnection;
    private final InputMethodManager inputMethodManager;
    /**
     * Attached to editableText as a span, so the editable calls both its TextWatcher and
     * SpanWatcher methods on edits and span moves.
     */
    private final TextEditWatcher spanWatcher;
    /**
     * Receives the show and hide results of the input method and turns them into onLockChanged
     * calls on the listener.
     */
    private final KeyboardResultReceiver resultReceiver;

    /**
     * True from ACTION_DOWN until the finger moves beyond touchSlop or 500 ms pass. A tap on a
     * text sticker either opens the editor or places the cursor.
     */
    private boolean tapCandidate = false;
    /**
     * Set when a touch down selects a different sticker than before. The first tap on a text
     * sticker therefore only selects it, and a later tap edits it.
     */
    private boolean stickerChanged = false;

    /**
     * Layout changed since the last text sticker was added.
     */
    private boolean layoutChanged = false;

    /**
     * Remembered font, colour, placement and time range of the last touched text sticker;
     * addTextSticker uses it to place the next one. The pane's field starts null and the text
     * operations read and write it, so setLastTextStickerData has to supply an instance first.
     */
    public static class TextStickerState {
        FontEntry font = FontCatalog.getDefaultFont();
        /**
         * Time range of the last text sticker. addTextSticker compares it with the new sticker's
         * range to decide whether to reuse the stored position.
         */
        TimeRange timeRange;
        PointF position;
        float rotation;
        float scale;
        /**
         * Opaque white in ARGB form.
         */
        int color = 0xFFFFFFFF;
    }

    /**
     * Last state of text for duplication.
     */
    private TextStickerState textStickerState;

    /**
     * Sets up the keyboard plumbing and two layout listeners. Sticker creation waits for layout
     * because createStickers scales by getWidth and getHeight.
     */
    public StickerPane(Context context, AttributeSet attributeSet, int style) {
        super(context, attributeSet, style);

        // Focus lets this view receive key events such as the back key in onKeyPreIme.
        requestFocus();
        setLayerType(LAYER_TYPE_SOFTWARE, null);

        inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputConnection = new StickerInputConnection(this, true);

        spanWatcher = new TextEditWatcher();
        resultReceiver = new KeyboardResultReceiver();

        // Touch slop comes from the view configuration of this context, so it is already in pixels
        // for the current density.
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

        // Any change of bounds sets layoutChanged. The next addTextSticker then re-centres the
        // sticker instead of reusing the stored position.
        addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
                    layoutChanged = true;
                }
            }
        });

        // One-shot listener: it removes itself on the first global layout, marks the layout ready
        // and builds any effects that setEffects left in pendingEffects.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                layoutReady = true;
                if (pendingEffects != null) {
                    stickers.addAll(createStickers(pendingEffects));
                    pendingEffects = null;
                    invalidate();
                }
            }
        });

        initialize();
    }

    public StickerPane(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public StickerPane(Context context) {
        this(context, null);
    }

    /**
     * Only text mode (3) tells the framework that this view accepts text input.
     */
    @Override
    public boolean onCheckIsTextEditor() {
        return interactionMode == 3;
    }

    /**
     * Asks for plain text with a Done action. The same connection object is returned every time.
     */
    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        outAttrs.inputType = InputType.TYPE_CLASS_TEXT;
        outAttrs.imeOptions = EditorInfo.IME_ACTION_DONE;
        return inputConnection;
    }

    /**
     * Draws every sticker visible at the current position, in list order and each in its own local
     * frame. For a selected sticker in an interactive mode it then draws the sticker's outline and
     * the corner controls.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(0x00000000);

        super.onDraw(canvas);

        for (Sticker sticker : stickers) {
            // isVisibleAt also pushes the current position into the sticker as its current time
            // before it checks the range.
            if (isVisibleAt(sticker, position)) {
                canvas.save();
                // Translate to the sticker's position, apply its own transform, then clip to its
                // local bounding rect so the content stays within it.
                canvas.translate(sticker.getX(), sticker.getY());
                canvas.concat(sticker.getMatrix());
                canvas.clipRect(sticker.getBoundingRect());
                sticker.draw(canvas);
                canvas.restore();
            }
        }

        if (selectedSticker != null && isInteractive()) {
            RectF stickerRect = selectedSticker.getBoundingRect();
            // Corners in order top-left, top-right, bottom-right, bottom-left. They are mapped to
            // parent coordinates so the outline follows the sticker's rotation and scale.
            PointF[] stickerPoints = {
                    new PointF(stickerRect.left, stickerRect.top),
                    new PointF(stickerRect.right, stickerRect.top),
                    new PointF(stickerRect.right, stickerRect.bottom),
                    new PointF(stickerRect.left, stickerRect.bottom),
            };
            stickerPoints = selectedSticker.mapToParent(stickerPoints);

            // Four segments close the quad in corner order.
            canvas.drawLine(stickerPoints[0].x, stickerPoints[0].y, stickerPoints[1].x, stickerPoints[1].y, outlinePaint);
            canvas.drawLine(stickerPoints[1].x, stickerPoints[1].y, stickerPoints[2].x, stickerPoints[2].y, outlinePaint);
            canvas.drawLine(stickerPoints[2].x, stickerPoints[2].y, stickerPoints[3].x, stickerPoints[3].y, outlinePaint);
            canvas.drawLine(stickerPoints[3].x, stickerPoints[3].y, stickerPoints[0].x, stickerPoints[0].y, outlinePaint);

            // Place each control at its corner of the selected sticker
            for (StickerIcon control : controls) {
                // Handle types map to the mapped corners: 0 to top-left, 1 to top-right, 2 to
                // bottom-left and 3 to bottom-right. Other values leave the control where it is.
                switch (control.getHandleType()) {
                    case 0:
                        control.setPosition(stickerPoints[0]);
                        break;
                    case 1:
                        control.setPosition(stickerPoints[1]);
                        break;
                    case 2:
                        control.setPosition(stickerPoints[3]);
                        break;
                    case 3:
                        control.setPosition(stickerPoints[2]);
                        break;
                    default:
                        break;
                }
                // Controls are drawn like stickers: translated, transformed and clipped to their
                // own bounds.
                canvas.save();
                canvas.translate(control.getX(), control.getY());
                canvas.concat(control.getMatrix());
                canvas.clipRect(control.getBoundingRect());
                control.draw(canvas);
                canvas.restore();
            }
        }
    }

    /**
     * When the back key is released, text editing ends and the keyboard is closed before the IME
     * handles the key. The event still goes on to the default handling.
     */
    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_UP) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // Also runs when nothing is selected, because finishTextEditing ignores null.
                if (selectedSticker == null || selectedSticker instanceof TextSticker) {
                    finishTextEditing((TextSticker) selectedSticker);
                    hideKeyboard();
                }
            }
        }
        return super.onKeyPreIme(keyCode, event);
    }

    /**
     * In non-interactive mode (1) touches go to the default View handling. Otherwise each masked
     * action goes to its handler, and other actions are consumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isInteractive()) {
            return super.onTouchEvent(event);
        }
        switch (MotionEventCompat.getActionMasked(event)) {

            case MotionEvent.ACTION_DOWN:
                return handleTouchDown(event);

            case MotionEvent.ACTION_UP:
                return handleTouchUp(event);

            case MotionEvent.ACTION_POINTER_UP:
                return handlePointerUp(event);

            case MotionEvent.ACTION_POINTER_DOWN:
                return handlePointerDown(event);

            case MotionEvent.ACTION_MOVE:
                return handleTouchMove(event);

            default:
                return true;
        }
    }

    /**
     * Ends editing of the selected text sticker. finishTextEditing removes a sticker whose text is
     * empty.
     */
    @Override
    public void onEnter() {
        hideKeyboard(); // User pressed "done" button
        if (selectedSticker == null || selectedSticker instanceof TextSticker) {
            finishTextEditing((TextSticker) selectedSticker);
        }
    }

    /**
     * Set sticker actions listener.
     * @param listener Listener to notify.
     */
    public void setStickerActionsListener(@Nullable StickerListener listener) {
        stickerActionsListener = listener;
    }

    /**
     * Moves the playback position. It redraws only if some sticker's visibility changes or a
     * visible VideoSticker exists, and it drops the selection when the selected sticker falls
     * outside its time range.
     */
    public void setPosition(final long value) {
        long prevPosition = position;
        position = value;

        for (Sticker sticker : stickers) {
            boolean visible = isVisibleAt(sticker, position);
            // One invalidate covers the whole view, so the loop stops at the first sticker that
            // needs it.
            if (visible != isVisibleAt(sticker, prevPosition) || (visible && sticker instanceof VideoSticker)) {
                invalidate();
                break;
            }
        }

        if (selectedSticker == null) {
            return;
        }
        // Leaving the selected sticker's range in text mode also closes the keyboard and ends
        // editing, which can remove an empty text sticker.
        if (!isVisibleAt(selectedSticker, position)) {
            if (interactionMode == 3) {
                hideKeyboard();
                finishTextEditing((TextSticker) selectedSticker);
            }
            touchMode = 0;
            clearSelection();
        }
    }

    /**
     * Applies the font to the selected sticker, which must be a TextSticker, and records it for
     * the next text sticker. bringToFront also notifies the listener and redraws.
     */
    public void setTextTypeface(FontEntry font) {
        ((TextSticker) selectedSticker).setFont(font);
        textStickerState.font = font;
        bringToFront(selectedSticker);
    }

    /**
     * ALL spans from 0 to Long.MAX_VALUE. ITEM uses the split segment that contains the current
     * position; for example, splits {0, 5000, 9000} at position 6000 give 5000 to 9000. The choice
     * is also stored for the next text sticker.
     */
    public void setTextTimeRange(TimeRangeMode mode) {
        TimeRange time;
        switch (mode) {
            case ALL:
                time = TimeRange.create(0, Long.MAX_VALUE);
                break;
            case ITEM:
                int index = findSplitIndex(splitPoints, position);
                time = TimeRange.create(splitPoints[index], splitPoints[index + 1]);
                break;
            default:
                throw new IllegalStateException("Unreal logic");
        }
        selectedSticker.setTimeRange(time);
        textStickerState.timeRange = time;
        bringToFront(selectedSticker);
    }

    /**
     * Same pattern as setTextTypeface: the selected sticker must be a TextSticker, and the colour
     * is remembered for the next one.
     */
    public void setTextColor(@ColorInt int color) {
        ((TextSticker) selectedSticker).setColor(color);
        textStickerState.color = color;
        bringToFront(selectedSticker);
    }

    /**
     * Only reopens the keyboard for a selected text sticker; any other selection is ignored.
     */
    public void editSelectedText() {
        if (selectedSticker != null && selectedSticker instanceof TextSticker) {
            openTextEditor();
        }
    }

    /**
     * Needs split points from setInteractionMode. The new scene sticker lives for the split
     * segment at the current position, is placed in the top-right corner and selected, and is
     * scaled 1.2x when packId is "vip".
     */
    public void addResourceSticker(@DrawableRes int iconResourceId, @NonNull String assetName, @NonNull String packId) {
        if (splitPoints == null) {
            Log.e(logTag, "Splits needed to add sticker");
            return;
        }
        int index = findSplitIndex(splitPoints, position);
        Sticker sticker = new SceneSticker(getResources(), iconResourceId, packId);
        sticker.setTimeRange(TimeRange.create(splitPoints[index], splitPoints[index + 1]));
        placeSticker(sticker, true, packId.equals("vip"));
        if (stickerActionsListener != null) {
            stickerActionsListener.onStickersChanged();
        }
    }

    /**
     * Sets no time range, unlike the other add methods, and places the sticker in the bottom-left
     * corner. Split points are still required.
     */
    public void addPictureSticker(@NonNull String filepath) {
        if (splitPoints == null) {
            Log.e(logTag, "Splits needed to add sticker");
            return;
        }
        Sticker sticker = new PictureSticker(getResources(), filepath);
        placeSticker(sticker, false, false);
        if (stickerActionsListener != null) {
            stickerActionsListener.onStickersChanged();
        }
    }

    /**
     * The animated sticker gets the current split segment as its time range and the top-right
     * placement.
     */
    public void addAnimatedSticker(@NonNull String filepath) {
        if (splitPoints == null) {
            Log.e(logTag, "Splits needed to add sticker");
            return;
        }
        Sticker sticker = new VideoSticker(getResources(), filepath);
        int index = findSplitIndex(splitPoints, position);
        sticker.setTimeRange(TimeRange.create(splitPoints[index], splitPoints[index + 1]));
        placeSticker(sticker, true, false);
        if (stickerActionsListener != null) {
            stickerActionsListener.onStickersChanged();
        }
    }

    /**
     * Removes every picture sticker with this file path through the iterator, so the list can be
     * changed safely mid-loop. The selection is cleared first if it is one of them, and the
     * listener is notified even if nothing matched.
     */
    public void removePictureSticker(@NonNull String filePath) {
        Iterator<Sticker> iterator = stickers.iterator();
        while (iterator.hasNext()) {
            Sticker sticker = iterator.next();
            if (sticker instanceof PictureSticker && ((PictureSticker) sticker).getFilePath().equals(filePath)) {
                if (sticker == selectedSticker) {
                    clearSelection();
                }
                iterator.remove();
            }
        }
        invalidate();
        if (stickerActionsListener != null) {
            stickerActionsListener.onStickersChanged();
        }
    }

    /**
     * Creates an empty text sticker for the current split segment, selects it, notifies the
     * listener and opens the keyboard. The first text sticker is centred and its placement
     * recorded. After a layout change, or when the last text sticker had this same time range, the
     * stored rotation and scale are reused but the sticker is re-centred. Otherwise the stored
     * position, rotation and scale are all reused.
     */
    public void addTextSticker() {
        if (splitPoints == null) {
            Log.e(logTag, "Splits needed to add sticker");
            return;
        }

        // Checks for existing text stickers before the new one is added, so empty is true only for
        // the first text sticker.
        boolean empty = true;
        for (Sticker sticker : stickers) {
            if (sticker instanceof TextSticker) {
                empty = false;
            }
        }
        int index = findSplitIndex(splitPoints, position);
        TextSticker textSticker = new TextSticker(this, "", textStickerState.font, textStickerState.color);
        textSticker.setTimeRange(TimeRange.create(splitPoints[index], splitPoints[index + 1]));
        // Appended last, so it is drawn on top and hit-tested first.
        stickers.add(textSticker);
        selectedSticker = textSticker;
        if (empty) {
            setPredefinedPosition(TextPosition.CENTER);
            textStickerState.position = selectedSticker.getPosition();
            textStickerState.rotation = selectedSticker.getRotation();
            textStickerState.scale = selectedSticker.getScale();
        } else if (layoutChanged || textStickerState.timeRange.equals(selectedSticker.getTimeRange())) {
            selectedSticker.setRotation(textStickerState.rotation);
            selectedSticker.setScale(textStickerState.scale);
            setPredefinedPosition(TextPosition.CENTER);
            textStickerState.position = selectedSticker.getPosition();
        } else {
            selectedSticker.setPosition(textStickerState.position);
            selectedSticker.setRotation(textStickerState.rotation);
            selectedSticker.setScale(textStickerState.scale);
        }
        // Records the new range for the next comparison and clears the layout flag, so later
        // additions reuse the stored position again.
        textStickerState.timeRange = selectedSticker.getTimeRange();
        layoutChanged = false;
        if (stickerActionsListener != null) {
            stickerActionsListener.onStickersChanged();
            stickerActionsListener.onStickerAdded(selectedSticker);
        }
        openTextEditor();
        invalidate();
    }

    /**
     * Keeps the caller's object itself, so this pane's later updates are visible through that same
     * instance.
     */
    public void setLastTextStickerData(TextStickerState state) {
        textStickerState = state;
    }

    /**
     * Selects a sticker from code. For a text sticker it copies the attributes into the remembered
     * state; it then moves the sticker to the top and reports it through onStickerAdded. A sticker
     * not in the list is selected but not reordered.
     */
    public void selectSticker(Sticker sticker) {
        selectedSticker = sticker;
        if (selectedSticker instanceof TextSticker) {
            TextSticker textSticker = (TextSticker) selectedSticker;
            textStickerState.font = textSticker.getFont();
            textStickerState.color = textSticker.getColor();
            textStickerState.position = textSticker.getPosition();
            textStickerState.rotation = textSticker.getRotation();
            textStickerState.scale = textSticker.getScale();
            textStickerState.timeRange = textSticker.getTimeRange();
        }
        bringToFront(sticker);
        if (stickerActionsListener != null) {
            stickerActionsListener.onStickerAdded(sticker);
        }
        invalidate();
    }

    /**
     * Modes other than 1 and 4 need split points. Every call stores the splits (possibly null),
     * drops the selection and hides the keyboard. The add methods expect ascending boundaries,
     * with the current position between the first and the last.
     */
    public void setInteractionMode(int mode, long[] splitPoints) {
        if (mode != 1 && mode != 4 && splitPoints == null) {
            throw new IllegalArgumentException("TimeRange needed for enable interaction");
        }
        interactionMode = mode;
        this.splitPoints = splitPoints;
        clearSelection();
        hideKeyboard();
    }

    /**
     * A read-only view of the live list, so it reflects later additions and reordering.
     */
    public List<Sticker> getStickers() {
        return Collections.unmodifiableList(stickers);
    }

    /**
     * Set effects.
     * @param effectList List of applied effects.
     * @param size The video size. We have to multiply based on it.
     */
    public void setEffects(final List<GlobalVideoEffect<?>> effectList, final @NonNull Pair<Integer, Integer> size) {
        // Existing stickers are dropped at once, even when building the new ones is deferred.
        stickers.clear();
        // Kept for createStickers, which scales each effect's transform from video pixels to view
        // pixels.
        videoSize = size;

        // Before the first layout the view size is unknown, so the list is parked for the global
        // layout listener. A second call before layout replaces the parked list.
        if (!layoutReady) {
            pendingEffects = effectList;
            return;
        }

        stickers.addAll(createStickers(effectList));
        invalidate();
    }

    /**
     * Centres the selected sticker at one of nine anchors. Its axis-aligned bounds after rotation
     * and scale give the half-size that keeps it 30 px from the nearest edges. For example, a box
     * 200 px wide in a 1080-wide view at TOP_RIGHT gets x = 1080 - 30 - 100 = 950.
     */
    public void setPredefinedPosition(final TextPosition predefined) {
        RectF rect0 = selectedSticker.getBoundingRect();
        // Corners are mapped to parent coordinates first, so a rotated sticker is measured by its
        // real on-screen extent.
        PointF[] w = selectedSticker.mapToParent(new PointF[] {
                new PointF(rect0.left, rect0.top),
                new PointF(rect0.right, rect0.top),
                new PointF(rect0.right, rect0.bottom),
                new PointF(rect0.left, rect0.bottom),
        });
        RectF rect = GeometryUtils.getBoundingRect(w);
        float x = 0.0f;
        float y = 0.0f;
        final int shift = 30;
        switch (predefined) {
            case TOP_LEFT:
                x = rect.width() / 2 + shift;
                y = rect.height() / 2 + shift;
                break;
            case TOP:
                x = getWidth() / 2.0f;
                y = rect.height() / 2 + shift;
                break;
            case TOP_RIGHT:
                x = getWidth() - shift - rect.width() / 2;
                y = rect.height() / 2 + shift;
                break;
            case LEFT:
                x = rect.width() / 2 + shift;
                y = getHeight() / 2.0f;
                break;
            case CENTER:
                x = getWidth() / 2.0f;
                y = getHeight() / 2.0f;
                break;
            case RIGHT:
                x = getWidth() - shift - rect.width() / 2;
                y = getHeight() / 2.0f;
                break;
            case BOTTOM_LEFT:
                x = rect.width() / 2 + shift;
                y = getHeight() - shift - rect.height() / 2;
                break;
            case BOTTOM:
                x = getWidth() / 2.0f;
                y = getHeight() - shift - rect.height() / 2;
                break;
            case BOTTOM_RIGHT:
                x = getWidth() - shift - rect.width() / 2;
                y = getHeight() - shift - rect.height() / 2;
                break;
        }

        // The formulas treat the position as the centre of the box.
        selectedSticker.setPosition(x, y);
        if (selectedSticker instanceof TextSticker) {
            textStickerState.position = selectedSticker.getPosition();
        }
        invalidate();
    }

    /**
     * Logs and ignores the call when nothing is selected; otherwise it scales relative to the
     * touch-down point using the event's coordinates.
     */
    void scaleStickerByTouch(MotionEvent event) {
        if (selectedSticker == null) {
            Log.e(logTag, "Trying to modify a non-existent sticker");
            return;
        }
        scaleSticker(event.getX(), event.getY());
    }

    /**
     * Same guard as scaleStickerByTouch; it rotates by the angle swept around the sticker since
     * touch down.
     */
    void rotateStickerByTouch(MotionEvent event) {
        if (selectedSticker == null) {
            Log.e(logTag, "Trying to modify a non-existent sticker");
            return;
        }
        rotateSticker(event.getX(), event.getY());
    }

    /**
     * A null or unknown sticker only gets a log entry. Otherwise the selection is cleared,
     * whichever sticker was removed.
     */
    void removeSticker(Sticker sticker) {
        if (sticker == null || !stickers.remove(sticker)) {
            Log.e(logTag, "Trying to remove a non-existent sticker");
            return;
        }
        clearSelection();
        invalidate();
        if (stickerActionsListener != null) {
            stickerActionsListener.onStickersChanged();
        }
    }

    /**
     * Create stickers from effects.
     * @param effectList List of effects.
     * @return Stickers placed in view coordinates.
     */
    private List<Sticker> createStickers(final List<GlobalVideoEffect<?>> effectList) {
        // Builds the stickers in effect order, so later effects are drawn above earlier ones.
        List<Sticker> stickerList = new ArrayList<>();
        for (final GlobalVideoEffect<?> effect : effectList) {
            Sticker sticker;
            PointF position;
            Matrix transform;
            // Each supported effect type maps to one sticker class and supplies its own position
            // and transform.
            if (effect.getEffect() instanceof EffectSticker) {
                EffectSticker stickerEffect = (EffectSticker) effect.getEffect();
                sticker = new SceneSticker(getResources(), ((EffectSticker) effect.getEffect()).getResourceId(), stickerEffect.getPackId());
                position = stickerEffect.getPosition();
                transform = stickerEffect.getTransform();
            } else if (effect.getEffect() instanceof EffectText) {
                EffectText textEffect = (EffectText) effect.getEffect();
                sticker = new TextSticker(this, textEffect.getText(), textEffect.getFont(), textEffect.getColor());
                position = textEffect.getPosition();
                transform = textEffect.getTransform();
            } else if (effect.getEffect() instanceof EffectPicture) {
                EffectPicture pictureEffect = (EffectPicture) effect.getEffect();
                sticker = new PictureSticker(getResources(), pictureEffect.getFilePath());
                position = pictureEffect.getPosition();
                transform = pictureEffect.getTransform();
            } else if (effect.getEffect() instanceof EffectAnimatedSticker) {
                EffectAnimatedSticker pictureEffect = (EffectAnimatedSticker) effect.getEffect();
                sticker = new VideoSticker(getResources(), pictureEffect.getFilePath());
                position = pictureEffect.getPosition();
                transform = pictureEffect.getTransform();
            } else {
                // An unsupported effect aborts the whole batch, so none of the list's stickers are
                // returned.
                throw new IllegalArgumentException("Effect should be EffectSticker or EffectText or EffectPicture and it is " + effect.getClass().getSimpleName());
            }

            // Only linked effects carry a time range; other stickers keep their default one.
            if (effect instanceof LinkedVideoEffect) {
                sticker.setTimeRange(((LinkedVideoEffect) effect).getTimeRange());
            }
            // Positions are fractions of the frame: x 0.5 in a 1080-wide view becomes 540.
            position.x *= getWidth();
            position.y *= getHeight();
            // Scale the transform from video size to view size.
            transform.postScale(
                    (float) getWidth() / videoSize.first,
                    (float) getHeight() / videoSize.second);
            // Position and transform are now in view pixels; for example, a 1920x1080 video shown
            // in a 960x540 view halves both transform axes.
            sticker.setPosition(position);
            sticker.setTransform(transform);
            stickerList.add(sticker);
        }
        return stickerList;
    }

    /**
     * Resets selection and touch state, reports onStickerAdded(null), and hides the keyboard if a
     * text sticker was selected. It does not end editing, so callers call finishTextEditing
     * themselves when needed.
     */
    private void clearSelection() {
        if (selectedSticker instanceof TextSticker) {
            hideKeyboard();
        }
        touchMode = 0;
        selectedSticker = null;
        selectedControl = null;
        if (stickerActionsListener != null) {
            stickerActionsListener.onStickerAdded(null);
        }
        invalidate();
    }

    /**
     * Every mode except 1 accepts touches and shows the selection outline.
     */
    private boolean isInteractive() {
        return interactionMode != 1;
    }

    /**
     * Loads the selected text sticker's text into the shared buffer, points the watcher and the
     * input connection at it, marks the sticker as editing and shows the keyboard. restartInput
     * makes the IME start a new input session with this view.
     */
    private void openTextEditor() {
        inputMethodManager.restartInput(StickerPane.this);
        String text = ((TextSticker) selectedSticker).getText();
        editableText.clear();
        editableText.append(text);
        spanWatcher.setEditable(editableText);
        inputConnection.setEditable(editableText);
        // The watcher span covers the last character, inclusive at both ends, so typing at the end
        // stays inside it. For example, "Hi" gives span 1 to 2 and empty text gives 0 to 0.
        editableText.setSpan(spanWatcher, Math.max(editableText.length() - 1, 0), editableText.length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        ((TextSticker) selectedSticker).startEditing();
        showKeyboard();
    }

    /**
     * In delete mode (4) a hit sticker is only reported through onStickerRemoved, and nothing is
     * selected. Otherwise the touch either starts a control drag, when a sticker is selected and a
     * control is hit, or selects the top sticker under the finger and records the bases for
     * dragging. Returns true only when a sticker ends up selected, so the view keeps receiving the
     * rest of the gesture.
     */
    private boolean handleTouchDown(MotionEvent event) {
        touchDownPoint.set(event.getX(), event.getY());
        tapCandidate = true;
        touchDownTime = System.currentTimeMillis();
        switch (interactionMode) {
            case 4:
                Sticker sticker = getTouchedSticker();
                if (sticker != null) {
                    if (stickerActionsListener != null) {
                        stickerActionsListener.onStickerRemoved(sticker);
                    }
                    return true;
                }
                return false;
            default:
                touchMode = 1;
        }
        selectedControl = null;
        // Controls keep the positions set in the last onDraw, so they are hit-tested where they
        // were last drawn.
        StickerIcon control = getTouchedControl();

        // A touch outside the selected sticker ends text editing. If it also misses every sticker,
        // the selection is cleared and the touch is still consumed.
        if (selectedSticker != null && control == null) {
            boolean editing = selectedSticker instanceof TextSticker;
            if (!selectedSticker.containsPoint(selectedSticker.toLocalPoint(event.getX(), event.getY()))) {
                if (editing) {
                    hideKeyboard();
                    finishTextEditing((TextSticker) selectedSticker);
                }
                if (getTouchedSticker() == null) {
                    clearSelection();
                    return true;
                }
            } else {
                stickerChanged = false;
            }
        }

        // Touch mode 2 hands the gesture to the control; the selection stays unchanged.
        if (selectedSticker != null && control != null) {
            selectedControl = control;
            touchMode = 2;
            selectedControl.onDown(event, this);
        } else {
            // A touch that reaches a new sticker, or one after no selection, marks the selection
            // as changed, so handleTouchUp will not open the editor on this tap.
            if (selectedSticker == null || getTouchedSticker() != selectedSticker) {
                stickerChanged = true;
            }
            // Null when the touch hit no sticker that this mode can pick.
            selectedSticker = getTouchedSticker();
            if (selectedSticker instanceof TextSticker) {
                TextSticker textSticker = (TextSticker) selectedSticker;
                textStickerState.font = textSticker.getFont();
                textStickerState.color = textSticker.getColor();
                textStickerState.position = textSticker.getPosition();
                textStickerState.rotation = textSticker.getRotation();
                textStickerState.scale = textSticker.getScale();
            }
        }

        // Base values for dragging in handleTouchMove and for the scale and rotate math.
        if (selectedSticker != null) {
            bringToFront(selectedSticker);
            touchOffset.set(selectedSticker.getPosition());
            startRotation = selectedSticker.getRotation();
            startScale = selectedSticker.getScale();
        }
        // Reported on every touch down, including null when nothing is selected.
        if (stickerActionsListener != null) {
            stickerActionsListener.onStickerAdded(selectedSticker);
        }

        invalidate();

        return selectedSticker != null;
    }

    /**
     * Projects the tap onto the sticker's bottom edge to get a distance along it. For example, a
     * tap 100 px from the bottom-left corner at 60 degrees to the edge gives 100 x cos 60 degrees
     * = 50 px. The sticker then turns that distance into a character offset.
     */
    private void placeCursor(TextSticker textSticker, MotionEvent event) {
        RectF rectF = selectedSticker.getBoundingRect();
        PointF rb = selectedSticker.toParentPoint(rectF.right, rectF.bottom);
        PointF lb = selectedSticker.toParentPoint(rectF.left, rectF.bottom);
        // Distance from the bottom-left corner along the text baseline
        float delta = (float) (Math.hypot(event.getX() - lb.x, event.getY() - lb.y)
                * Math.cos(Math.atan2(event.getY() - lb.y, event.getX() - lb.x) - Math.atan2(rb.y - lb.y, rb.x - lb.x)));
        int position = textSticker.getOffsetForX(delta);
        inputConnection.setSelection(position, position);
        // The IME is told the cursor twice: first with a composing range at the cursor, then with
        // no composing range (-1).
        inputMethodManager.updateSelection(this, position, position, position, position);
        inputMethodManager.updateSelection(this, position, position, -1, -1);
        // Setting the watcher span again at the cursor moves it, which triggers onSpanChanged and
        // updates the sticker's cursor.
        inputConnection.getEditable().setSpan(spanWatcher, position, position, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
    }

    /**
     * A second finger, with the first pointer inside the selected sticker, switches to two-finger
     * mode. The bases are stored so transformSticker can simply add and multiply: startRotation is
     * the rotation minus the finger angle, and startScale is the scale per pixel of finger
     * distance. For example, scale 1.0 with fingers 200 px apart gives 0.005, so 300 px later
     * yields 1.5.
     */
    private boolean handlePointerDown(MotionEvent event) {
        if (interactionMode == 4) {
            return false;
        }

        if (selectedSticker != null && selectedControl == null && event.getPointerCount() > 1) {
            if (selectedSticker.containsPoint(selectedSticker.toLocalPoint(event.getX(0), event.getY(0)))) {
                touchMode = 3;
                startRotation = selectedSticker.getRotation() - angleBetween(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                startScale = selectedSticker.getScale() / distanceBetween(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
            }
        }
        invalidate();
        return true;
    }

    /**
     * Mode 1 drags the sticker once the touch stops being a tap, mode 2 forwards to the active
     * control, and mode 3 applies the two-finger transform. Mode 0 only redraws.
     */
    private boolean handleTouchMove(MotionEvent event) {
        if (interactionMode == 4) {
            return false;
        }
        switch (touchMode) {
            case 1:
                // Once cleared, the flag stays cleared for the rest of the gesture.
                tapCandidate &= System.currentTimeMillis() - touchDownTime <= 500 &&
                        Math.abs(distanceBetween(event.getX(), event.getY(), touchDownPoint.x, touchDownPoint.y)) <= touchSlop;
                if (!tapCandidate) {
                    // Keeps the finger's offset from the sticker position at touch down. For
                    // example, down at (100, 100) on a sticker at (80, 90), then moving to (150,
                    // 120), puts it at (130, 110).
                    selectedSticker.setPosition(
                            event.getX() - (touchDownPoint.x - touchOffset.x),
                            event.getY() - (touchDownPoint.y - touchOffset.y));
                }
                if (selectedSticker instanceof TextSticker) {
                    textStickerState.position = selectedSticker.getPosition();
                }
                break;
            case 2:
                selectedControl.onMove(event, this);
                break;
            case 3:
                // The two-finger transform needs both pointers.
                if (event.getPointerCount() >= 2) {
                    transformSticker(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                }
                break;
        }
        invalidate();
        return true;
    }

    /**
     * Ends the gesture. A short, still tap on an already selected text sticker places the cursor
     * while editing, or opens the editor otherwise. The listener hears of changes after every
     * gesture that has a selection, and an active control gets onUp.
     */
    private boolean handleTouchUp(MotionEvent event) {
        if (interactionMode == 4) {
            return false;
        }
        touchMode = 0;
        if (selectedSticker == null) {
            return true;
        }

        if (tapCandidate && !stickerChanged && selectedSticker instanceof TextSticker) {
            // The lift point is checked as well, since it can lie beyond slop even if no move
            // event reported it.
            if (Math.abs(distanceBetween(event.getX(), event.getY(), touchDownPoint.x, touchDownPoint.y)) < touchSlop) {
                if (((TextSticker) selectedSticker).isEditing()) {
                    placeCursor((TextSticker)selectedSticker, event);
                } else {
                    openTextEditor();
                }
            }
        }
        if (stickerActionsListener != null) {
            stickerActionsListener.onStickersChanged();
        }

        if (selectedControl != null) {
            selectedControl.onUp(event, this);
        }

        return true;
    }

    /**
     * Lifting any finger ends the current mode, so the remaining finger does nothing until a new
     * touch down.
     */
    private boolean handlePointerUp(MotionEvent event) {
        if (interactionMode == 4) {
            return false;
        }
        touchMode = 0;
        return true;
    }

    /**
     * Sticker transformation with two fingers
     *
     * @param x0 Touch coordinate of first finger
     * @param y0 Touch coordinate of first finger
     * @param x1 Touch coordinate of second finger
     * @param y1 Touch coordinate of second finger
     */
    private void transformSticker(float x0, float y0, float x1, float y1) {
        // Rotation follows the change of the finger angle since pointer down and is snapped to
        // 45-degree steps. Scale grows in proportion to the finger distance.
        selectedSticker.setRotation(snapAngle(startRotation + angleBetween(x0, y0, x1, y1)));
        selectedSticker.setScale(startScale * distanceBetween(x0, y0, x1, y1));
        if (selectedSticker instanceof TextSticker) {
            textStickerState.rotation = selectedSticker.getRotation();
            textStickerState.scale = selectedSticker.getScale();
        }
    }

    /**
     * Scales by the ratio of the finger's distance from the sticker position now to that distance
     * at touch down. For example, start scale 1, with down at 100 px and the finger now at 150 px,
     * gives 1.5. The current distance is floored at 70 px, which limits how far one drag can
     * shrink the sticker.
     */
    private void scaleSticker(float x0, float y0) {
        float r0 = distanceBetween(selectedSticker.getX(), selectedSticker.getY(), x0, y0);
        float r = distanceBetween(selectedSticker.getX(), selectedSticker.getY(), touchDownPoint.x, touchDownPoint.y);
        float newScale = startScale * Math.max(r0, 70f) / r;
        selectedSticker.setScale(newScale);
        if (selectedSticker instanceof TextSticker) {
            textStickerState.scale = selectedSticker.getScale();
        }
    }

    /**
     * Adds the angle swept by the finger around the sticker position since touch down. For
     * example, the finger moving from 0 to 30 degrees on a sticker at 10 gives 40 before snapping.
     */
    private void rotateSticker(float x0, float y0) {
        float angle0 = angleBetween(selectedSticker.getX(), selectedSticker.getY(), x0, y0);
        float angle = angleBetween(selectedSticker.getX(), selectedSticker.getY(), touchDownPoint.x, touchDownPoint.y);
        float newAngle = startRotation + (angle0 - angle);
        selectedSticker.setRotation(snapAngle(newAngle));
        if (selectedSticker instanceof TextSticker) {
            textStickerState.rotation = selectedSticker.getRotation();
        }
    }

    // Snaps the angle to the nearest multiple of 45 degrees when it is within 5 degrees of it
    private float snapAngle(float angle) {
        final float step = 45;
        float free = Math.abs(angle) % step / step;
        // Integer division truncates toward zero, giving the lower multiple in magnitude: 92 gives
        // 90 and -43 gives 0. The next line adds one step away from zero when the remainder is at
        // least half a step, so -43 becomes -45 and 43 becomes 45.
        float snap = Math.round(angle) / (int)step * step;
        snap += Math.signum(angle) * (free >= 0.5 ? step : 0);
        // Angles more than 5 degrees from the chosen multiple pass through unchanged; for example,
        // 60 stays 60 while 92 becomes 90.
        if (Math.abs(angle - snap) <= 5) {
            angle = snap;
        }
        return angle;
    }

    /**
     * Hit-tests the touch-down point, not the current event. The first match in list order wins.
     */
    private StickerIcon getTouchedControl() {
        for (int i = 0, n = controls.size(); i < n; i++) {
            StickerIcon control = controls.get(i);
            if (control.containsPoint(control.toLocalPoint(touchDownPoint.x, touchDownPoint.y))) {
                return control;
            }
        }
        return null;
    }

    /**
     * Getting sticker onto which the click was made.
     *
     * @return Sticker that was tapped.
     */
    private Sticker getTouchedSticker() {
        // Walks from the end of the list, so the topmost drawn sticker wins. Image-type stickers
        // can be hit in modes 2 and 4 and text stickers in modes 3 and 4, and a sticker outside
        // its time range at the current position is skipped. Mode 1 never finds a sticker.
        for (int i = stickers.size() - 1; i >= 0; i--) {
            Sticker sticker = stickers.get(i);
            if ((interactionMode == 2 || interactionMode == 4) &&
                    (sticker instanceof SceneSticker || sticker instanceof PictureSticker ||
                     sticker instanceof VideoSticker)) {
                if (sticker.containsPoint(sticker.toLocalPoint(touchDownPoint.x, touchDownPoint.y))) {
                    if (isVisibleAt(sticker, position)) {
                        return sticker;
                    }
                }
            } else if (interactionMode == 3 || interactionMode == 4) {
                if (sticker instanceof TextSticker && sticker.containsPoint(sticker.toLocalPoint(touchDownPoint.x, touchDownPoint.y))) {
                    if (isVisibleAt(sticker, position)) {
                        return sticker;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Moving the sticker to the end puts it on top for drawing and for hit-testing. A sticker that
     * is not in the list is ignored, with no notification.
     */
    private void bringToFront(Sticker sticker) {
        if (!stickers.contains(sticker)) {
            return;
        }
        stickers.remove(sticker);
        stickers.add(sticker);
        if (stickerActionsListener != null) {
            stickerActionsListener.onStickersChanged();
        }
        invalidate();
    }

    /**
     * Scales the sticker so its longer side becomes 150 px, or more for wide stickers: from aspect
     * 2 upward the target is 150 + 30 x aspect. For example, 400x100 (aspect 4) gives 270 and
     * scale 0.675. VIP stickers get 1.2x more. It is then centred 30 px in from the top-right or
     * the bottom-left corner, added on top and selected.
     */
    private void placeSticker(final Sticker sticker, final boolean rightAlignment, final boolean vip) {
        RectF rectF = sticker.getBoundingRect();
        float w = rectF.width();
        float h = rectF.height();
        float aspect = w / h;
        float scale;
        int c = 150;
        if (aspect < 2) {
            scale = c * 1.0f / Math.max(w, h);
        } else {
            c = (int) (c + aspect * 30);
            scale = c * 1.0f / Math.max(w, h);
        }
        if (vip) {
            scale *= 1.2f;
        }
        final int shift = 30;
        sticker.setScale(scale);
        if (rightAlignment) {
            sticker.setPosition(new PointF(getWidth() - w / 2 * scale - shift, h / 2 * scale + shift));
        } else {
            sticker.setPosition(new PointF(w / 2 * scale + shift, getHeight() - h / 2 * scale - shift));
        }
        stickers.add(sticker);
        selectedSticker = sticker;
        invalidate();
    }

    /**
     * Angle in degrees of the vector from the first point to the second, between -180 and 180. The
     * y axis grows downward, so positive angles turn clockwise on screen.
     */
    private float angleBetween(float x0, float y0, float x1, float y1) {
        return (float) Math.toDegrees(Math.atan2(y1 - y0, x1 - x0));
    }

    private float distanceBetween(float x0, float y0, float x1, float y1) {
        return (float) Math.hypot(x1 - x0, y1 - y0);
    }

    /**
     * The result of the request arrives through resultReceiver, which reports it as onLockChanged.
     */
    private void showKeyboard() {
        inputMethodManager.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT, resultReceiver);
    }

    /**
     * HIDE_IMPLICIT_ONLY asks the input method to hide only a keyboard that was not shown
     * explicitly. Any result again goes through resultReceiver.
     */
    private void hideKeyboard() {
        inputMethodManager.hideSoftInputFromWindow(this.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY, resultReceiver);
    }

    /**
     * Null is ignored, so callers can pass the current selection without checking. A text sticker
     * left empty is removed, which also clears the selection.
     */
    private void finishTextEditing(TextSticker textSticker) {
        if (textSticker == null) {
            return;
        }
        textSticker.stopEditing();
        if (textSticker.getText().isEmpty()) {
            removeSticker(textSticker);
        }
        invalidate();
    }

    /**
     * Linear scan for the segment with splits[i] <= position < splits[i + 1]. For example, splits
     * {0, 3000, 7000} and position 3000 give index 1. Callers rely on the position lying inside
     * the span of the array.
     */
    private int findSplitIndex(long[] splits, long position) {
        int index = 0;
        while (!(splits[index] <= position && position < splits[index + 1])) {
            index++;
        }
        return index;
    }

    protected Sticker getCurrentSticker() {
        return selectedSticker;
    }

    /**
     * Maps IME show and hide results to onLockChanged(true) and onLockChanged(false). Other result
     * codes are ignored, and nothing happens without a listener.
     */
    private class KeyboardResultReceiver extends ResultReceiver {

        KeyboardResultReceiver() {
            // A Handler built without arguments uses the looper of the thread that constructs the
            // view, so results are delivered on that thread.
            super(new Handler());
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            super.onReceiveResult(resultCode, resultData);
            if (stickerActionsListener == null) {
                return;
            }
            switch (resultCode) {
                case InputMethodManager.RESULT_SHOWN:
                    stickerActionsListener.onLockChanged(true);
                    break;
                case InputMethodManager.RESULT_HIDDEN:
                    stickerActionsListener.onLockChanged(false);
                    break;
            }
        }
    }

    /**
     * Lives as a span on editableText, so the editable calls it both for text edits and for span
     * moves.
     */
    private class TextEditWatcher implements SpanWatcher, TextWatcher {

        private Editable editable;

        void setEditable(Editable editable) {
            this.editable = editable;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        /**
         * After every edit, copies the buffer's text into the selected text sticker.
         */
        @Override
        public void afterTextChanged(Editable s) {
            ((TextSticker) selectedSticker).setText(editable.toString());
            // Stretches the watcher span over the whole text, inclusive at both ends, so later
            // insertions anywhere still fall inside it.
            editableText.setSpan(this, 0, editableText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            invalidate();
        }

        @Override
        public void onSpanAdded(Spannable text, Object what, int start, int end) {
        }

        /**
         * Fires for any span that moves in the buffer, not only this watcher. The new end of that
         * span becomes the sticker's cursor position.
         */
        @Override
        public void onSpanChanged(Spannable text, Object what, int ostart, int oend, int nstart, int nend) {
            ((TextSticker) selectedSticker).setCursorPosition(nend);
        }

        @Override
        public void onSpanRemoved(Spannable text, Object what, int start, int end) {
        }
    }

    /**
     * Wires the enter callback, sets up the outline paint and builds three corner controls sized
     * by display density. Their handle types 0, 2 and 3 are placed by onDraw at the top-left,
     * bottom-left and bottom-right corners.
     */
    private void initialize() {
        inputConnection.setEnterListener(this);

        Resources resources = getResources();
        outlinePaint.setColor(resources.getColor(R.color.azureRadiance));
        outlinePaint.setStrokeWidth(1.0f);
        outlinePaint.setAntiAlias(true);

        Drawable drawDelete = resources.getDrawable(R.drawable.ic_remove_sticker);
        Drawable drawScale = resources.getDrawable(R.drawable.ic_scale_sticker);
        Drawable drawRotate = resources.getDrawable(R.drawable.ic_rotate_sticker);
        float size = resources.getDisplayMetrics().density;
        StickerIcon iconFlip = new FlipHandler(drawScale, 2, size);
        StickerIcon iconMove = new MoveHandler(drawRotate, 3, size);
        StickerIcon iconDelete = new DeleteHandler(drawDelete, 0, size);

        controls.add(iconFlip);
        controls.add(iconMove);
        controls.add(iconDelete);

        invalidate();
    }

    /**
     * Has a side effect: the sticker's current time is set to the checked position before the
     * range test.
     */
    static private boolean isVisibleAt(Sticker sticker, long position) {
        sticker.setCurrentTime(position);
        return sticker.getTimeRange().contains(position);
    }
}
