/*
 * Wraps the splash screen activity with view-injection plumbing and thread marshalling. During
 * onCreate the shared notifier is swapped for this instance's own one, so listeners registered
 * while the base class initialises attach here, and every setContentView overload then notifies
 * them once views exist. The timeout and load-failure callbacks are re-posted to the main thread
 * before the base logic runs, so they may be invoked from any thread.
 */
package com.pritetia.mobile.movaviclips.activities.splash;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.pritetia.videoclip.movaviclips.soloop.R;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ActivitySplash_
    extends com.pritetia.mobile.movaviclips.activities.splash.SplashBaseActivity
    implements HasViews
{

    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier it displaced; it is put back after super.onCreate
        // so other components keep their own.
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(injector);
        onPreCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previous);
        // Runs after the notifier is restored, yet still reaches this instance's listeners because
        // setContentView notifies injector directly.
        setContentView(R.layout.activity_splash);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T)findViewById(id));
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        injector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        injector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        injector.notifyViewChanged(this);
    }

    private void onPreCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onSplashTimeout() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ActivitySplash_ .super.onSplashTimeout();
            }

        }
        , 0L);
    }

    @Override
    public void onNativeLoadFailed() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ActivitySplash_ .super.onNativeLoadFailed();
            }

        }
        , 0L);
    }

}
