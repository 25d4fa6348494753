/*
 * Sends app usage events to the Amplitude analytics service through its shared client instance.
 * init configures that instance with the application and an API key and turns on foreground
 * tracking. track then logs any Event by name, adding its parameters when there are any, so init
 * must be called before the first track. Each nested class fixes one event name. Classes built on
 * ParamsEvent also copy their constructor arguments into fixed property keys with put, while the
 * ones built on SimpleEvent pass only the name. Callers construct an event and hand it to track.
 */
package analytics;

import android.app.Application;

import analytics.events.Event;
import analytics.events.ParamsEvent;
import analytics.events.SimpleEvent;

@SuppressWarnings({"WeakerAccess", "unused"})
public class Analytics {
    // Amplitude.getInstance returns the same client that track later uses. initialize binds it to
    // the application and key, and enableForegroundTracking uses the application to follow when
    // the app comes to the foreground.
    public static void init(Application application, String amplitudeKey) {
        com.amplitude.api.Amplitude.getInstance()
                .initialize(application, amplitudeKey)
                .enableForegroundTracking(application);
    }

    // A null from getParams selects the name-only logEvent overload. Otherwise the params object
    // goes unchanged to the two-argument form.
    public static void track(Event event) {
        if (event.getParams() != null) {
            com.amplitude.api.Amplitude.getInstance().logEvent(event.getName(), event.getParams());
        } else {
            com.amplitude.api.Amplitude.getInstance().logEvent(event.getName());
        }
    }

    public static class AddLogoLogochoiceStart extends SimpleEvent {
        /**
         * Has no parameters, so it goes through the name-only branch of track as long as
         * SimpleEvent reports no params.
         */
        public AddLogoLogochoiceStart() {
            super("ADDLOGO_LOGOCHOICE_START");
        }
    }

    public static class AddLogoLogochoiceNextClick extends ParamsEvent {
        /**
         * The count goes in as given, for example selecting 3 logos logs selected_logo_count = 3.
         * Note that the key is singular while the argument name is plural.
         */
        public AddLogoLogochoiceNextClick(int selectedLogosCount) {
            super("ADDLOGO_LOGOCHOICE_NEXT_CLICK");
            put("selected_logo_count", selectedLogosCount);
        }
    }

    public static class AddPhotoPhotochoiceStart extends SimpleEvent {
        public AddPhotoPhotochoiceStart() {
            super("ADDPHOTO_PHOTOCHOICE_START");
        }
    }

    public static class AddPhotoPhotochoiceNextClick extends ParamsEvent {
        /**
         * Works like the logo variant, storing the count under selected_photo_count.
         */
        public AddPhotoPhotochoiceNextClick(int selectedPhotosCount) {
            super("ADDPHOTO_PHOTOCHOICE_NEXT_CLICK");
            put("selected_photo_count", selectedPhotosCount);
        }
    }

    public static class AddPhotoDeletePhoto extends ParamsEvent {
        /**
         * The boolean is stored as an int, so success true logs success = 1 and false logs success
         * = 0.
         */
        public AddPhotoDeletePhoto(boolean success) {
            super("ADDPHOTO_DELETE_PHOTO");
            put("success", success ? 1 : 0);
        }
    }

    // UI Interaction
    public static class CreateprojectChoiceVideo extends SimpleEvent {
        /**
         * Events for the project-creation choice screen. These record which option was tapped or
         * that the screen was closed, and carry no data.
         */
        public CreateprojectChoiceVideo() {
            super("CREATEPROJECT_CHOICE_VIDEO");
        }
    }

    public static class CreateprojectChoiceClose extends SimpleEvent {
        public CreateprojectChoiceClose() {
            super("CREATEPROJECT_CHOICE_CLOSE");
        }
    }

    public static class CreateprojectChoicePhoto extends SimpleEvent {
        public CreateprojectChoicePhoto() {
            super("CREATEPROJECT_CHOICE_PHOTO");
        }
    }

    public static class CreateprojectChoiceRatioDone extends ParamsEvent {
        /**
         * The ratio string is stored exactly as the caller formats it. Nothing here checks or
         * normalizes it.
         */
        public CreateprojectChoiceRatioDone(String ratio) {
            super("CREATEPROJECT_CHOICE_RATIO_DONE");
            put("ratio", ratio);
        }
    }

    public static class CreateprojectStart extends SimpleEvent {
        public CreateprojectStart() {
            super("CREATEPROJECT_START");
        }
    }

    public static class AddPhotoTipDone extends SimpleEvent {
        public AddPhotoTipDone() {
            super("ADDPHOTO_TIP_DONE");
        }
    }

