/*
 * Drives one export run from the screen that displays it. Attaching starts and binds the export
 * service. The first connection launches an export with the hosting activity's audio and video
 * streams, but only when the service has none and no state was restored. While resumed, the
 * fragment is registered for service events, so progress moves the circular bar and a finish or
 * error switches to a done or cancelled view. The export state, output path and chosen statuette
 * image are kept in the saved bundle, so a recreated fragment redraws its result instead of
 * exporting again. A success also bumps stored counters and may show a rating prompt.
 */
package com.pritetia.mobile.Export.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ContextThemeWrapper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pritetia.mobile.Export.R;
import com.pritetia.mobile.Export.Interfaces.ExportEventHandler;
import com.pritetia.mobile.Export.Interfaces.ExportSource;
import com.pritetia.mobile.Export.Interfaces.IExportService;
import com.pritetia.mobile.Export.service.ExportService;
import com.pritetia.mobile.ProcInt.IStreamAudio;
import com.pritetia.mobile.ProcInt.IStreamVideo;
import com.pritetia.mobile.Utils.BackPressHandler;
import com.pritetia.mobile.Utils.PreferenceUtils;
import com.pritetia.mobile.Utils.Toaster;
import com.pritetia.mobile.Utils.view.CircleProgressBar;
import com.pritetia.mobile.resources.RateManager;

import analytics.Analytics;

import java.io.File;
import java.util.Random;

