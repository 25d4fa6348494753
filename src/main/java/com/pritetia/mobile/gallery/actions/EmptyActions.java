package com.pritetia.mobile.gallery.actions;

import analytics.Analytics;
import com.pritetia.mobile.gallery.contract.ActionHandler;

public class EmptyActions implements ActionHandler {

    @Override
    public void showLoading() {
        Analytics.track(new Analytics.AddVideoTipStart());
    }

    @Override
    public void showError() {
        Analytics.track(new Analytics.AddVideoTipDone());
    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showProgress(int itemCount) {

    }

    @Override
    public void setBusy(boolean isBusy) {

    }
}