    public static class AddPhotoTipStart extends SimpleEvent {
        public AddPhotoTipStart() {
            super("ADDPHOTO_TIP_START");
        }
    }

    public static class WorkareaAddClose extends SimpleEvent {
        /**
         * Events for work-area buttons: opening and closing the add menu, adding a photo or video,
         * and starting a new project.
         */
        public WorkareaAddClose() {
            super("WORKAREA_ADD_CLOSE");
        }
    }

    public static class WorkareaAddphotoClick extends SimpleEvent {
        public WorkareaAddphotoClick() {
            super("WORKAREA_ADDPHOTO_CLICK");
        }
    }

    public static class WorkareaAddvideoClick extends SimpleEvent {
        public WorkareaAddvideoClick() {
            super("WORKAREA_ADDVIDEO_CLICK");
        }
    }

    public static class WorkareaAddClick extends SimpleEvent {
        public WorkareaAddClick() {
            super("WORKAREA_ADD_CLICK");
        }
    }

    public static class WorkareaNewprojectClick extends SimpleEvent {
        public WorkareaNewprojectClick() {
            super("WORKAREA_NEWPROJECT_CLICK");
        }
    }

    public static class AudioChoiceStart extends SimpleEvent {
        /**
         * Events for the audio screen and its music picker. Only AudioChoiceAddMusicDone carries
         * data.
         */
        public AudioChoiceStart() {
            super("AUDIOCHOICE_START");
        }
    }

    public static class AudioChoiceAddMusic extends SimpleEvent {
        public AudioChoiceAddMusic() {
            super("AUDIOCHOICE_ADD_MUSIC");
        }
    }

    public static class AudioChoiceAddMusicCut extends SimpleEvent {
        public AudioChoiceAddMusicCut() {
            super("AUDIOCHOICE_ADD_MUSIC_CUT");
        }
    }

    public static class AudioChoiceAddMusicDone extends ParamsEvent {
        /**
         * Records the chosen collection as an int under music_collection.
         */
        public AudioChoiceAddMusicDone(int musicCollection) {
            super("AUDIOCHOICE_ADD_MUSIC_DONE");
            put("music_collection", musicCollection);
        }
    }

    public static class AudioChoiceAddMusicClose extends SimpleEvent {
        public AudioChoiceAddMusicClose() {
            super("AUDIOCHOICE_ADD_MUSIC_CLOSE");
        }
    }

    public static class AudioChoiceRemoveMusic extends SimpleEvent {
        public AudioChoiceRemoveMusic() {
            super("AUDIOCHOICE_REMOVE_MUSIC");
        }
    }

    public static class AudioChoiceChangeVolume extends SimpleEvent {
        public AudioChoiceChangeVolume() {
            super("AUDIOCHOICE_CHANGE_VOLUME");
        }
    }

    public static class AudioChoiceAddMusicChoiceCollectionTipStart extends SimpleEvent {
        public AudioChoiceAddMusicChoiceCollectionTipStart() {
            super("AUDIOCHOICE_ADD_MUSIC_CHOICE_COLLECTION_TIP_START");
        }
    }

    public static class AudioChoiceAddMusicChoiceCollectionTipDone extends SimpleEvent {
        public AudioChoiceAddMusicChoiceCollectionTipDone() {
            super("AUDIOCHOICE_ADD_MUSIC_CHOICE_COLLECTION_TIP_DONE");
        }
    }

    public static class AudioChoiceAddMusicDownload extends SimpleEvent {
        public AudioChoiceAddMusicDownload() {
            super("AUDIOCHOICE_ADD_MUSIC_DOWNLOAD");
        }
    }

    public static class AudioChoiceAddMusicPlay extends SimpleEvent {
        public AudioChoiceAddMusicPlay() {
            super("AUDIOCHOICE_ADD_MUSIC_PLAY");
        }
    }

    public static class AudioChoiceAddMusicDelete extends SimpleEvent {
        public AudioChoiceAddMusicDelete() {
            super("AUDIOCHOICE_ADD_MUSIC_DELETE");
        }
    }

    public static class ExportScrExportFinish extends SimpleEvent {
        /**
         * The export finish event has no parameters. The error and share events that follow attach
         * one string each.
         */
        public ExportScrExportFinish() {
            super("EXPORTSCR_EXPORT_FINISH");
        }
    }

    public static class NotificationShow extends ParamsEvent {
        /**
         * NotificationShow and NotificationClick both use the key type, so show and click counts
         * can be compared per type value.
         */
        public NotificationShow(String type) {
            super("NOTIFICATION_SHOW");
            put("type", type);
        }
    }