public class ExportFragment extends Fragment
	implements ServiceConnection, ExportEventHandler, BackPressHandler {

	/**
	 * Set in onServiceConnected and cleared in onServiceDisconnected and onDetach.
	 * handleExportResult reads it without a null check; onResume calls that method only when it is
	 * non-null.
	 */
	private IExportService exportService;
	private static final String logTag = ExportFragment.class.getCanonicalName();

	TextView statusText;
	TextView progressText;
	ViewGroup progressContainer;
	ViewGroup resultContainer;
	CircleProgressBar progressBar;
	View shareButton;
	View playButton;
	View doneView;
	View cancelledView;
	ImageView statuetteImage;

	private ImageButton backButton;
	private Button cancelButton;
	private TextView titleView;
	private View actionBarView;

	/**
	 * Last number used in an output file name. createOutputPath raises it to at least the stored
	 * "exported_count" value, and handleExportResult writes it back only on success.
	 */
	private int exportCount = 0;
	private AlertDialog resetDialog;
	/**
	 * Set when the cancel dialog opens and cleared by its dismiss listener, so repeated taps or
	 * back presses never stack dialogs.
	 */
	private boolean cancelDialogShowing = false;

	/**
	 * NOT_STARTED is the only state in which a service connection launches an export. SUCCESS and
	 * FAIL make onResume redraw from this state instead of asking the service.
	 */
	private enum ExportState {
		NOT_STARTED,
		IN_PROGRESS,
		SUCCESS,
		FAIL
	}
	private ExportState exportState = ExportState.NOT_STARTED;

	private String outputPath;

	/**
	 * Images offered for the success view; one is picked per fragment and kept across recreation
	 * through the bundle.
	 */
	private static final int[] statuetteResIds = new int[] {
		R.drawable.ic_oscar, R.drawable.ic_palme, R.drawable.ic_globe
	};
	private int statuetteResId;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);

		// Starting the service before binding keeps it running after the unbind in onDetach, so an
		// export can continue while no fragment is attached.
		Intent intent = new Intent(context, ExportService.class);
		context.startService(intent);
		context.bindService(intent, this, Context.BIND_AUTO_CREATE | Context.BIND_IMPORTANT);
	}

	/**
	 * Sets the action bar colour and custom view while visible; onStop reverses all three changes.
	 */
	@Override
	public void onStart() {
		super.onStart();

		((AppCompatActivity) getActivity()).getSupportActionBar().setBackgroundDrawable(
			new ColorDrawable(ContextCompat.getColor(getContext(),
				R.color.alto)));
		((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowCustomEnabled(true);
		((AppCompatActivity) getActivity()).getSupportActionBar().setCustomView(actionBarView);
	}

	@Override
	public void onStop() {
		super.onStop();

		((AppCompatActivity) getActivity()).getSupportActionBar().setBackgroundDrawable(
			new ColorDrawable(ContextCompat.getColor(getContext(),
				R.color.colorPrimaryDark)));
		((AppCompatActivity) getActivity()).getSupportActionBar().setCustomView(
			(View) null);
		((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowCustomEnabled(false);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A saved bundle means the fragment is being recreated. The old path, state and image are
		// restored so onServiceConnected does not launch a second export. Otherwise an image is
		// picked at random: for example, nextInt(3) returning 2 selects the third entry.
		if (savedInstanceState != null) {
			outputPath = savedInstanceState.getString("output_path");
			exportState = (ExportState) savedInstanceState.getSerializable("export_state_key");
			statuetteResId = savedInstanceState.getInt("statuette_res_id_key");
		} else {
			Random random = new Random();
			statuetteResId = statuetteResIds[random.nextInt(statuetteResIds.length)];
		}

		// Inflated without a parent and attached in onStart, so the title and buttons exist before
		// updateActionBar changes their visibility.
		actionBarView =	getActivity().getLayoutInflater().inflate(R.layout.actionbar_export, null);
		titleView = (TextView) actionBarView.findViewById(R.id.title);
		backButton = (ImageButton) actionBarView.findViewById(R.id.menu_back);
		cancelButton = (Button) actionBarView.findViewById(R.id.menu_cancel);
		backButton.setOnClickListener(
			new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					getActivity().onBackPressed();
				}
			}
		);
		cancelButton.setOnClickListener(
			new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					showCancelDialog();
				}
			}
		);
	}

	@Override
	public void onResume() {
		super.onResume();

		// Event delivery is limited to the resumed fragment. If the service is not bound yet,
		// onServiceConnected does the registration instead.
		if (exportService != null) {
			exportService.registerEventHandler(this);
		}

		// Redraw from the stored state when unbound, still running, or already finished. The
		// remaining case (bound, not running, state NOT_STARTED or IN_PROGRESS) means the export
		// ended while the fragment was paused and its events were missed. In that case the result
		// is read from the service now, without animation.
		if (exportService == null || exportService.IsRunning() || exportState == ExportState.SUCCESS || exportState == ExportState.FAIL) {
			restoreViewState();
		} else {
			handleExportResult(false);
		}
	}

	@Override
	public void onPause() {
		if (exportService != null) {
			exportService.unregisterEventHandler(this);
		}
		super.onPause();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		outState.putString("output_path", outputPath);
		outState.putSerializable("export_state_key", exportState);
		outState.putInt("statuette_res_id_key", statuetteResId);
	}

	@Override
	public void onDestroyView() {
		// Cancels pending crossfades so the end listener cannot touch containers after the view
		// hierarchy is gone.
		progressContainer.animate().cancel();
		resultContainer.animate().cancel();
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		// Dismissing the cached reset dialog keeps its window from outliving the fragment.
		if (resetDialog != null && resetDialog.isShowing()) {
			resetDialog.dismiss();
		}
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		// Pairs with bindService in onAttach; the service itself stays alive because it was also
		// started.
		getContext().unbindService(this);
		exportService = null;

		super.onDetach();
	}


	// Connecting to export service
	@Override
	public void onServiceConnected(ComponentName componentName, IBinder binder) {
		// The cast requires the binder to implement IExportService; otherwise a ClassCastException
		// is thrown here.
		exportService = (IExportService) binder;
		exportService.registerEventHandler(this);

		// Launch only when the service has no export and this fragment has neither started nor
		// finished one, so reconnects reuse the export that is already running.
		if (!exportService.isLaunched() && exportState == ExportState.NOT_STARTED) {
			startExport(exportService);
		}

		// Brings the bar up to any progress made before this connection.
		updateProgress(exportService.GetProgress());
	}

	@Override
	public void onServiceDisconnected(ComponentName componentName) {
		exportService = null;
	}


	// ExportEventHandler implementation
	@Override
	public void onProgressUpdated(int i, long l, long l1, int i1, int i2) {
		// Only the percentage is shown; the durations and frame counts are ignored.
		updateProgress(i);
	}

	@Override
	public void onExportStarted() {
		// Do nothing.
	}

	@Override
	public void onExportError(String s) {
		// An error stops the service's run and is then handled like a finish. handleExportResult
		// decides success or failure from isCancelled, not from the error message.
		Log.e(logTag, s);
		if (exportService != null) {
			exportService.Stop();
		}
		onExportFinished();
	}

	@Override
	public void onExportFinished() {
		handleExportResult(true);
	}

	@Override
	public void onExportStopped() {
		// Do nothing.
	}

	@Override
	public void onExportReset() {
		// A reset only clears the bar to 0%; the state and result views stay unchanged.
		updateProgress(0);
	}

	// BackPressHandler implementation
	@Override
	public boolean onBackPressed() {
 		// Back is consumed only while an export runs, and the user is asked first. Otherwise false
 		// is returned so the activity handles back as usual.
 		if (exportService != null && exportService.IsRunning()) {
			showCancelDialog();
			return true;
		} else {
			return false;
		}
	}


	// User dialogs
	private void showCancelDialog() {
		if (cancelDialogShowing) {
			// Dialog is already shown.
			return;
		}
		cancelDialogShowing = true;

		AlertDialog dialog = new AlertDialog.Builder(
			new ContextThemeWrapper(getContext(), R.style.VideoEditorAppTheme_Dialog))
			.setPositiveButton(
				R.string.export_dialog_cancel_positive,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						// Stop, then wait, so the export has fully ended before the screen is
						// left. The wait runs inside the click handler until the service reports
						// it has stopped.
						if (exportService != null && exportService.IsRunning()) {
							exportService.Stop();
							exportService.WaitUntilStopped();
						}
						getActivity().onBackPressed();
					}
				}
			)
			.setNegativeButton(
				R.string.export_dialog_cancel_negative,
				null
			)
		.setMessage(R.string.export_dialog_cancel_message)
		.setTitle(R.string.export_dialog_cancel_title)
		.create();

		// Any dismissal, by either button or outside the dialog, clears the flag so the dialog can
		// open again.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				cancelDialogShowing = false;
			}
		});
		dialog.show();
	}

	protected void playExportedVideo() {
		// outputPath comes from a successful handleExportResult or from the bundle. If the file no
		// longer exists, a toast is shown instead of starting a viewer.
		File file = new File(outputPath);

		if (!file.exists()) {
			Toaster.makeText(
				getContext(),
				R.string.export_play_fail_message,
				Toast.LENGTH_SHORT
			).show();
		} else {
			Uri videoUri = getVideoUri(getContext(), outputPath);

			Intent intent = new Intent(Intent.ACTION_VIEW, videoUri);
			startActivity(intent);
		}
	}

	protected void onResetClicked() {
		showResetDialog();
	}

	protected void shareExportedVideo() {
		// Same existence check as playback. Each outcome is also logged for analytics.
		File file = new File(outputPath);
		if (!file.exists()) {
			Toaster.makeText(
				getContext(),
				R.string.export_share_fail_message,
				Toast.LENGTH_SHORT
			).show();
			logShareFailure();
		} else {
			logShareStarted();
			Uri videoUri = getVideoUri(getContext(), outputPath);

			final Intent share = new Intent(Intent.ACTION_SEND);
			// The type is fixed at video/mp4, matching the .mp4 names produced by
			// createOutputPath.
			share.setType("video/mp4");
			share.putExtra(Intent.EXTRA_STREAM, videoUri);

			startActivity(Intent.createChooser(share, getResources().getString(R.string.export_share)));
		}
	}

	/**
	 * A plain prefix test. For example, with the files dir at /data/app/files, the path
	 * /data/app/files/a.mp4 counts as inside. updateResultViews uses this to hide sharing for
	 * files inside.
	 */
	private boolean isOutsideFilesDir(String path) {
		String filesDir = getContext().getFilesDir().getAbsolutePath();
		return !path.startsWith(filesDir);
	}

	/**
	 * Looks up a media store row whose DATA column equals the path and builds a content URI from
	 * its _ID. For example, id 42 gives the external video URI with "/42" appended.
	 */
	private Uri getVideoUri(Context context, String path) {
		ContentResolver resolver = context.getContentResolver();
		Cursor cursor = resolver.query(
			MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
			new String[] {
				MediaStore.Video.Media._ID
			},
			MediaStore.Video.Media.DATA + "=?",
			new String[] {
				path
			},
			null
		);
		// The cursor is closed on both the found and not-found paths before anything is returned.
		if (cursor != null && cursor.moveToFirst()) {
			int columnIndex = cursor.getColumnIndex(MediaStore.Video.Media._ID);
			int id = cursor.getInt(columnIndex);
			cursor.close();
			return Uri.withAppendedPath(
				MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
				String.valueOf(id)
			);
		}
		if (cursor != null) {
			cursor.close();
		}

		// With no match, a new media store row is inserted for the path, and the insert result may
		// be null. On newer systems a file URI is returned instead.
		ContentValues values = new ContentValues();
		values.put(MediaStore.Video.Media.DATA, path);
		// from Android 10 on the media store refuses file paths
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q ? resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values) : Uri.fromFile(new File(path));
	}

	private void startExport(IExportService service) {
		// The state is set before launching. A failure below can then mark FAIL, and a later
		// reconnect never launches a second export.
		exportState = ExportState.IN_PROGRESS;

		try {
			// The hosting activity must implement ExportSource. A failed cast or any launch error
			// is caught and only recorded as FAIL.
			ExportSource source = (ExportSource) getActivity();
			IStreamAudio audio = source.getAudioStream();
			IStreamVideo video = source.getVideoStream();
			String path = createOutputPath();

			service.launchExport(audio, video, path, getActivity().getClass());

		} catch (Exception e) {
			e.printStackTrace();
			exportState = ExportState.FAIL;
		}
	}

	private void updateProgress(int aProgress) {
		// Events can arrive before the views exist or while the fragment is hidden, so those
		// updates are dropped.
		if (progressBar == null || !isVisible()) {
			// views are not ready
			return;
		}

		progressBar.setProgress(aProgress);
		// For example, 42 is shown as "42%".
		progressText.setText(aProgress + "%");
	}

	/**
	 * Picks the external storage root plus the app name when that root is a writable, mounted
	 * directory. Otherwise it uses the app's external movies dir, or failing that an app-name
	 * folder under internal files. It returns the first unused numbered .mp4 path in that
	 * directory.
	 */
	private String createOutputPath() {
		String appName = getString(R.string.videoeditor_full_app_name);

		String exportFileDir;
		File rootDir = Environment.getExternalStorageDirectory();

		if (!rootDir.exists() ||
			!rootDir.isDirectory() ||
			!rootDir.canWrite() ||
			!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
		{
			File moviesDir = getContext().getExternalFilesDir(Environment.DIRECTORY_MOVIES);
			if (moviesDir != null) {
				exportFileDir = moviesDir.getAbsolutePath();
			} else {
				exportFileDir = getContext().getFilesDir().getAbsolutePath() + File.separator + appName;
			}
		} else {
			exportFileDir = new StringBuilder()
				.append(rootDir.getAbsolutePath())
				.append(File.separator)
				.append(appName)
				.toString();
		}

		File exportFile = new File(exportFileDir);
		// A failed mkdirs is only logged; the path is still returned and the export will try to
		// write there.
		if (!exportFile.exists()) {
			boolean created = exportFile.mkdirs();
			if (!created) {
				Log.e(logTag, "Can't create directory for export: " + exportFile);
			}
		}

		String videoPrefix = File.separator + getString(R.string.export_movie_name_prefix);

		Context applicationContext = getActivity().getApplicationContext();
		// Taking the larger counter keeps numbering increasing across runs. For example, stored 3
		// and in-memory 0 starts the search at 4.
		int storedCount = PreferenceUtils.getInt(applicationContext, "exported_count", 0);
		exportCount = Math.max(storedCount, exportCount);

		StringBuilder basePathBuilder = new StringBuilder()
			.append(exportFileDir)
			.append(videoPrefix)
			.append("%d.mp4");
		// The path ends in "%d.mp4" so that String.format can insert the number below.
		String basePath = basePathBuilder.toString();

		// pick the first number that is not taken by an existing file
		do {
			exportCount++;
		} while (new File(String.format(basePath, exportCount)).exists());

		// For example, with the counter at 3, prefix4.mp4 present and prefix5.mp4 absent, the loop
		// tries 4, then 5, and returns the path ending in 5.mp4.
		return String.format(basePath, exportCount);
	}

	/**
	 * The outcome comes only from the service: cancelled means FAIL, anything else SUCCESS.
	 * afterExport is true from the finish event, which animates the crossfade. It is false from
	 * onResume, which shows the result at once.
	 */
	private void handleExportResult(boolean afterExport) {
		boolean cancelled = exportService.isCancelled();
		exportState = cancelled ? ExportState.FAIL : ExportState.SUCCESS;
		if (exportState == ExportState.SUCCESS) {
			outputPath = exportService.getOutputPath();
			Context context = getActivity().getApplicationContext();
			// The counter is persisted only on success. A number consumed by a failed run can
			// therefore be reused by a later fragment if no file holds it.
			PreferenceUtils.putInt(context, "exported_count", exportCount);
			PreferenceUtils.putInt(
				context,
				"successfull_export_count",
				PreferenceUtils.getInt(context, "successfull_export_count", 0) + 1
			);

			// showIfNeeded reports whether a rating dialog appeared. Only then is the show event
			// logged; RateDialogListener logs the user's answer.
			boolean hasDialog = RateManager.from(getContext())
				.setListener(new RateDialogListener())
				.setTheme(R.style.VideoEditorAppTheme_Dialog_RateDialog)
				.showIfNeeded();
			if (hasDialog) {
				logRatingShown();
			}
		}

		if (exportState == ExportState.FAIL) {
			showFailedView();
		} else if (exportState == ExportState.SUCCESS) {
			showDoneView();
			updateResultViews(afterExport);
		}
		updateActionBar();
	}

	/**
	 * Redraws from the stored state without animation. Unlike handleExportResult, the SUCCESS
	 * branch does not call showDoneView, and NOT_STARTED or IN_PROGRESS only update the action
	 * bar.
	 */
	private void restoreViewState() {
		if (exportState == ExportState.FAIL) {
			showFailedView();
		} else if (exportState == ExportState.SUCCESS) {
			updateResultViews(false);
		}
		updateActionBar();
	}

	private void updateActionBar() {
		// Finished states show the back button and a done or cancelled title. Otherwise only the
		// cancel button is visible.
		if (exportState == ExportState.FAIL || exportState == ExportState.SUCCESS) {
			cancelButton.setVisibility(View.GONE);
			backButton.setVisibility(View.VISIBLE);
			titleView.setVisibility(View.VISIBLE);
			if (exportState == ExportState.SUCCESS) {
				titleView.setText(R.string.export_action_bar_title_done);
			} else {
				titleView.setText(R.string.export_action_bar_title_cancelled);
			}
		} else {
			cancelButton.setVisibility(View.VISIBLE);
			titleView.setVisibility(View.GONE);
			backButton.setVisibility(View.GONE);
		}
	}

	private void showFailedView() {
		statusText.setText(getResources().getString(R.string.export_cancelled));
		progressText.setVisibility(View.INVISIBLE);
		cancelledView.setVisibility(View.VISIBLE);
		// Recolours the progress bar to mark the cancelled result, alongside the cancelled view.
		progressBar.setProgressColor(ContextCompat.getColor(getContext(), R.color.flushMahogany));
	}

	private void showDoneView() {
		statusText.setText(getResources().getString(R.string.export_done));
		progressText.setVisibility(View.INVISIBLE);
		doneView.setVisibility(View.VISIBLE);
	}

	private void updateResultViews(boolean animated) {
		statuetteImage.setImageResource(statuetteResId);
		// Sharing is hidden for files inside internal app storage; this method never makes the
		// button visible again.
		if (!isOutsideFilesDir(outputPath)) {
			shareButton.setVisibility(View.GONE);
		}

		// When animated, both containers crossfade with the same delay and duration taken from
		// resources. The progress container is removed from the layout when its fade ends.
		if (animated) {
			resultContainer.setAlpha(0);
			resultContainer.setVisibility(View.VISIBLE);

			int delay = getResources().getInteger(R.integer.export_anim_crossfade_delay);
			int duration = getResources().getInteger(R.integer.export_anim_crossfade_duration);

			// setListener(null) clears any end listener left on this view's reused animator from
			// an earlier run.
			resultContainer.animate()
				.alpha(1)
				.setDuration(duration)
				.setStartDelay(delay)
				.setListener(null);
			progressContainer.animate()
				.alpha(0)
				.setDuration(duration)
				.setStartDelay(delay)
				.setListener(
					new AnimatorListenerAdapter() {
						@Override
						public void onAnimationEnd(Animator animation) {
							progressContainer.setVisibility(View.GONE);
						}
					}
				);
		} else {
			// Without animation, any pending fade is cancelled first so it cannot override the
			// final alpha and visibility set here.
			resultContainer.animate().cancel();
			resultContainer.setVisibility(View.VISIBLE);
			resultContainer.setAlpha(1);

			progressContainer.animate().cancel();
			progressContainer.setVisibility(View.GONE);
		}
	}

	private void showResetDialog() {
		// Built once and reused; onDestroy dismisses it if it is still showing.
		if (resetDialog == null) {
			resetDialog = new AlertDialog.Builder(
				new ContextThemeWrapper(getContext(),
					R.style.VideoEditorAppTheme_Dialog))
				.setPositiveButton(
					R.string.export_text_label_dialog_reset_positive,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							((ExportSource) getActivity()).onClipsReset();
						}
					}
				)
				.setNegativeButton(
					R.string.export_text_label_dialog_reset_negative,
					null
				)
				.setMessage(R.string.export_text_content_dialog_reset_message)
				.setTitle(R.string.export_text_content_dialog_reset_title)
				.create();
		}

		// Shown only when it is not already open and the fragment is visible.
		if (! resetDialog.isShowing() && isVisible()) {
			resetDialog.show();
		}
	}


	// Analytics
	private void logRatingShown() {
		Analytics.track(new Analytics.ExportScrRateDialogShow());
	}

	private void logShareFailure() {
		Analytics.track(new Analytics.ExportScrShareError("standart"));
	}

	private void logShareStarted() {
		Analytics.track(new Analytics.ExportScrShareSucceed("standart"));
	}
}
