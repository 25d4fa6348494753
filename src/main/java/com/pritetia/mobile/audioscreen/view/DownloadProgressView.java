/*
 * Shows the progress of one track download as a circular bar with a percentage, then a success or
 * failure icon with a status label. Binding a DownloadControl resets the view to its downloading
 * state and keeps the control so cancelDownload can forward a cancel; unbind drops it. The child
 * view fields are package-private and used without null checks, so they must be assigned before
 * bind, setProgress or showResult run.
 */
package com.pritetia.mobile.audioscreen.view;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.pritetia.mobile.Utils.view.CircleProgressBar;
import com.pritetia.mobile.audioscreen.R;
import com.pritetia.mobile.audioscreen.analytics.download.DownloadControl;
import com.pritetia.mobile.audioscreen.analytics.download.DownloadView;

public class DownloadProgressView extends ConstraintLayout implements DownloadView {

    View successIcon;

    View failureIcon;

    CircleProgressBar progressBar;

    View progressGroup;

    TextView statusText;

    TextView percentText;

    private DownloadControl presenter;

    public DownloadProgressView(Context context) {
        this(context, null);
    }

    public DownloadProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DownloadProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void bind(DownloadControl presenter) {
        this.presenter = presenter;

        // bind resets everything, including the bar colour a failure changed, so the same view can
        // be reused for a new download.
        progressBar.setProgress(0);
        progressBar.setProgressColor(ContextCompat.getColor(getContext(), R.color.azureRadiance));

        percentText.setText("0%");
        percentText.setVisibility(VISIBLE);

        progressGroup.setVisibility(VISIBLE);

        successIcon.setVisibility(INVISIBLE);
        failureIcon.setVisibility(INVISIBLE);

        statusText.setText(R.string.text_audio_screen_download_label);
    }

    @Override
    public void unbind() {
        this.presenter = null;
    }

    @Override
    public void setProgress(int percent) {
        // The same value is drawn and printed with no range check, e.g. 42 shows "42%".
        progressBar.setProgress(percent);
        percentText.setText(percent + "%");
    }

    @Override
    public void showResult(boolean success) {
        if (success) {
            successIcon.setVisibility(VISIBLE);
            failureIcon.setVisibility(INVISIBLE);
            statusText.setText(R.string.text_audio_screen_success_download_label);
        } else {
            // Only a failure recolours the bar; bind restores the normal colour.
            progressBar.setProgressColor(ContextCompat.getColor(getContext(), R.color.bittersweet));
            successIcon.setVisibility(INVISIBLE);
            failureIcon.setVisibility(VISIBLE);
            statusText.setText(R.string.text_audio_screen_failure_download_label);
        }
        // Both outcomes hide the progress group and percentage, leaving only the icon and status
        // text.
        progressGroup.setVisibility(INVISIBLE);
        percentText.setVisibility(INVISIBLE);
    }

    void cancelDownload() {
        // Does nothing while no control is bound.
        if (presenter != null) {
            presenter.cancel();
        }
    }
}
