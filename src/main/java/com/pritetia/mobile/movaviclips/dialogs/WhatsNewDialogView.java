/*
 * Provides the what's-new dialog's layout and wires its close and try buttons to the parent's
 * handlers. It follows the same notifier pattern as the feedback dialog: registration happens in
 * onCreate with its own notifier swapped in, onViewCreated triggers onViewChanged, and lookups go
 * through the root view held between onCreateView and onDestroyView.
 */
package com.pritetia.mobile.movaviclips.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pritetia.videoclip.movaviclips.soloop.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WhatsNewDialogView
    extends WhatsNewDialogFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier viewBinder = new OnViewChangedNotifier();
    private View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is restored after super.onCreate so registrations outside this
        // fragment go to their own notifier.
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(viewBinder);
        bindViews(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previous);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((rootView == null)?null:((T)rootView.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            // Used when the parent returns no view; fragment_whatsnew is inflated with
            // attachToRoot false, since the dialog attaches the view.
            rootView = inflater.inflate(R.layout.fragment_whatsnew, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
    }

    private void bindViews(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged with this fragment as the view finder, after the parent's
        // onViewCreated.
        this.viewBinder.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews viewFinder) {
        final View closeButton = viewFinder.internalFindViewById(R.id.whatsnewButtonClose);
        final View tryButton = viewFinder.internalFindViewById(R.id.whatsnewTryButton);

        // Both buttons dismiss the dialog; a missing id just leaves that button without a
        // listener.
        if (closeButton != null) {
            closeButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View v) {
                    onCloseClick();
                }

            }
            );
        }

        if (tryButton != null) {
            tryButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View v) {
                    onTryClick();
                }

            }
            );
        }
    }

}
