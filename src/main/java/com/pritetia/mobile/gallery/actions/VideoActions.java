/*
 * Maps each gallery action to one Analytics event, using the photo events throughout. Tips use the
 * photo tip events, opening and submitting use the photo choice start and next-click events, and a
 * delete answer uses the photo delete event with the confirmation flag.
 */
package com.pritetia.mobile.gallery.actions;

import analytics.Analytics;
import com.pritetia.mobile.gallery.contract.ActionHandler;

public class VideoActions implements ActionHandler {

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
        Analytics.track(new Analytics.AddPhotoPhotochoiceStart());
    }

    @Override
    public void trackSubmitted(int itemCount) {
        // The count given to trackSubmitted goes into the event as is; submitting three items
        // sends 3.
        Analytics.AddPhotoPhotochoiceNextClick event = new Analytics.AddPhotoPhotochoiceNextClick(itemCount);
        Analytics.track(event);
    }

    @Override
    public void trackDeleteAnswer(boolean confirmed) {
        Analytics.AddPhotoDeletePhoto event = new Analytics.AddPhotoDeletePhoto(confirmed);
        Analytics.track(event);
    }
}
