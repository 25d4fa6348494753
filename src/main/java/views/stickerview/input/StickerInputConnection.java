/*
 * Input connection for a sticker view that serves a caller-supplied Editable and, once an enter
 * listener is set, handles key-down delete and enter itself instead of passing them to the base
 * class. Without a listener every key event goes to the base implementation, and getEditable
 * returns null until setEditable is called.
 */
package views.stickerview.input;

import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;

public class StickerInputConnection extends BaseInputConnection {
    private static final String EMPTY_STRING = "";

    public interface EnterListener {
        void onEnter();
    }

    private Editable editable;
    private EnterListener enterListener;

    public StickerInputConnection(View view, boolean fullEditor) {
        super(view, fullEditor);
    }

    @Override
    public boolean sendKeyEvent(KeyEvent event) {
        // Only key-down events are intercepted, and only while a listener is set; key-up events
        // and all other keys fall through to the base class.
        if (event.getAction() == KeyEvent.ACTION_DOWN && enterListener != null) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DEL:
                    // Removes one character before the cursor through the Editable from
                    // getEditable, then returns false without forwarding the event.
                    deleteSurroundingText(1, 0);
                    return false;
                case KeyEvent.KEYCODE_ENTER:
                    enterListener.onEnter();
                    return false;
            }
        }
        return super.sendKeyEvent(event);
    }

    public void setEditable(Editable editable) {
        this.editable = editable;
    }

    @Override
    public Editable getEditable() {
        return editable;
    }

    public void setEnterListener(EnterListener enterListener) {
        this.enterListener = enterListener;
    }

}
