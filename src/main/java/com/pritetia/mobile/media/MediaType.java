/*
 * Lists media stream kinds, with AVMEDIA_TYPE_UNKNOWN at ordinal zero.
 */
package com.pritetia.mobile.media;

public enum MediaType {
    AVMEDIA_TYPE_UNKNOWN,
    AVMEDIA_TYPE_VIDEO,
    AVMEDIA_TYPE_AUDIO,
    AVMEDIA_TYPE_SUBTITLE_TEXT,
    AVMEDIA_TYPE_SUBTITLE_VIDEO,
}
