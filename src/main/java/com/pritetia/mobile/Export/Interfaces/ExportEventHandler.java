/*
 * Callbacks for export lifecycle events; progress carries a percentage, two durations and two
 * frame counts.
 */
package com.pritetia.mobile.Export.Interfaces;

public interface ExportEventHandler {
	void onExportStarted();

	void onProgressUpdated(final int aProgress, final long aEncodedDurationMks, long aSourceDurationMks, final int framesProcessed, final int frameReceived);

	void onExportError(final String aErrorMessage);

	void onExportFinished();

	void onExportStopped();

	void onExportReset();
}
