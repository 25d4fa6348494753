package com.pritetia.mobile.inapp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.pritetia.mobile.inapp.InappResources;
import org.a.a.b.a_2;
import org.a.a.b.b_2;
import org.a.a.b.c_2;

public final class InappBindingFragment extends InappDialogFragment
        implements a_2, b_2 {

    private final c_2 viewBinder = new c_2();

    private View rootView;


    @Override
    public void a(Bundle savedInstanceState) {
        c_2 previousHelper = c_2.a(viewBinder);

        injectDependencies(savedInstanceState);
        super.a(savedInstanceState);

        c_2.a(previousHelper);
    }

    @Override
    public <T extends View> T a(int id) {
        return rootView == null ? null : (T) rootView.findViewById(id);
    }

    @Override
    @SuppressWarnings("unchecked")
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.a(inflater, container, savedInstanceState);

        if (rootView == null) {
            rootView = inflater.inflate(InappResources.layout.fragment_inapp, container, false);
        }

        return rootView;
    }

    @Override
    public void h() {
        super.h();
        rootView = null;
        buyMonthButton = null;
        buySixMonthsButton = null;
        buyYearButton = null;
    }

    private void injectDependencies(Bundle savedInstanceState) {
        c_2.a((b_2) this);
    }

    @Override
    public void a(View view, Bundle savedInstanceState) {
        super.a(view, savedInstanceState);
        viewBinder.a((a_2) this);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void a(final a_2 viewFinder) {
        buyMonthButton = (Button) viewFinder.a(InappResources.id.button_buy_month);
        buySixMonthsButton = (Button) viewFinder.a(InappResources.id.button_buy_six_months);
        buyYearButton = (Button) viewFinder.a(InappResources.id.button_buy_year);
        final View buttonClose = viewFinder.a(InappResources.id.button_close);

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

        this.connectBilling();

    }

}
