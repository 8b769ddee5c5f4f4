/*
 * Alert-dialog confirm callback that keeps the login activity it was built with and, on confirm,
 * passes it to GalvaNexLoginActivity.resetToLoginViews.
 */
package app.galvanex.login;

import com.company.galvanex.login.GalvaNexLoginActivity;

import app.ads.AlertDialogHelper;

/**
 * Navigate from login
 */

public class LoginNavigator implements AlertDialogHelper.ConfirmCallback {

    public final GalvaNexLoginActivity activity;

    public LoginNavigator(GalvaNexLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        GalvaNexLoginActivity.resetToLoginViews(activity);
    }
}
