/*
 * Builds the ActivitySplash_ class with Robolectric and checks both outcomes of its start. Without
 * the OpenGL ES 3 feature it shows a toast, finishes and starts nothing. With the feature it waits
 * for MediaCore to load and for its timer before it opens UnityAdsActivity. MediaCore keeps a
 * static loaded flag, so each test clears that flag first and restores it afterwards, along with
 * SplashBaseActivity's static loadFailed flag.
 */
package com.pritetia.mobile.movaviclips.activities.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.FeatureInfo;

import com.pritetia.mobile.media_core.MediaCore;
import com.pritetia.mobile.movaviclips.AppHarness;
import com.pritetia.videoclip.movaviclips.soloop.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;


import cn.MyUnity.unityads.UnityAdsActivity;

/** The splash: it waits for the media core and its timer, and gives up on a device that can't run the core. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Whether the core was loaded before this test, so that restore can put the flag back.
     */
    private boolean wasLoaded;

    @Before
    public void freshProcess() {
        // the core is loaded once per process: this test's process has not loaded it yet
        wasLoaded = MediaCore.isLoaded();
        ReflectionHelpers.setStaticField(MediaCore.class, "loaded", false);
    }

    @After
    public void restore() {
        // Restores loaded to true if it was loaded before or if this test loaded it.
        ReflectionHelpers.setStaticField(MediaCore.class, "loaded", wasLoaded || MediaCore.isLoaded());
        // Clears a failure left by a test in which loading failed, so it does not carry into the
        // next test.
        ReflectionHelpers.setStaticField(SplashBaseActivity.class, "loadFailed", false);
        AppHarness.newProcess();
    }

    @Test
    public void aDeviceWithoutGlEs3GetsTheToastAndTheSplashCloses() throws Exception {
        // No GL ES feature has been added to the package manager here, so the splash takes the
        // failure path.
        ActivitySplash_ splash = Robolectric.buildActivity(ActivitySplash_.class).setup().get();
        AppHarness.idle();

        assertTrue(splash.isFinishing());
        assertEquals(app.getString(R.string.text_content_report_native_load_failed_toast_message), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void theSplashGoesOnOnlyAfterItsTimerAndTheCoreLoad() throws Exception {
        FeatureInfo glEs = new FeatureInfo();
        // 0x30000 is OpenGL ES 3.0 in FeatureInfo's encoding, with the major version in the upper
        // 16 bits.
        glEs.reqGlEsVersion = 0x30000;
        shadowOf(app.getPackageManager()).addSystemAvailableFeature(glEs);
        long started = System.currentTimeMillis();
        ActivitySplash_ splash = Robolectric.buildActivity(ActivitySplash_.class).setup().get();
        AppHarness.waitFor(MediaCore::isLoaded);
        AppHarness.idle();
        // The no-start check holds only while under 2000 ms have passed, since a slow core load
        // may outlast the timer and the next activity may already have started.
        if (System.currentTimeMillis() - started < 2000) {
            assertNull("the timer still runs", shadowOf(app).getNextStartedActivity());
        }

        AppHarness.waitFor(splash::isFinishing);
        Intent next = shadowOf(app).getNextStartedActivity();
        // The splash hands over to UnityAdsActivity, not directly to the editor.
        assertEquals(UnityAdsActivity.class.getName(), next.getComponent().getClassName());
    }
}
