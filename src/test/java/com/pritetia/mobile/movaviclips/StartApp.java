package com.pritetia.mobile.movaviclips;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.FeatureInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The README's start command: launches the manifest's launcher activity the way Android does,
 * follows the activities it starts and prints the screen it reaches.
 * Run with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    /** Starts the app and returns the activity it comes to rest on (or the destination, once reached), or null. */
    public static Activity start(Intent launch, Class<? extends Activity> destination) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // the host's part: a device with OpenGL ES 3, as the splash requires
        FeatureInfo glEs = new FeatureInfo();
        // The major version is in the high 16 bits and the minor in the low 16, so 0x30000 is 3.0.
        glEs.reqGlEsVersion = 0x30000;
        shadowOf(app.getPackageManager()).addSystemAvailableFeature(glEs);
        Intent intent = launch;
        Activity current = null;
        // At most ten activities are followed, so activities that keep starting one another cannot
        // loop forever. The walk ends when nothing more starts.
        for (int step = 0; intent != null && step < 10; step++) {
            Class<? extends Activity> cls;
            try {
                // Each followed intent must name its component explicitly.
                cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                // A class missing from the classpath ends the walk at the last activity reached.
                System.out.println("START: " + intent.getComponent().getClassName() + " is not in the build yet");
                return current;
            }
            System.out.println("START: " + cls.getName());
            // setup() takes the activity through create, start and resume and makes it visible.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
            current = controller.get();
            intent = null;
            // the activity may go on after its own timers and worker threads
            for (int wait = 0; wait < 100 && intent == null && !(destination != null && destination.isInstance(current)); wait++) {
                shadowOf(Looper.getMainLooper()).idle();
                // Reading the started activity also takes it off the queue.
                intent = shadowOf(app).getNextStartedActivity();
                if (intent == null) {
                    Thread.sleep(50);
                }
            }
        }
        return current;
    }

    /** Prints each visible view of the activity's window: class, id and text. */
    public static void print(Activity activity) {
        System.out.println("SCREEN: " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : ""));
        print(activity.getWindow().getDecorView(), "  ");
    }

    private static void print(View view, String indent) {
        // A view that is gone or invisible is skipped with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                // Ids made at run time have no resource entry and throw, so the number is printed
                // instead.
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException e) {
                line.append(" #").append(view.getId());
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }

    /** Starts the app from the launcher, as a user's tap on its icon does. */
    public static Activity launch(Class<? extends Activity> destination) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), destination);
    }

    @Test
    public void start() throws Exception {
        // A null destination follows the app until nothing more starts.
        Activity activity = launch(null);
        if (activity != null) {
            print(activity);
        }
    }
}
