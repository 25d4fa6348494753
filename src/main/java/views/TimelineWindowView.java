package views;

import android.support.v4.app.DialogFragment;

import views.stickers.Sticker;
import views.text.fontpicker.FontEntry;
import views.text.position.TextPosition;
import views.text.time.TimeRangeMode;

@Deprecated
public interface TimelineWindowView {
    void showDialog(String tag, DialogFragment dialog);

    void showStickerEditor(Sticker sticker, String line);

    void setTextFont(FontEntry font);

    void setTextPosition(TextPosition position);

    void setTextTimeRange(TimeRangeMode mode);

    @Deprecated
    void refreshLegacy();

    void showToolbar();

    void hideToolbar();

    void showLoading();

    void setTextColor(int color);

    void dismissDialog(String tag);

    void enableControls();

    void disableControls();

    void showEmptyState();

    void hideEmptyState();

    void showPlaybackControls();

    void hidePlaybackControls();

    void dismissDialogImmediately(String tag);
}
