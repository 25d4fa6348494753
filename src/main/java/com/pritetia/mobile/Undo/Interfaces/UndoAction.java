package com.pritetia.mobile.Undo.Interfaces;

/** One undoable change of the timeline: execute() makes it, undo() takes it back. */
public interface UndoAction {
    void execute();

    void undo();
}
