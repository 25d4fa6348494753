/*
 * Maps each gallery action to one Analytics event. Tips go to the photo tip events, and opening
 * and submitting go to the logo choice events. A delete answer goes to the photo delete event,
 * which carries whether the user confirmed.
 */
package com.pritetia.mobile.gallery.actions;

import analytics.Analytics;
import com.pritetia.mobile.gallery.contract.ActionHandler;

public class PhotoActions implements ActionHandler {

    @Override
    public void trackTipShown() {
        Analytics.track(new Analytics.AddPhotoTipStart());
    }

    @Override
    public void trackTipDismissed() {
        Analytics.AddPhotoTipDone event = new Analytics.AddPhotoTipDone();
        Analytics.track(event);
    }

    @Override
    public void trackOpened() {
        Analytics.track(new Analytics.AddLogoLogochoiceStart());
    }

    @Override
    public void trackSubmitted(int itemCount) {
        // The submitted count goes into the next-click event unchanged; submitting two items sends
        // 2.
        Analytics.AddLogoLogochoiceNextClick event = new Analytics.AddLogoLogochoiceNextClick(itemCount);
        Analytics.track(event);
    }

    @Override
    public void trackDeleteAnswer(boolean confirmed) {
        Analytics.AddPhotoDeletePhoto event = new Analytics.AddPhotoDeletePhoto(confirmed);
        Analytics.track(event);
    }
}
