/*
 * Runs undoable actions and keeps them on a stack so they can be taken back, dropping the oldest
 * beyond the given depth, while a count of nested locks blocks undo. add and undo set the state to
 * executing or undoing around the action's call and restore idle even if the call throws. add
 * keeps the action only if execute returned normally. After each change, handlers learn whether an
 * undo is available, unless a lock is held.
 */
package com.pritetia.mobile.Undo;

import com.pritetia.mobile.Undo.Interfaces.IUndoEventHandler;
import com.pritetia.mobile.Undo.Interfaces.IUndoManager;
import com.pritetia.mobile.Undo.Interfaces.UndoAction;
import com.pritetia.mobile.mobilecore.eventbus.EventHandlerList;

import java.util.ArrayDeque;
import java.util.Deque;

/** Keeps at most depth actions, the newest on top. */
public final class UndoManager implements IUndoManager {

    private final int depth;
    private final Deque<UndoAction> actions = new ArrayDeque<>();
    private final EventHandlerList<IUndoEventHandler> publisher = new EventHandlerList<>(IUndoEventHandler.class);
    private int lockCount = 0;
    private int state = STATE_IDLE;

    public UndoManager(int depth) {
        this.depth = depth;
    }

    @Override
    public void registerEventHandler(IUndoEventHandler listener) {
        publisher.registerEventHandler(listener);
    }

    @Override
    public void unregisterEventHandler(IUndoEventHandler listener) {
        publisher.unregisterEventHandler(listener);
    }

    @Override
    public void add(UndoAction action) {
        synchronized (this) {
            state = STATE_EXECUTING;
            try {
                action.execute();
            } finally {
                state = STATE_IDLE;
            }
            actions.push(action);
            // With depth 3, pushing a fourth action makes removeLast drop the oldest, so the
            // newest three stay.
            while (actions.size() > depth)
                actions.removeLast();
        }
        // Handlers are called outside the monitor, so other threads are not blocked while they
        // run.
        notifyState();
    }

    @Override
    public void undo() {
        synchronized (this) {
            if (lockCount > 0 || actions.isEmpty())
                return;
            // The action leaves the stack before its undo runs, so it is gone even if undo throws.
            final UndoAction action = actions.pop();
            state = STATE_UNDOING;
            try {
                action.undo();
            } finally {
                state = STATE_IDLE;
            }
        }
        notifyState();
    }

    @Override
    public synchronized boolean isUndoEnabled() {
        return lockCount == 0 && !actions.isEmpty();
    }

    @Override
    public synchronized int getState() {
        return state;
    }

    @Override
    public synchronized void lock() {
        lockCount++;
    }

    @Override
    public void unlock() {
        synchronized (this) {
            // An unlock without a matching lock does nothing, so the count never goes below zero.
            if (lockCount == 0)
                return;
            lockCount--;
        }
        notifyState();
    }

    @Override
    public void reset() {
        synchronized (this) {
            actions.clear();
        }
        notifyState();
    }

    private void notifyState() {
        final boolean locked;
        final int flags;
        synchronized (this) {
            locked = lockCount > 0;
            flags = isUndoEnabled() ? 1 : 0;
        }
        if (!locked)
            publisher.fire().onUndoStateChanged(flags);
    }
}
