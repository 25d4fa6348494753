/*
 * Maps a gallery mode to a fixed bundle of string resource ids that the gallery screens read
 * through public final fields. forMode picks one value per field in a switch and passes all twelve
 * to the private constructor, so an instance can only come from one of its branches. The three
 * photo modes share their photo texts, and the two video modes share their video texts. Within
 * each group the modes differ in the start button label, and LOGO also uses its own empty-state
 * texts. Any other mode throws IllegalArgumentException.
 */
package com.pritetia.mobile.gallery.folderview;

import android.support.annotation.StringRes;

import com.pritetia.mobile.gallery.GalleryResources;
import com.pritetia.mobile.gallery.model.GalleryAction;

/**
 * Immutable holder: every field is final and set once by the constructor, so an instance can be
 * shared freely after forMode returns it.
 */
public class GalleryStrings {
    @StringRes
    public final int title;
    @StringRes
    public final int startButtonTitle;
    /**
     * In the video modes this holds the no-video title, and in LOGO the no-logo title, despite the
     * field name.
     */
    @StringRes
    public final int noPhotoTitle;
    @StringRes
    public final int noPhotoContent;
    @StringRes
    public final int tooltipContent;
    @StringRes
    public final int corruptedMessage;
    @StringRes
    public final int processingMessage;
    @StringRes
    public final int deleteTitle;
    @StringRes
    public final int deleteMessage;
    /**
     * Picks the pictures label in the three photo modes and the videos label in the two video
     * modes.
     */
    @StringRes
    public final int tabItemsLabel;
    /**
     * Identical in all five modes.
     */
    @StringRes
    public final int tabFoldersLabel;
    /**
     * Picks the photo counter in the photo modes and the video counter in the video modes.
     */
    @StringRes
    public final int folderCounterSubtitle;

    /**
     * Private, so callers go through forMode and cannot build a mix of ids that no mode defines.
     */
    private GalleryStrings(@StringRes int title,
                           @StringRes int startButtonTitle,
                           @StringRes int noPhotoTitle,
                           @StringRes int noPhotoContent,
                           @StringRes int tooltipContent,
                           @StringRes int corruptedMessage,
                           @StringRes int processingMessage,
                           @StringRes int deleteTitle,
                           @StringRes int deleteMessage,
                           @StringRes int tabItemsLabel,
                           @StringRes int tabFoldersLabel,
                           @StringRes int folderCounterSubtitle) {
        this.title = title;
        this.startButtonTitle = startButtonTitle;
        this.noPhotoTitle = noPhotoTitle;
        this.noPhotoContent = noPhotoContent;
        this.tooltipContent = tooltipContent;
        this.corruptedMessage = corruptedMessage;
        this.processingMessage = processingMessage;
        this.deleteTitle = deleteTitle;
        this.deleteMessage = deleteMessage;
        this.tabItemsLabel = tabItemsLabel;
        this.tabFoldersLabel = tabFoldersLabel;
        this.folderCounterSubtitle = folderCounterSubtitle;
    }

