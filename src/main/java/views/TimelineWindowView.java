/*
 * Callback surface, marked deprecated, through which the timeline editing panels drive the host
 * window. It covers showing and dismissing tagged dialogs, adding, confirming and applying
 * stickers, and setting a text's font, position, colour and time range. It also reports when
 * panels close, when a move finishes and when play is clicked.
 */
package views;

import android.support.v4.app.DialogFragment;

import views.stickers.Sticker;
import views.text.fontpicker.FontEntry;
import views.text.position.TextPosition;
import views.text.time.TimeRangeMode;

@Deprecated
public interface TimelineWindowView {
    void showDialog(String tag, DialogFragment dialog);

    void addResourceSticker(Sticker sticker, String label);

    void setTextFont(FontEntry font);

    void setTextPosition(TextPosition position);

    void setTextTimeRange(TimeRangeMode mode);

    @Deprecated
    void onStickerPanelClosed();

    void onAnimatedStickerPanelClosed();

    void onLogoPanelClosed();

    void confirmStickers();

    void setTextColor(int color);

    void dismissDialog(String tag);

    void onTextPanelClosed();

    void applyStickers();

    void addTextSticker();

    void editSelectedText();

    void onMoveFinished();

    void onPlayClicked();

    void dismissDialogImmediately(String tag);
}
