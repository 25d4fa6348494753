package com.pritetia.mobile.Undo.Interfaces;

/** Undo engine as the model drives it. */
public interface IUndoManager extends IUndo {
    /** Executes the action at once and keeps it for undo. */
    void add(UndoAction action);

    /** While locked (a worker task runs) undo is off and no state events are sent. */
    void lock();

    void unlock();

    /** Forget every kept action. */
    void reset();
}
