/*
 * Uses the AndroidAnnotations view-notifier API to bind the in-app purchase dialog's views.
 * onCreate registers this fragment with its own OnViewChangedNotifier, and onCreateView keeps the
 * root view. onViewCreated then fires the notifier, so onViewChanged can look up the three
 * purchase buttons and the close button. onViewChanged attaches click handlers that call the
 * parent's startPurchase or onCloseClicked and then calls connectBilling, so billing is connected
 * only once views exist. onDestroyView drops every view reference.
 */
package com.pritetia.mobile.inapp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.pritetia.mobile.inapp.InappResources;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class InappBindingFragment extends InappDialogFragment
        implements HasViews, OnViewChangedListener {

    /**
     * Per-instance notifier; listeners registered during onCreate go to it rather than to
     * whichever notifier was current.
     */
    private final OnViewChangedNotifier viewBinder = new OnViewChangedNotifier();

    private View rootView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes viewBinder current and returns the previous notifier, which is
        // restored after super.onCreate so the registration done here stays scoped to this
        // fragment.
        OnViewChangedNotifier previousHelper = OnViewChangedNotifier.replaceNotifier(viewBinder);

        injectDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);

        OnViewChangedNotifier.replaceNotifier(previousHelper);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView or after onDestroyView, which is why onViewChanged
        // null-checks each result.
        return rootView == null ? null : (T) rootView.findViewById(id);
    }

    @Override
    @SuppressWarnings("unchecked")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);

        if (rootView == null) {
            // The layout is inflated only when the parent supplies no view, with attachToRoot
            // false because the fragment's container attaches it.
            rootView = inflater.inflate(InappResources.layout.fragment_inapp, container, false);
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the views of the destroyed hierarchy; they are bound again on the next
        // onViewCreated.
        rootView = null;
        buyMonthButton = null;
        buySixMonthsButton = null;
        buyYearButton = null;
    }

    private void injectDependencies(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged with this fragment as the view finder, after super so the root
        // view from onCreateView is already in place.
        viewBinder.notifyViewChanged((HasViews) this);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewChanged(final HasViews viewFinder) {
        buyMonthButton = (Button) viewFinder.internalFindViewById(InappResources.id.button_buy_month);
        buySixMonthsButton = (Button) viewFinder.internalFindViewById(InappResources.id.button_buy_six_months);
        buyYearButton = (Button) viewFinder.internalFindViewById(InappResources.id.button_buy_year);
        final View buttonClose = viewFinder.internalFindViewById(InappResources.id.button_close);

        // A layout without a given button leaves that button unbound instead of failing.
        if (buyMonthButton != null) {
            buyMonthButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    InappBindingFragment.this.startPurchase((Button) view);
                }
            });
        }

        if (buySixMonthsButton != null) {
            buySixMonthsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    InappBindingFragment.this.startPurchase((Button) view);
                }
            });
        }

        if (buyYearButton != null) {
            buyYearButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    InappBindingFragment.this.startPurchase((Button) view);
                }
            });
        }

        if (buttonClose != null) {
            buttonClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    InappBindingFragment.this.onCloseClicked();
                }
            });
        }

        // Runs after the listeners are attached, because connectBilling may call updateButtons
        // right away, which writes to these buttons.
        this.connectBilling();

    }

}