    /**
     * A null mode makes the enum switch throw NullPointerException before any branch runs.
     */
    public static GalleryStrings forMode(GalleryAction mode) {
        // Blank final locals make the compiler check that every case assigns each one exactly
        // once. A new field needs an assignment in every branch, or this will not compile.
        @StringRes
        final int title;
        @StringRes
        final int startButtonTitle;
        @StringRes
        final int noPhotoTitle;
        @StringRes
        final int noPhotoContent;
        @StringRes
        final int tooltipContent;
        @StringRes
        final int corruptedMessage;
        @StringRes
        final int processingMessage;
        @StringRes
        final int deleteTitle;
        @StringRes
        final int deleteMessage;
        @StringRes
        final int tabItemsLabel;
        @StringRes
        final int tabFoldersLabel;
        @StringRes
        final int folderCounterSubtitle;

        switch (mode) {
            // Same photo texts as PHOTO_CREATE, except for the logo start button and the no-logo
            // empty-state title and content.
            case LOGO:
                title = GalleryResources.string.photo_gallery_title;
                startButtonTitle = GalleryResources.string.gallery_button_complete_title_logo;
                noPhotoTitle = GalleryResources.string.gallery_help_no_logo_title;
                noPhotoContent = GalleryResources.string.gallery_help_no_logo_content;
                tooltipContent = GalleryResources.string.photo_gallery_tooltip_content;
                corruptedMessage = GalleryResources.string.photo_gallery_photo_corrupted;
                processingMessage = GalleryResources.string.photo_gallery_item_in_processing;
                deleteTitle = GalleryResources.string.photo_gallery_dialog_delete_title;
                deleteMessage = GalleryResources.string.photo_gallery_dialog_delete_message;
                tabItemsLabel = GalleryResources.string.video_gallery_tab_items_pictures;
                tabFoldersLabel = GalleryResources.string.video_gallery_tab_folders;
                folderCounterSubtitle = GalleryResources.string.video_gallery_folder_subtitle_counter_photo;
                break;

            // Differs from PHOTO_CREATE only in the start button, which uses the continue label
            // instead of start.
            case PHOTO_ADD:
                title = GalleryResources.string.photo_gallery_title;
                startButtonTitle = GalleryResources.string.gallery_button_complete_title_continue;
                noPhotoTitle = GalleryResources.string.gallery_help_no_photo_title;
                noPhotoContent = GalleryResources.string.gallery_help_no_photo_content;
                tooltipContent = GalleryResources.string.photo_gallery_tooltip_content;
                corruptedMessage = GalleryResources.string.photo_gallery_photo_corrupted;
                processingMessage = GalleryResources.string.photo_gallery_item_in_processing;
                deleteTitle = GalleryResources.string.photo_gallery_dialog_delete_title;
                deleteMessage = GalleryResources.string.photo_gallery_dialog_delete_message;
                tabItemsLabel = GalleryResources.string.video_gallery_tab_items_pictures;
                tabFoldersLabel = GalleryResources.string.video_gallery_tab_folders;
                folderCounterSubtitle = GalleryResources.string.video_gallery_folder_subtitle_counter_photo;
                break;

            case PHOTO_CREATE:
                title = GalleryResources.string.photo_gallery_title;
                startButtonTitle = GalleryResources.string.gallery_button_complete_title_start;
                noPhotoTitle = GalleryResources.string.gallery_help_no_photo_title;
                noPhotoContent = GalleryResources.string.gallery_help_no_photo_content;
                tooltipContent = GalleryResources.string.photo_gallery_tooltip_content;
                corruptedMessage = GalleryResources.string.photo_gallery_photo_corrupted;
                processingMessage = GalleryResources.string.photo_gallery_item_in_processing;
                deleteTitle = GalleryResources.string.photo_gallery_dialog_delete_title;
                deleteMessage = GalleryResources.string.photo_gallery_dialog_delete_message;
                tabItemsLabel = GalleryResources.string.video_gallery_tab_items_pictures;
                tabFoldersLabel = GalleryResources.string.video_gallery_tab_folders;
                folderCounterSubtitle = GalleryResources.string.video_gallery_folder_subtitle_counter_photo;
                break;

            // Mirrors PHOTO_ADD with video texts: continue button, no-video help, video tooltip,
            // corrupted, processing and delete texts.
            case VIDEO_ADD:
                title = GalleryResources.string.video_gallery_title;
                startButtonTitle = GalleryResources.string.gallery_button_complete_title_continue;
                noPhotoTitle = GalleryResources.string.gallery_help_no_video_title;
                noPhotoContent = GalleryResources.string.gallery_help_no_video_content;
                tooltipContent = GalleryResources.string.video_gallery_tooltip_content;
                corruptedMessage = GalleryResources.string.video_gallery_item_corrupted;
                processingMessage = GalleryResources.string.video_gallery_item_in_processing;
                deleteTitle = GalleryResources.string.video_gallery_dialog_delete_title;
                deleteMessage = GalleryResources.string.video_gallery_dialog_delete_message;
                tabItemsLabel = GalleryResources.string.video_gallery_tab_items_videos;
                tabFoldersLabel = GalleryResources.string.video_gallery_tab_folders;
                folderCounterSubtitle = GalleryResources.string.video_gallery_folder_subtitle_counter_video;
                break;

            // Differs from VIDEO_ADD only in the start button label.
            case VIDEO_CREATE:
                title = GalleryResources.string.video_gallery_title;
                startButtonTitle = GalleryResources.string.gallery_button_complete_title_start;
                noPhotoTitle = GalleryResources.string.gallery_help_no_video_title;
                noPhotoContent = GalleryResources.string.gallery_help_no_video_content;
                tooltipContent = GalleryResources.string.video_gallery_tooltip_content;
                corruptedMessage = GalleryResources.string.video_gallery_item_corrupted;
                processingMessage = GalleryResources.string.video_gallery_item_in_processing;
                deleteTitle = GalleryResources.string.video_gallery_dialog_delete_title;
                deleteMessage = GalleryResources.string.video_gallery_dialog_delete_message;
                tabItemsLabel = GalleryResources.string.video_gallery_tab_items_videos;
                tabFoldersLabel = GalleryResources.string.video_gallery_tab_folders;
                folderCounterSubtitle = GalleryResources.string.video_gallery_folder_subtitle_counter_video;
                break;

            // Any mode without a case ends here. The throw also lets the compiler treat the blank
            // finals as assigned after the switch.
            default:
                throw new IllegalArgumentException("Illegal gallery mode");
        }

        // Argument order must match the constructor's parameter order. Every parameter is an int,
        // so swapped ids would still compile.
        return new GalleryStrings(
                title,
                startButtonTitle,
                noPhotoTitle,
                noPhotoContent,
                tooltipContent,
                corruptedMessage,
                processingMessage,
                deleteTitle,
                deleteMessage,
                tabItemsLabel,
                tabFoldersLabel,
                folderCounterSubtitle);
    }
}
