package Interfaces;

/**
 * Navigation requests raised by the timeline. The host chooses which screen answers each request.
 * A streamId of 0 starts a new project.
 */
public interface TimelineListener {
    /**
     * Opens the music screen.
     */
    void openMusic();

    /**
     * Opens the photo gallery.
     * @param streamId 0 to start a project, else to add to it
     */
    void openPhotoGallery(int streamId);

    /**
     * Opens the video gallery.
     * @param streamId 0 to start a project, else to add to it
     */
    void openVideoGallery(int streamId);

    /**
     * Opens the gallery that picks a logo.
     */
    void openLogoGallery();

    /**
     * Opens the settings.
     */
    void openSettings();

    /**
     * Opens the preview.
     */
    void openPreview();

    /**
     * Notifies that clips were reset.
     */
    @Deprecated
    void onClipsReset();
}
