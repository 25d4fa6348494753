/*
 * Combines export control and handler registration with launching an export from two streams to an
 * output path, plus queries for launch state, cancellation, output path and launch activity.
 */
package com.pritetia.mobile.Export.Interfaces;

import android.app.Activity;

import com.pritetia.mobile.ProcInt.IStreamAudio;
import com.pritetia.mobile.ProcInt.IStreamVideo;
import com.pritetia.mobile.mobilecore.eventbus.EventHandlerRegistry;

public interface IExportService extends ExportControl, EventHandlerRegistry<ExportEventHandler> {

	void launchExport(IStreamAudio aStreamAudio, IStreamVideo aStreamVideo, String outputPath, Class<? extends Activity> activityClass);

	boolean isLaunched();

	Class<Activity> getLaunchActivity();

	String getOutputPath();

	boolean isCancelled();
}
