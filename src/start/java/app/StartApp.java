/*
 * Boots the app's launcher activity inside Robolectric and reports what the app runtime recorded.
 * run() is shared with LibraryExample: it executes a class's JUnit tests and turns the outcome
 * into the process exit code. The start test needs a launcher entry in the manifest. It then takes
 * the activity through its full startup and prints the runtime's registrations and activations.
 */
package app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import mono.android.Runtime;
import mono.android.TypeManager;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as Android does, with Robolectric as the device: resolves the launcher intent
 * from the manifest, creates and resumes that activity, and prints what the app runtime registered
 * and activated.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    public static void main(String[] args) {
        run(StartApp.class);
    }

    /** Runs the class's method under Robolectric, and exits with its outcome. */
    static void run(Class<?> robolectricClass) {
        // Runs every @Test method in the class, with the Android framework simulated in this JVM
        // by the Robolectric runner.
        Result result = JUnitCore.runClasses(robolectricClass);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        // The exit code is 0 only when every test passed, so a script can check it; failure traces
        // have already gone to stderr.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // This returns null when the manifest declares no launcher activity, and the next line
        // then throws NullPointerException.
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        String activityName = launcher.getComponent().getClassName();
        System.out.println("Launcher activity of " + context.getPackageName() + ": " + activityName);

        // setup() takes the activity through create, start and resume. The launcher intent is
        // passed in, so the activity receives the same intent it would get on a device.
        Activity activity = Robolectric.buildActivity(Class.forName(activityName).asSubclass(Activity.class), launcher).setup().get();
        System.out.println("Resumed: " + activity.getClass().getName());

        // Both lists are read only after setup, once the activity is resumed.
        for (Runtime.Registration registration : Runtime.getRegistrations()) {
            System.out.println("Registered " + registration.managedType + " <- " + registration.javaClass.getName());
        }
        for (TypeManager.Activation activation : TypeManager.getActivations()) {
            System.out.println("Activated " + activation.managedType + " (" + activation.signature + ") for " + activation.instance.getClass().getName());
        }
    }
}
