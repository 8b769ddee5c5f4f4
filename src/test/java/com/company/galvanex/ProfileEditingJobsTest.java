/*
 * Robolectric tests of the own-profile screens, reached from the drawer header through ownProfile
 * and then into ProfileManagerActivity with follow. A guest gets a create-account form: a bad mail
 * and passwords of wrong length are refused, and a valid form finishes the manager and updates the
 * session and the header. A logged-in user edits a prefilled mail and saves it behind a
 * confirmation dialog. The photo test grants the camera permission, picks a gallery file and crops
 * it; each started activity's result is fed back by hand through shadowOf(...).receiveResult
 * before the upload body is decoded.
 */
package com.company.galvanex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Base64;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;

import com.company.galvanex.ui.profile.CreateProfileFragment;
import com.company.galvanex.ui.profile.ProfileManagerActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** Creating an account from a guest, editing the profile and its photo (issue 8). */
@RunWith(RobolectricTestRunner.class)
public class ProfileEditingJobsTest extends AppTestSupport {

    /**
     * The button text of a guest profile is create_account; after sign-up it becomes edit.
     */
    @Test
    public void guestCreatesAnAccountWithAValidMailAndPasswordAndTheHeaderShowsIt() {
        GalvaNexHomeActivity home = guest();
        ProfileActivity profile = ownProfile(home);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.create_account), profile.editButton.getText().toString());
        profile.editButton.performClick();
        ProfileManagerActivity manager = follow(profile);
        // The create form is found by its fragment tag.
        CreateProfileFragment form = (CreateProfileFragment) manager.getSupportFragmentManager().findFragmentByTag("CREATE_PROFILE_FRAGMENT");

        form.userNameEditText.setText("newbie");
        // A bad mail with a valid password shows that the mail check alone gives
        // loginMailValidError.
        form.emailEditText.setText("not-a-mail");
        form.passwordEditText.setText("secret1");
        form.signUpButton.performClick();
        assertEquals(manager.getString(R.string.loginMailValidError), message());
        form.emailEditText.setText("newbie@mail.example");
        // Four and fourteen characters are both refused, while the seven-character "secret1" below
        // is accepted.
        for (String outOfRange : new String[]{"abcd", "abcdefghijklmn"}) {
            form.passwordEditText.setText(outOfRange);
            form.signUpButton.performClick();
            assertEquals(manager.getString(R.string.loginPasswordMinMaxCharError), message());
            // Each refusal's dialog is dismissed before the next try.
            ShadowAlertDialog.getLatestAlertDialog().dismiss();
        }

        form.passwordEditText.setText("secret1");
        form.signUpButton.performClick();
        // The manager finishing is the sign that the account was created.
        await("account", manager::isFinishing);
        assertEquals("newbie@mail.example", GalvaNexApplication.session.profile.getEmail());
        // onRestart is called directly so that the drawer header reads the new session.
        home.onRestart();
        assertEquals("newbie", home.userNameView.getText().toString());
        // Reloading shows the new name, and the button text changes from create_account to edit.
        profile.loadProfile();
        await("profile", () -> "newbie".equals(profile.nameText.getText().toString()));
        assertEquals(manager.getString(R.string.edit), profile.editButton.getText().toString());
    }

    @Test
    public void editingTheProfileChecksTheMailAndSavesIt() {
        ProfileActivity profile = ownProfile(logIn("tipster", "secret"));
        assertEquals("tipster", profile.nameText.getText().toString());
        assertEquals("Kenya / Gor Mahia", profile.countryTeamText.getText().toString());
        // The follow toggle is hidden on one's own profile.
        assertEquals(View.GONE, profile.followToggle.getVisibility());
        profile.editButton.performClick();
        ProfileManagerActivity manager = follow(profile);
        EditText mail = manager.findViewById(R.id.fragment_edit_profile_email_edittext);
        assertEquals("tipster@mail.example", mail.getText().toString());
        // A mail with nothing after "@" is refused before any request is made.
        mail.setText("tipster@");
        click(manager, R.id.fragment_edit_profile_update_button);
        assertEquals(manager.getString(R.string.loginMailValidError), message());

        mail.setText("tips@mail.example");
        click(manager, R.id.fragment_edit_profile_update_button);
        await("saved", () -> manager.getString(R.string.profile_updated).equals(message()));
        // The manager finishes only after the profile_updated dialog is confirmed.
        confirm();
        assertTrue(manager.isFinishing());
        profile.loadProfile();
        // The reloaded profile carries the new mail, so it was saved rather than only shown.
        await("reloaded", () -> "tips@mail.example".equals(profile.profile.getEmail()));
    }

    @Test
    public void photoFromTheGalleryIsCroppedAndUploadedAsBase64() throws Exception {
        ProfileActivity profile = ownProfile(logIn("tipster", "secret"));
        profile.editButton.performClick();
        ProfileManagerActivity manager = follow(profile);
        click(manager, R.id.fragment_edit_profile_image_view_add_icon);
        // The first tap only requests CAMERA; after the grant, the second tap opens the sheet.
        assertEquals(Manifest.permission.CAMERA, shadowOf(manager).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        click(manager, R.id.fragment_edit_profile_image_view_add_icon);
        AbsListView sheet = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), AbsListView.class);
        // The sheet's first item starts the gallery pick, checked as ACTION_GET_CONTENT below.
        sheet.performItemClick(null, 0, sheet.getAdapter().getItemId(0));

        // A 300 by 200 PNG is written to the cache dir and handed back as the picked file's Uri.
        File picture = new File(manager.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent pick = shadowOf(manager).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(manager).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The picked file opens the crop screen; its done button sets the result that is passed
        // back to the manager as the answer to the crop request.
        CropImageActivity crop = follow(manager);
        click(crop, R.id.crop_image_done_button);
        Intent cropRequest = shadowOf(manager).getNextStartedActivityForResult().intent;
        shadowOf(manager).receiveResult(cropRequest, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());

        List<String> uploads = new ArrayList<>();
        // Decodes the imageData field of each UploadUserProfileImage request once the queue has
        // finished it.
        manager.getRequestQueue().addRequestFinishedListener(request -> {
            try {
                if (request.getUrl().endsWith("/UploadUserProfileImage"))
                    uploads.add(new Gson().fromJson(new String(request.getBody(), "UTF-8"), JsonObject.class).get("imageData").getAsString());
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        click(manager, R.id.fragment_edit_profile_update_button);
        await("upload", () -> uploads.size() == 1);
        byte[] png = Base64.decode(uploads.get(0), Base64.DEFAULT);
        // The upload is 70 pixels wide, so the 300-pixel source was resized before its Base64 PNG
        // was sent.
        assertEquals(70, BitmapFactory.decodeByteArray(png, 0, png.length).getWidth());
    }

    // ---- steps ----

    /** The own profile, opened from the drawer header. */
    static ProfileActivity ownProfile(GalvaNexHomeActivity home) {
        // Tapping the header and then closing the drawer opens ProfileActivity; the wait covers
        // the profile's load.
        home.profileLayout.performClick();
        home.drawerToggle.onDrawerClosed(home.navigationView);
        settle();
        ProfileActivity profile = follow(home);
        await("profile", () -> profile.profile != null);
        return profile;
    }
}
