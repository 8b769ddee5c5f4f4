package com.company.galvanex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.company.galvanex.login.GalvaNexLoginActivity;

import app.navigation2.NavigationIntents;

/**
 * The app's entry point. NavigationIntents restores the saved session and, for a tapped push
 * (extras "pushType" and "objectId"), finishes this activity and opens the push target; otherwise
 * the home screen opens for a valid session and the login screen for none.
 */
public class LauncherActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NavigationIntents.navigate(this, getIntent().getStringExtra("pushType"), getIntent().getStringExtra("objectId"), true);
        // When navigate has already finished this activity for a push, home or login must not be
        // started on top of it.
        if (!isFinishing()) {
            startActivity(new Intent(this, GalvaNexApplication.session.isSessionValid()
                    ? GalvaNexHomeActivity.class : GalvaNexLoginActivity.class));
            finish();
        }
    }
}
