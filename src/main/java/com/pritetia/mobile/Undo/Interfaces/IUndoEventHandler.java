package com.pritetia.mobile.Undo.Interfaces;

public interface IUndoEventHandler {
    /**
     * Undo state changed.
     * @param state bit 0 is set when an undo is available
     */
    void onUndoStateChanged(int state);
}
