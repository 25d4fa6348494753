/*
 * A title-less DialogFragment with a done button and a close button. Done tracks a finished event,
 * notifies the listener and dismisses, while close and a system cancel each track a cancelled
 * event.
 */
package com.pritetia.mobile.tutorial;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pritetia.videoclip.movaviclips.soloop.R;

import analytics.Analytics;

// The editor's tutorial: finishing it reports onFinished; closing or cancelling it does not
public class TutorialDialog extends DialogFragment {

    public interface Listener {
        void onFinished();
    }

    /**
     * A plain field not saved with the fragment, so a recreated dialog has no listener until
     * setListener is called again.
     */
    private Listener listener;

    public static TutorialDialog newInstance() {
        return new TutorialDialog();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.dialog_tutorial, container, false);
        view.findViewById(R.id.tutorialButtonDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.track(new Analytics.TutorialScreenFinished());
                if (listener != null) {
                    listener.onFinished();
                }
                // Dismisses with state loss allowed, so a tap after the host saved its state does
                // not throw.
                dismissAllowingStateLoss();
            }
        });
        view.findViewById(R.id.tutorialButtonClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.track(new Analytics.TutorialScreenCanceled());
                // Dismissing from code does not call onCancel, so the close button tracks its own
                // cancel event and it is not counted twice.
                dismissAllowingStateLoss();
            }
        });
        return view;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        Analytics.track(new Analytics.TutorialScreenCanceled());
    }
}
