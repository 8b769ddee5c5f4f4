/*
 * Checks the two fields, then sends the old and new passwords with the session's username and the
 * user id. updateListener handles the answer. On success, a dialog is shown whose callback closes
 * the activity. On failure, the server's error description is shown.
 */
package com.company.galvanex;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import com.android.volley.Response;
import com.company.galvanex.ui.base.BaseActionBarActivity;

import app.api.request.UpdatePasswordRequest;
import app.api.response.BaseResponse;
import app.dialog.DialogUtils;
import app.galvanex.network.ApiEndpoint;
import app.galvanex.network.ErrorHandler;
import app.network.request.GalvaNexRequest;

/**
 * Changes the signed-in user's password: the current one and the new one go to the server.
 */
public class UpdatePasswordActivity extends BaseActionBarActivity {
    public static final String TAG = "GalvaNex" + UpdatePasswordActivity.class.getSimpleName();

    public EditText oldPasswordEditText;
    public EditText newPasswordEditText;

    @Override
    public String getLogTag() {
        return TAG;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_password);

        Toolbar toolbar = findViewById(R.id.update_password_toolbar);
        toolbar.setTitle(getString(R.string.update_password));
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_arrow_back_wht_32cv_24dp));
        toolbar.setNavigationOnClickListener(v -> finish());

        oldPasswordEditText = findViewById(R.id.update_password_old_edittext);
        newPasswordEditText = findViewById(R.id.update_password_new_edittext);
        Button updateButton = findViewById(R.id.update_password_button);
        // The button is the only trigger for updatePassword.
        updateButton.setOnClickListener(v -> updatePassword());
    }

    /**
     * The new password follows the login's rule of at least 6 characters.
     */
    public final void updatePassword() {
        // Both fields are trimmed, so surrounding spaces don't count: "  abcde " has 5 characters
        // and is refused.
        String oldPassword = oldPasswordEditText.getText().toString().trim();
        String newPassword = newPasswordEditText.getText().toString().trim();
        // An empty old password or a new one of 5 or fewer characters shows the error, and no
        // request is sent.
        if (oldPassword.isEmpty() || newPassword.length() < 6) {
            DialogUtils.showError(this, getString(R.string.loginPasswordMinMaxCharError));
            return;
        }
        // Without a session profile the username is sent as null.
        String username = GalvaNexApplication.session.profile != null ? GalvaNexApplication.session.profile.getUsername() : null;
        // The arguments are, in order: username, new password, old password, user id.
        UpdatePasswordRequest request = new UpdatePasswordRequest(username, newPassword, oldPassword, getUserId());
        addToRequestQueue(new GalvaNexRequest<>(ApiEndpoint.UPDATEPASSWORD, request, BaseResponse.class,
                updateListener, new ErrorHandler(this)));
    }

    public final Response.Listener<BaseResponse> updateListener = new Response.Listener<BaseResponse>() {
        @Override
        public void onResponse(BaseResponse response) {
            // A null answer is shown as a parse error; an unsuccessful one shows the server's
            // description, which is null when the response has no error object.
            if (response == null) {
                DialogUtils.showParseError(UpdatePasswordActivity.this);
            } else if (response.getSuccess()) {
                DialogUtils.showSuccess(UpdatePasswordActivity.this, getString(R.string.update_password_success), () -> finish());
            } else {
                DialogUtils.showError(UpdatePasswordActivity.this,
                        response.getRError() != null ? response.getRError().getDescription() : null);
            }
        }
    };
}
