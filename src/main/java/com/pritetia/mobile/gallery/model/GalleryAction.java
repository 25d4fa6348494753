/*
 * Five gallery actions: create or add a photo or video, and logo.
 */
package com.pritetia.mobile.gallery.model;

public enum GalleryAction {
    PHOTO_CREATE,
    PHOTO_ADD,
    LOGO,
    VIDEO_CREATE,
    VIDEO_ADD;
}
