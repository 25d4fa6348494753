/*
 * Turns each rating-dialog event into one analytics record. The rating is rounded up (for example,
 * 3.5 becomes 4), plus 0/1 flags for shown, declined and remind-later.
 */
package com.pritetia.mobile.Export.ui;

import com.pritetia.mobile.resources.PushEvent;
import com.pritetia.mobile.events.EventListener;

import analytics.Analytics;

class RateDialogListener implements EventListener {
	@Override
	public void onEvent(PushEvent e) {
		sendRateEvent(e);
	}

	private void sendRateEvent(final PushEvent e) {
		int rateResult = (int) Math.ceil(e.getRating());
		int romShow = e.isShown() ? 1 : 0;
		int romNot = e.getChoice() == PushEvent.RateChoice.DECLINE ? 1 : 0;
		int romLater = e.getChoice() == PushEvent.RateChoice.REMIND_LATER ? 1 : 0;
		Analytics.track(new Analytics.ExportScrRateDialog(rateResult, romShow, romNot, romLater));
	}
}
