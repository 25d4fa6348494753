package com.pritetia.mobile.Export.Interfaces;

/**
 * Stop and WaitUntilStopped are separate, so a caller that needs the export ended calls both.
 */
public interface ExportControl {

	/**
	 * Returns whether export is running or not.
	 *
	 */
	boolean IsRunning();

	/**
	 * Return exporting progress in percents.
	 *
	 */
	int GetProgress();

	/**
	 * Stops exporting routine.
	 *
	 */
	void Stop();

	/**
	 * Waits until exporting is stopped.
	 *
	 */
	void WaitUntilStopped();
}
