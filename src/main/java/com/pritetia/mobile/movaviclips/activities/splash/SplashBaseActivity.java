/*
 * Shows the splash screen until both a fixed 2.5-second timer and native media loading have
 * finished, then opens the ad activity and closes itself. Each resume restarts the timer and the
 * loading, and each pause cancels both, so progress is made only while the screen is visible. A
 * device reporting an OpenGL version below 3, or a native load failure, gets a toast and the
 * activity finishes. The failure flag is static, so later launches in the same process fail at
 * once.
 */
package com.pritetia.mobile.movaviclips.activities.splash;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import cn.MyUnity.unityads.UnityAdsActivity;

import com.pritetia.mobile.OglManager.OglManager;
import com.pritetia.mobile.media_core.MediaCore;
import com.pritetia.mobile.media_core.MediaCoreCallback;
import com.pritetia.videoclip.movaviclips.soloop.R;

import java.util.Timer;
import java.util.TimerTask;

public class SplashBaseActivity extends AppCompatActivity implements MediaCoreCallback {
    private Timer timer = new Timer();

    /**
     * Counts onSplashTimeout calls that got past the failure check; the ad activity starts on the
     * second one.
     */
    private int resumeCount = 0;

    private static boolean loadFailed;

    @Override
    protected void onResume() {
        super.onResume();

        if (loadFailed) {
            onNativeLoadFailed();
            return;
        }

        // When native code is already loaded, the splash is skipped without waiting for the timer.
        if (MediaCore.isLoaded()) {
            startUnityAds();
            return;
        }

        timer = new Timer();
        try {
            final long TIMER_DELAY = 2500;

            timer.schedule(new TimerTask() {

                @Override
                public void run() {
                    // TimerTask runs on the Timer's own background thread, so the callback is
                    // moved to the UI thread before it touches the activity.
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            onSplashTimeout();
                        }

                    });
                }

            }, TIMER_DELAY);
        } catch (IllegalStateException ex) {
            ex.printStackTrace();
            onNativeLoadFailed();
        }

        if (OglManager.getVersion(this) < 3) {
            onNativeLoadFailed();
            return;
        }

        MediaCore.addCallback(this);
        MediaCore.startLoading();
    }

    @Override
    protected void onPause() {
        timer.cancel();
        MediaCore.removeCallback(this);
        MediaCore.stopLoading();
        super.onPause();
    }

    // Continues only on the second call (timer and media core both done)
    @Override
    public void onSplashTimeout() {
        if (loadFailed) {
            return;
        }

        ++resumeCount;
        if (resumeCount <= 1) {
            return;
        }

        startUnityAds();
    }

    @Override
    public void onMediaEvent(int event) {
    }

    @Override
    public void onNativeLoadFailed() {
        loadFailed = true;
        timer.cancel();
        Toast.makeText(this, R.string.text_content_report_native_load_failed_toast_message, Toast.LENGTH_LONG).show();
        finish();
    }

    private void startUnityAds() {
        startActivity(new Intent(this, UnityAdsActivity.class));
        finish();
    }
}
