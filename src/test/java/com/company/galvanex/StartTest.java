/*
 * Checks, under Robolectric's fresh per-test environment, that the launcher with nothing saved
 * asks to open the login screen.
 */
package com.company.galvanex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.company.galvanex.login.GalvaNexLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The launcher restores the saved session and opens the screen it calls for. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void newUserLandsOnLogin() {
        // Only create() is driven; start and resume never run.
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class).create().get();
        // getNextStartedActivity gives null when nothing was started, so that case ends in a
        // NullPointerException rather than an assertion failure.
        assertEquals(GalvaNexLoginActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }
}
