package com.company.galvanex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.company.galvanex.login.GalvaNexLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.ads.AppDataStore;
import app.api.response.ProfileResponse;
import app.galvanex.core.UserSession;
import app.match.model.BasicUser;

/** The launcher restores the saved session and opens the screen it calls for. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void newUserLandsOnLogin() {
        assertEquals(GalvaNexLoginActivity.class.getName(), launch(new Intent()).getComponent().getClassName());
    }

    @Test
    public void savedValidSessionOpensHomeAndPushOpensItsTarget() {
        UserSession saved = GalvaNexApplication.session;
        saved.connection = new BasicUser("7", null, "ann");
        saved.sessionActive = true;
        saved.sessionToken = "token-7";
        saved.profile = new ProfileResponse();
        AppDataStore.saveAppData(RuntimeEnvironment.getApplication());
        // A cold start: the Application begins with an empty session.
        GalvaNexApplication.session = new UserSession();

        assertEquals(GalvaNexHomeActivity.class.getName(), launch(new Intent()).getComponent().getClassName());
        assertEquals("token-7", GalvaNexApplication.session.sessionToken);

        Intent push = new Intent().putExtra("pushType", "4").putExtra("objectId", "55");
        Intent opened = launch(push);
        assertEquals(CouponDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("55", opened.getStringExtra("key_coupon_id"));
    }

    private static Intent launch(Intent intent) {
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class, intent).create().get();
        return shadowOf(launcher).getNextStartedActivity();
    }
}
