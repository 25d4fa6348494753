/*
 * Callback the tuning sheet fires when its root view is clicked while active.
 */
package modules.audiotuning.a;

public interface TuningListener {
    void onAction();
}
