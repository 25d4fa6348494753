package com.pritetia.mobile.gallery.actions;

import analytics.Analytics;
import com.pritetia.mobile.gallery.contract.ActionHandler;

public class PhotoActions implements ActionHandler {

    @Override
    public void showLoading() {
        Analytics.track(new Analytics.AddPhotoTipStart());
    }

    @Override
    public void showError() {
        Analytics.AddPhotoTipDone event = new Analytics.AddPhotoTipDone();
        Analytics.track(event);
    }

    @Override
    public void showEmpty() {
        Analytics.track(new Analytics.AddLogoLogochoiceStart());
    }

    @Override
    public void showProgress(int itemCount) {
        Analytics.AddLogoLogochoiceNextClick event = new Analytics.AddLogoLogochoiceNextClick(itemCount);
        Analytics.track(event);
    }

    @Override
    public void setBusy(boolean isBusy) {
        Analytics.AddPhotoDeletePhoto event = new Analytics.AddPhotoDeletePhoto(isBusy);
        Analytics.track(event);
    }
}