    public static class NotificationClick extends ParamsEvent {
        public NotificationClick(String type) {
            super("NOTIFICATION_CLICK");
            put("type", type);
        }
    }

    public static class ExportScrExportError extends ParamsEvent {
        /**
         * The error text is sent as given under the error key.
         */
        public ExportScrExportError(String error) {
            super("EXPORTSCR_EXPORT_ERROR");
            put("error", error);
        }
    }

    public static class ExportScrShareSucceed extends ParamsEvent {
        public ExportScrShareSucceed(String shareType) {
            super("EXPORTSCR_SHARE_SUCCEED");
            put("share_type", shareType);
        }
    }

    public static class ExportScrShareError extends ParamsEvent {
        public ExportScrShareError(String shareType) {
            super("EXPORTSCR_SHARE_ERROR");
            put("share_type", shareType);
        }
    }

    public static class ExportScrRateDialogShow extends SimpleEvent {
        public ExportScrRateDialogShow() {
            super("EXPORTSCR_RATEDIALOG_SHOW");
        }
    }

    public static class ExportScrRateDialog extends ParamsEvent {
        /**
         * Four int fields are put in one event under separate keys. For example, (5, 1, 0, 0) logs
         * stars = 5, googleplay_rate = 1, decline = 0 and remind_later = 0.
         */
        public ExportScrRateDialog(int stars, int googleplayRate, int decline, int remindLater) {
            super("EXPORTSCR_RATEDIALOG");
            put("stars", stars);
            put("googleplay_rate", googleplayRate);
            put("decline", decline);
            put("remind_later", remindLater);
        }
    }

    public static class PurchaseProductLoaded extends ParamsEvent {
        /**
         * Stores the int under window_loaded.
         */
        public PurchaseProductLoaded(int windowLoaded) {
            super("PURCHASE_PRODUCT_LOADED");
            put("window_loaded", windowLoaded);
        }
    }

    // подтвержденная покупка любого из элементов подписки
    public static class PurchaseWatermarkPurchased extends SimpleEvent {
        public PurchaseWatermarkPurchased() {
            super("PURCHASE_WATERMARK_PURCHASED");
        }
    }

    //клик по кнопке ГОД
    public static class PurchaseWatermarkBuyYear extends SimpleEvent {
        /**
         * The four buy-button events and the close event that follow have no parameters. They
         * differ only in their names.
         */
        public PurchaseWatermarkBuyYear() {
            super("PURCHASE_WATERMARK_BUY_YEAR");
        }
    }

    //клик по кнопке 6 МЕСЯЦЕВ
    public static class PurchaseWatermarkBuySixMonths extends SimpleEvent {
        public PurchaseWatermarkBuySixMonths() {
            super("PURCHASE_WATERMARK_BUY_SIX_MONTHS");
        }
    }

    //клик по кнопке МЕСЯЦ
    public static class PurchaseWatermarkBuyMonth extends SimpleEvent {
        public PurchaseWatermarkBuyMonth() {
            super("PURCHASE_WATERMARK_BUY_MONTH");
        }
    }

    //клик по кнопке НАВСЕГДА
    public static class PurchaseWatermarkBuyForever extends SimpleEvent {
        public PurchaseWatermarkBuyForever() {
            super("PURCHASE_WATERMARK_BUY_FOREVER");
        }
    }

    //клик по кнопке X
    public static final class PurchaseWatermarkClose extends SimpleEvent {
        public PurchaseWatermarkClose() {
            super("PURCHASE_WATERMARK_CLOSE");
        }
    }

    public static class AnimatedStikerStart extends SimpleEvent {
        /**
         * Sticker events. Only StikerChoice carries data.
         */
        public AnimatedStikerStart() {
            super("ANIMATED_STIKER_START");
        }
    }

    public static class StikerChoice extends ParamsEvent {
        /**
         * The argument is stored under stiker_type rather than under a key named after the event.
         */
        public StikerChoice(String stikerChoice) {
            super("STIKER_CHOICE");
            put("stiker_type", stikerChoice);
        }
    }

    public static class StikerStart extends SimpleEvent {
        public StikerStart() {
            super("STIKER_START");
        }
    }

    public static class AddVideoTipDone extends SimpleEvent {
        /**
         * Tip events for the video-adding screen. They mirror the photo tip pair above.
         */
        public AddVideoTipDone() {
            super("ADDVIDEO_TIP_DONE");
        }
    }

    public static class AddVideoTipStart extends SimpleEvent {
        public AddVideoTipStart() {
            super("ADDVIDEO_TIP_START");
        }
    }

