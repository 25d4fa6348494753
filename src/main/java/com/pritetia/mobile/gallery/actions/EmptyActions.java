/*
 * Reports only the tip shown and tip dismissed actions to Analytics, as the video tip events.
 * Opening, submitting and delete answers are accepted and ignored, so callers can invoke any
 * handler method safely without effect.
 */
package com.pritetia.mobile.gallery.actions;

import analytics.Analytics;
import com.pritetia.mobile.gallery.contract.ActionHandler;

public class EmptyActions implements ActionHandler {

    @Override
    public void trackTipShown() {
        Analytics.track(new Analytics.AddVideoTipStart());
    }

    @Override
    public void trackTipDismissed() {
        Analytics.track(new Analytics.AddVideoTipDone());
    }

    @Override
    public void trackOpened() {

    }

    @Override
    public void trackSubmitted(int itemCount) {

    }

    @Override
    public void trackDeleteAnswer(boolean confirmed) {

    }
}
