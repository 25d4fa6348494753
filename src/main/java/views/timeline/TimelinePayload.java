/*
 * Payload markers for item change notifications; SCALE skips the change animation.
 */
package views.timeline;

public enum TimelinePayload {
    SCALE, REFRESH
}
