/*
 * Finds the app's launcher activity through the package manager instead of naming it, builds it
 * with the launch intent and checks that tapping play starts Registration.
 */
package uz.gita.puzzle_dark;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Test
    public void launcherOpensRegistration() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Uses the manifest's launcher entry, so the test also fails if the launcher is not the
        // screen with the play view.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();

        splash.findViewById(R.id.play).performClick();

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(Registration.class.getName(), next.getComponent().getClassName());
    }
}
