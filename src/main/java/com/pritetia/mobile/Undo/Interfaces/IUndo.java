package com.pritetia.mobile.Undo.Interfaces;

import com.pritetia.mobile.mobilecore.eventbus.EventHandlerRegistry;

/** Undo engine as its users see it. */
public interface IUndo extends EventHandlerRegistry<IUndoEventHandler> {
    int STATE_IDLE = 0;
    int STATE_EXECUTING = 1;
    int STATE_UNDOING = 2;

    /** Take back the last action. */
    void undo();

    boolean isUndoEnabled();

    /** @return STATE_IDLE, STATE_EXECUTING (inside an action's execute) or STATE_UNDOING (inside its undo) */
    int getState();
}