    public static class ContactsCancel extends SimpleEvent {
        /**
         * Events for the contacts screen: opening it, cancelling, and each channel option. None of
         * them carries parameters.
         */
        public ContactsCancel() {
            super("CONTACTS_CANCEL");
        }
    }

    public static class ContactsTelegram extends SimpleEvent {
        public ContactsTelegram() {
            super("CONTACTS_TELEGRAM");
        }
    }

    public static class ContactsVk extends SimpleEvent {
        public ContactsVk() {
            super("CONTACTS_VK");
        }
    }

    public static class ContactsEmail extends SimpleEvent {
        public ContactsEmail() {
            super("CONTACTS_EMAIL");
        }
    }

    public static class ContactsSms extends SimpleEvent {
        public ContactsSms() {
            super("CONTACTS_SMS");
        }
    }

    public static class ContactsStart extends SimpleEvent {
        public ContactsStart() {
            super("CONTACTS_START");
        }
    }

    public static class TutorialScreenCanceled extends SimpleEvent {
        /**
         * Events for the tutorial screen: opening it, finishing it, and cancelling it.
         */
        public TutorialScreenCanceled() {
            super("TUTORIALSCREEN_CANCELED");
        }
    }

    public static class TutorialScreenFinished extends SimpleEvent {
        public TutorialScreenFinished() {
            super("TUTORIALSCREEN_FINISHED");
        }
    }

    public static class TutorialScreenStart extends SimpleEvent {
        public TutorialScreenStart() {
            super("TUTORIALSCREEN_START");
        }
    }

    public static class TextStart extends SimpleEvent {
        /**
         * Events for the text editor. Each records a tap or choice on one control (time, font,
         * color, position) or a player interaction, and none carries data.
         */
        public TextStart() {
            super("TEXT_START");
        }
    }

    public static class TextPlayerScroll extends SimpleEvent {
        public TextPlayerScroll() {
            super("TEXT_PLAYER_SCROLL");
        }
    }

    public static class TextPlayerTap extends SimpleEvent {
        public TextPlayerTap() {
            super("TEXT_PLAYER_TAP");
        }
    }

    public static class TextTimeClick extends SimpleEvent {
        public TextTimeClick() {
            super("TEXT_TIME_CLICK");
        }
    }

    public static class TextTimeAll extends SimpleEvent {
        public TextTimeAll() {
            super("TEXT_TIME_ALL");
        }
    }

    public static class TextFontClick extends SimpleEvent {
        public TextFontClick() {
            super("TEXT_FONT_CLICK");
        }
    }

    public static class TextFontChoice extends SimpleEvent {
        public TextFontChoice() {
            super("TEXT_FONT_CHOICE");
        }
    }

    public static class TextColorClick extends SimpleEvent {
        public TextColorClick() {
            super("TEXT_COLOR_CLICK");
        }
    }

    public static class TextColorChoice extends SimpleEvent {
        public TextColorChoice() {
            super("TEXT_COLOR_CHOICE");
        }
    }

    public static class TextPositionClick extends SimpleEvent {
        public TextPositionClick() {
            super("TEXT_POSITION_CLICK");
        }
    }

    public static class TextPositionChoice extends SimpleEvent {
        public TextPositionChoice() {
            super("TEXT_POSITION_CHOICE");
        }
    }

    public static class MoveStart extends SimpleEvent {
        /**
         * Events for the move tool: opening it, stepping forward or backward, confirming the
         * position, and cancelling.
         */
        public MoveStart() {
            super("MOVE_START");
        }
    }

    public static class MoveForwardClick extends SimpleEvent {
        public MoveForwardClick() {
            super("MOVE_FORWARD_CLICK");
        }
    }

    public static class MoveBackwardClick extends SimpleEvent {
        public MoveBackwardClick() {
            super("MOVE_BACKWARD_CLICK");
        }
    }

    public static class MoveMoveHere extends SimpleEvent {
        public MoveMoveHere() {
            super("MOVE_MOVE_HERE");
        }
    }

    public static class MoveCancel extends SimpleEvent {
        public MoveCancel() {
            super("MOVE_CANCEL");
        }
    }

    public static class CropPhotoApply extends ParamsEvent {
        /**
         * Logs both ints under direction and move in one event.
         */
        public CropPhotoApply(int direction, int move) {
            super("CROP_PHOTO_APPLY");
            put("direction", direction);
            put("move", move);
        }
    }

    public static class CropVideoMove extends ParamsEvent {
        /**
         * Unlike the photo crop event, this records only move, with no direction.
         */
        public CropVideoMove(int move) {
            super("CROP_VIDEO_MOVE");
            put("move", move);
        }
    }
}
