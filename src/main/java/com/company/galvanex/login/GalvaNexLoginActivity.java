/*
 * Runs a login screen that switches between several view states by fading views in and out: the
 * country and team choice with a continue button, the username and password login, signup, and
 * forgot password. It sends login, register, guest register and password reset requests through
 * Volley via addToRequestQueue. Button tags "0" and "1" record whether a button's next press only
 * reveals its form or submits it. On success the listeners store the user and token in
 * GalvaNexApplication.session, save app data, fetch the profile and open the home screen; on
 * failure the error listeners re-enable whichever button is disabled while waiting. Country and
 * team picks come back from picker activities under request codes 11 and 12 and are kept across
 * recreation in the saved instance state.
 */
package com.company.galvanex.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.company.galvanex.GalvaNexApplication;
import com.company.galvanex.GalvaNexHomeActivity;
import com.company.galvanex.CountrySelectionActivity;
import com.company.galvanex.R;
import com.company.galvanex.TeamSelectionActivity;
import com.company.galvanex.ui.base.BaseActionBarActivity;
import com.safedk.android.utils.Logger;

import app.ads.AppDataStore;
import app.ads.CircleTransform;
import app.ads.InterstitialAds;
import app.animation.ViewAnimations;
import app.match.model.BasicUser;
import app.match.model.CountryData;
import app.match.model.TeamData;
import app.api.request.ForgotPasswordRequest;
import app.api.request.GetProfileRequest;
import app.api.request.LoginRequest;
import app.api.request.RegisterRequest;
import app.api.response.BaseResponse;
import app.api.response.ProfileResponse;
import app.api.response.RegisterResponse;
import app.dialog.DialogUtils;
import app.galvanex.login.LoginNavigator;
import app.galvanex.network.ApiEndpoint;
import app.galvanex.network.ErrorHandler;
import app.network.request.GalvaNexRequest;
import app.ui.adapter.SearchAdapter2;
import app.ui.adapter.SearchAdapter3;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

/**
 * Implements the click listener itself, so every view registered in bindViews is handled by
 * onClick, which dispatches on the view id.
 */
public class GalvaNexLoginActivity extends BaseActionBarActivity implements View.OnClickListener {

    /**
     * Built from the "GalvaNex" prefix and the simple class name, and returned by getLogTag.
     */
    public static final String TAG = "GalvaNex" + GalvaNexLoginActivity.class.getSimpleName();

    private EditText nickNameEditText, passwordEditText, mailEditText;
    private Button loginButton, signupButton, guestButton, forgotPasswordButton, continueButton, loginDefaultButton;
    private Toolbar toolbar;

    private LinearLayout countrySelectLayout, teamSelectLayout, defaultButtonContainer;

    private ImageView countryFlagImage;
    private ImageView teamFlagImage;

    private TextView countryNameText;
    private TextView teamNameText;

    private TextView orText,continueAsGuestTitle,alreadyMemberText;

    /**
     * Null until a pick returns, the session profile is copied in, or saved state is restored.
     * Every path that sends a register request first checks that both selections are non-null,
     * because sendRegisterRequest dereferences both.
     */
    private CountryData selectedCountry = null;
    private TeamData selectedTeam = null;

    /**
     * Set when the intent action is "rg_guest". It selects the guest register endpoint in
     * handleSignup, prefills the selections from the session profile, starts the signup tag at "1"
     * so the first press submits, and makes the toolbar arrow finish the activity.
     */
    private boolean isRegisterGuest = false;
    /**
     * Set when the intent action is "lg_guest". It makes the screen open straight on the username
     * and password views.
     */
    private boolean isLoginGuest = false;

    @Override
    public String getLogTag() {
        return TAG;
    }

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        setContentView(R.layout.login_fragment);

        // The action is checked for null first because equals is called on it. An action matching
        // neither string leaves both flags false.
        if (getIntent() != null && getIntent().getAction() != null) {
            if (getIntent().getAction().equals("rg_guest")) {
                isRegisterGuest = true;
            }
            if (getIntent().getAction().equals("lg_guest")) {
                isLoginGuest = true;
            }
        }


        // Must run before setSupportActionBar, which needs the toolbar field it assigns, and
        // before initTags, which tags the buttons it finds.
        bindViews();
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // Runs after the intent flags are read, because the starting signup tag depends on
        // isRegisterGuest.
        initTags();


        // Three start states. Guest register shows the signup form with the session's country and
        // team already chosen. Guest login shows the login form. Otherwise the layout's own
        // starting views stay, and the toolbar is made INVISIBLE, which hides it but keeps its
        // space.
        if (isRegisterGuest) {
            restoreSelectionsFromSession();

            showSignupViews();
        } else if (isLoginGuest) {
            showLoginDefaultViews();
        } else {
            toolbar.setVisibility(View.INVISIBLE);
        }

        // The arrow leaves the screen in guest register mode. In every other state it returns to
        // the country and team choice.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isRegisterGuest)
                    finish();
                else
                    showLoginViews();
            }
        });

        // Restores picks after recreation using the "country" and "team" keys that
        // onSaveInstanceState writes. The drawable is looked up by a name derived from the flag
        // URL; if the lookup or load throws, the exception is printed and the name text stays set.
        if (savedState!=null) {
            if (savedState.containsKey("country")) {
                selectedCountry = savedState.getParcelable("country");
                countryNameText.setText(SearchAdapter2.getLocalizedName(selectedCountry.getName(), this));
                try {
                    int resId = getResources().getIdentifier(SearchAdapter2.toResourceName(selectedCountry.getFlagImageUrl()), "drawable", getPackageName());
                    RequestCreator imageRequest = Picasso.with(this).load(resId);
                    // The side length is 60 density-independent pixels converted to pixels: at
                    // density 2.0 the image is resized to 120 by 120 before center-cropping.
                    imageRequest.resize((int) (60 * GalvaNexApplication.displayMetrics.density), (int) (60 * GalvaNexApplication.displayMetrics.density));
                    imageRequest.centerCrop();
                    imageRequest.into(countryFlagImage);
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
            // Same restore for the team. Here the image is also passed through CircleTransform,
            // and the name is shown as stored, not localized.
            if (savedState.containsKey("team")) {
                selectedTeam = savedState.getParcelable("team");
                teamNameText.setText(selectedTeam.getName());

                try {
                    int resId = getResources().getIdentifier(SearchAdapter3.resolveDrawableName(selectedTeam.getFlagImageUrl(), this), "drawable", getPackageName());
                    RequestCreator imageRequest = Picasso.with(this).load(resId);
                    imageRequest.resize((int) (60 * GalvaNexApplication.displayMetrics.density), (int) (60 * GalvaNexApplication.displayMetrics.density));
                    imageRequest.transform(new CircleTransform());
                    imageRequest.centerCrop();
                    imageRequest.into(teamFlagImage);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }


        checkMaintenance();



    }

    /**
     * Assigns every view from login_fragment and registers this activity as the listener on each
     * view onClick handles. The email field starts hidden and is shown only by the signup and
     * forgot password states.
     */
    private void bindViews() {

        nickNameEditText = findViewById(R.id.nickNameRegisterlET);
        passwordEditText = findViewById(R.id.passwordET);
        mailEditText = findViewById(R.id.mailET);
        mailEditText.setVisibility(View.GONE);
        toolbar = findViewById(R.id.toolbar);
        orText = findViewById(R.id.or);

        loginButton = findViewById(R.id.loginBtn);
        loginButton.setOnClickListener(this);
        signupButton = findViewById(R.id.signup);
        signupButton.setOnClickListener(this);
        guestButton = findViewById(R.id.startAsGuest);
        guestButton.setOnClickListener(this);
        continueAsGuestTitle = findViewById(R.id.continueAsGuestTitle);

        forgotPasswordButton = findViewById(R.id.forgotPassword);
        forgotPasswordButton.setOnClickListener(this);

        countrySelectLayout = findViewById(R.id.countrySelectLL);
        countrySelectLayout.setOnClickListener(this);

        teamSelectLayout = findViewById(R.id.teamSelectLL);
        teamSelectLayout.setOnClickListener(this);

        countryNameText = findViewById(R.id.countryNameTV);
        countryFlagImage = findViewById(R.id.countryFlagImg);

        teamFlagImage = findViewById(R.id.teamFlagImg);
        teamNameText = findViewById(R.id.teamNameTV);

        continueButton = findViewById(R.id.continueButton);
        continueButton.setOnClickListener(this);
        loginDefaultButton = findViewById(R.id.loginDefault);
        loginDefaultButton.setOnClickListener(this);

        alreadyMemberText = findViewById(R.id.already_member);

        defaultButtonContainer = findViewById(R.id.defult_button_container);

    }

    /**
     * Called by LoginNavigator once a password reset is confirmed.
     */
    public static void resetToLoginViews(GalvaNexLoginActivity activity) {
        activity.showLoginViews();
    }

    /**
     * Shows the country and team pickers, the continue button, the member text and the
     * loginDefault button. It hides the toolbar, every text input and the login, signup, guest and
     * forgot buttons.
     */
    private void showLoginViews(){
        ViewAnimations.fadeOut(this,toolbar);

        ViewAnimations.fadeOut(this,mailEditText);
        ViewAnimations.fadeOut(this,nickNameEditText);
        ViewAnimations.fadeOut(this,passwordEditText);
        ViewAnimations.fadeOut(this,loginButton);
        ViewAnimations.fadeOut(this,signupButton);
        ViewAnimations.fadeOut(this,guestButton);
        ViewAnimations.fadeOut(this,forgotPasswordButton);
        ViewAnimations.fadeOut(this,loginButton);
        ViewAnimations.fadeOut(this,orText);
        ViewAnimations.fadeIn(this, continueAsGuestTitle);
        ViewAnimations.fadeIn(this,countrySelectLayout);
        ViewAnimations.fadeIn(this,teamSelectLayout);
        ViewAnimations.fadeIn(this,defaultButtonContainer);
        ViewAnimations.fadeIn(this, continueButton);
        ViewAnimations.fadeIn(this,alreadyMemberText);
        ViewAnimations.fadeIn(this, loginDefaultButton);
    }

    /**
     * Used by the first press of the guest button. It shows the pickers and toolbar and hides the
     * credential inputs and the other action buttons. The guest button itself stays visible, so
     * its second press can submit.
     */
    private void showRegisterViews(){
        ViewAnimations.fadeIn(this, continueAsGuestTitle);
        ViewAnimations.fadeIn(this,countrySelectLayout);
        ViewAnimations.fadeIn(this,teamSelectLayout);
        ViewAnimations.fadeIn(this,toolbar);
        ViewAnimations.fadeOut(this,nickNameEditText);
        ViewAnimations.fadeOut(this,passwordEditText);
        ViewAnimations.fadeOut(this,loginButton);
        ViewAnimations.fadeOut(this,signupButton);
        ViewAnimations.fadeOut(this,forgotPasswordButton);
        ViewAnimations.fadeOut(this,orText);
        ViewAnimations.fadeOut(this,loginButton);
        ViewAnimations.fadeOut(this,mailEditText);

    }

    /**
     * Shows the full registration form: the pickers, name, password, email and signup button. It
     * hides every other action and the continue section.
     */
    private void showSignupViews(){
        ViewAnimations.fadeIn(this,toolbar);
        ViewAnimations.fadeIn(this,countrySelectLayout);
        ViewAnimations.fadeIn(this,teamSelectLayout);
        ViewAnimations.fadeIn(this,nickNameEditText);
        ViewAnimations.fadeIn(this,passwordEditText);
        ViewAnimations.fadeIn(this,mailEditText);
        ViewAnimations.fadeIn(this,signupButton);
        ViewAnimations.fadeOut(this,loginButton);
        ViewAnimations.fadeOut(this,orText);
        ViewAnimations.fadeOut(this,guestButton);
        ViewAnimations.fadeOut(this,forgotPasswordButton);
        ViewAnimations.fadeOut(this,loginButton);
        ViewAnimations.fadeOut(this,loginDefaultButton);
        ViewAnimations.fadeOut(this,continueAsGuestTitle);
        ViewAnimations.fadeOut(this,defaultButtonContainer);
        ViewAnimations.fadeOut(this,continueButton);
        ViewAnimations.fadeOut(this,alreadyMemberText);

    }

    /**
     * Relabels the forgot button to send and shows the email and nickname fields, because the
     * reset request needs both. resetForgotPasswordButton restores the label.
     */
    private void showForgotPasswordViews(){
        forgotPasswordButton.setText(R.string.send);

        ViewAnimations.fadeIn(this,toolbar);
        ViewAnimations.fadeIn(this,mailEditText);
        ViewAnimations.fadeIn(this,forgotPasswordButton);
        ViewAnimations.fadeIn(this,nickNameEditText);
        ViewAnimations.fadeOut(this,passwordEditText);
        ViewAnimations.fadeOut(this,loginButton);
        ViewAnimations.fadeOut(this,orText);
        ViewAnimations.fadeOut(this,guestButton);
        ViewAnimations.fadeOut(this,signupButton);
        ViewAnimations.fadeOut(this,loginButton);
    }

    /**
     * Posted to the UI thread. The dialog cannot be closed by back or an outside touch, so only
     * dismissLoadingDialog closes it. Each call stores a new dialog in progressDialog, and the
     * login and register listeners dismiss the current one before fetchUserDetail shows the next.
     */
    private void showLoadingDialog() {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                progressDialog = new Dialog(GalvaNexLoginActivity.this, R.style.customDialogTheme);

                progressDialog.setContentView(R.layout.loading_view);
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
            }
        });

    }

    /**
     * Both fields must be non-empty before the password length is checked. A 5-character password
     * like "12345" gets the min/max warning, while "123456" passes.
     */
    private void handleLogin() {

        if (!TextUtils.isEmpty(nickNameEditText.getText()) && !TextUtils.isEmpty(passwordEditText.getText())) {
            if (passwordEditText.getText().length() < 6) {
                DialogUtils.showWarning(this, getString(R.string.loginPasswordMinMaxCharError));

            } else if (nickNameEditText.getText().length() < 1) {
                DialogUtils.showWarning(this, getString(R.string.registerNameMinCharError));

            } else {
                // The disabled login button is what loginListener and LoginErrorListener later
                // test to decide which controls to re-enable.
                doLogin();
                setLoginWaiting();
            }
        } else {
            DialogUtils.showWarning(this, getString(R.string.fill_input_alert));

        }

    }


    /**
     * Locks the signup button and all three inputs; resetRegisterButton undoes exactly these.
     */
    private void setSignupWaiting() {
        signupButton.setText(this.getString(R.string.please_wait));
        signupButton.setEnabled(false);
        nickNameEditText.setEnabled(false);
        mailEditText.setEnabled(false);
        passwordEditText.setEnabled(false);
    }

    /**
     * Locks the login button and both credential fields; resetLoginButton undoes exactly these.
     */
    private void setLoginWaiting() {
        loginButton.setText(this.getString(R.string.please_wait));
        loginButton.setEnabled(false);
        nickNameEditText.setEnabled(false);
        passwordEditText.setEnabled(false);
    }

    /**
     * Locks the forgot button and the email field. The nickname field stays editable, and
     * resetForgotPasswordButton re-enables only these two.
     */
    private void setForgotPasswordWaiting() {
        forgotPasswordButton.setText(this.getString(R.string.please_wait));
        forgotPasswordButton.setEnabled(false);
        mailEditText.setEnabled(false);

    }

    /**
     * The disabled guest button is the marker that registerListener, loginListener and
     * LoginErrorListener each test first. handleContinue sets it too, so the continue path is
     * recognised the same way.
     */
    private void setGuestWaiting() {
        guestButton.setText(this.getString(R.string.please_wait));
        guestButton.setEnabled(false);
    }

    /**
     * Last step after a successful login or register. A non-null profile is stored in the session
     * and saved, then the home screen opens and this activity finishes. A null profile stores an
     * empty ProfileResponse and leaves the user on this screen with the dialog closed.
     */
    final Response.Listener<ProfileResponse> userDetailListener = new Response.Listener<ProfileResponse>() {

        @Override
        public void onResponse(ProfileResponse response) {

            dismissLoadingDialog();
            if (response != null) {
                GalvaNexApplication.session.profile = response;
                AppDataStore.saveAppData(GalvaNexLoginActivity.this);
                openHomeActivity();
            } else {
                GalvaNexApplication.session.profile = new ProfileResponse();
            }
        }
    };



    /**
     * Reads the user id and token that the login or register listener has just stored, then shows
     * a new loading dialog. Failures go to LoginErrorListener like the other account requests.
     */
    private void fetchUserDetail() {
        showLoadingDialog();
        GetProfileRequest getProfileRequest = new GetProfileRequest(this.getUserId(), this.getToken(), this.getUserId());

        GalvaNexRequest<ProfileResponse> galvaNexRequest = new GalvaNexRequest<>(ApiEndpoint.GETUSERHOMEDETIAL, getProfileRequest,
                ProfileResponse.class, userDetailListener, new LoginErrorListener(this));
        addToRequestQueue(galvaNexRequest);

    }

    /**
     * Passes two boolean extras set to true. finish removes this activity from the back stack, so
     * going back from home does not return here.
     */
    private void openHomeActivity() {

        Intent intent = new Intent(this, GalvaNexHomeActivity.class);
        intent.putExtra("key_banko_match", true);
        intent.putExtra("from_login",true);
        safeStartActivity(this, intent);
        this.finish();

    }

    /**
     * Closes the dialog and unlocks controls before looking at the result, so they are usable
     * again whether it succeeded or failed. If the guest button is disabled it is reset; otherwise
     * the login controls are.
     */
    private final Response.Listener<BaseResponse> loginListener = new Response.Listener<BaseResponse>() {

        @Override
        public void onResponse(BaseResponse response) {

            dismissLoadingDialog();
            if (!guestButton.isEnabled()) {
                resetGuestButton();

            } else {
                resetLoginButton();
            }
            if (response != null) {

                // Success needs the flag plus a non-null session id and user id; anything else
                // shows the server's error message. The stored user has only an id, since its
                // image and name arrive later with the profile.
                if (response.getSuccess() && response.getSessionId() != null && response.getUserId() != null) {
                    GalvaNexApplication.session.connection = new BasicUser(response.getUserId(), null, null);
                    GalvaNexApplication.session.sessionToken = response.getSessionId();
                    GalvaNexApplication.session.sessionActive = true;
                    // Clears GalvaNexApplication.initialized, which the register path leaves
                    // unchanged, before the session is saved and the profile is fetched.
                    GalvaNexApplication.initialized = false;
                    AppDataStore.saveAppData(GalvaNexLoginActivity.this);
                    fetchUserDetail();

                } else {
                    DialogUtils.showError(GalvaNexLoginActivity.this, response.getRError().getMessage());

                }

            } else {
                DialogUtils.showParseError(GalvaNexLoginActivity.this);

            }

        }

    };

    /**
     * Shared by doRegister and doGuestRegister, so the guest start, continue and signup
     * submissions all end here.
     */
    private final Response.Listener<RegisterResponse> registerListener = new Response.Listener<RegisterResponse>() {

        @Override
        public void onResponse(RegisterResponse response) {

            // The signup controls, and the guest button when a guest registration was waiting,
            // are restored before the result is checked, so they are usable again on both success
            // and error.
            if (!guestButton.isEnabled()) resetGuestButton();
            resetRegisterButton();
            dismissLoadingDialog();
            if (response != null) {

                if (response.getSuccess() && response.getSessionId() != null && response.getUserId() != null) {
                    // Unlike login, the stored user also takes the image URL and user name from
                    // the register response.
                    GalvaNexApplication.session.connection = new BasicUser(response.getUserId(), response.getImageUrl(), response.getUserName());
                    GalvaNexApplication.session.sessionToken = response.getSessionId();
                    GalvaNexApplication.session.sessionActive = true;
                    AppDataStore.saveAppData(GalvaNexLoginActivity.this);
                    fetchUserDetail();

                } else {

                    DialogUtils.showError(GalvaNexLoginActivity.this, response.getRError().getMessage());

                }

            } else {

                DialogUtils.showParseError(GalvaNexLoginActivity.this);

            }

        }


    };

    /**
     * On success the forgot controls and tag are reset before the success dialog opens with
     * LoginNavigator as its listener. On a server error the controls stay locked until the error
     * dialog's callback resets them.
     */
    private final Response.Listener<BaseResponse> resetPasswordListener = new Response.Listener<BaseResponse>() {
        @Override
        public void onResponse(BaseResponse response) {
            dismissLoadingDialog();

            if (response != null) {

                if (response.getSuccess()) {
                    resetForgotPasswordButton();
                    DialogUtils.showSuccess(GalvaNexLoginActivity.this, getString(R.string.update_password_success), new LoginNavigator(GalvaNexLoginActivity.this));
                } else {
                    DialogUtils.showErrorWithListener(GalvaNexLoginActivity.this, response.getRError().getMessage(), () -> resetForgotPasswordButton());

                }

            } else {
                DialogUtils.showParseError(GalvaNexLoginActivity.this);
            }

        }
    };

    /**
     * Two-press flow driven by the tag. On "0", the press clears the inputs, shows the form and
     * sets "1". On "1", the press validates and submits. In guest register mode the tag starts at
     * "1", so the first press submits.
     */
    private void handleSignup() {

        if (signupButton.getTag().equals("0")) {
            clearInputFields();
            showSignupViews();
            signupButton.setTag("1");
        } else {

            // Checks run in order and stop at the first failure: an empty field or a missing pick,
            // then email format, then password length of at least 6.
            if (TextUtils.isEmpty(mailEditText.getText()) || TextUtils.isEmpty(nickNameEditText.getText())
                    || TextUtils.isEmpty(passwordEditText.getText())
                    || selectedCountry == null || selectedTeam == null) {
                DialogUtils.showWarning(this, getString(R.string.fill_input_alert));
            } else if (!InterstitialAds.isValidEmail(mailEditText.getText().toString())) {
                DialogUtils.showWarning(this, getString(R.string.loginMailValidError));
            } else if (passwordEditText.getText().length() < 6) {
                DialogUtils.showWarning(this, getString(R.string.loginPasswordMinMaxCharError));
            } else if (nickNameEditText.getText().length() < 1) {
                DialogUtils.showWarning(this, getString(R.string.registerNameMinCharError));
            } else {
                // The same request body goes to the guest endpoint in guest register mode and to
                // the normal register endpoint otherwise. Both answers arrive in registerListener.
                if (isRegisterGuest)
                    doGuestRegister();
                else
                    doRegister();
                setSignupWaiting();
            }
        }
    }

    /**
     * Same two-press pattern as signup. Both values are trimmed before sending. The tag returns to
     * "0" through resetForgotPasswordButton, so a later press shows the form again.
     */
    private void handleForgotPassword() {

        if (forgotPasswordButton.getTag().equals("0")) {
            clearInputFields();
            showForgotPasswordViews();
            forgotPasswordButton.setTag("1");
        } else {

            if (TextUtils.isEmpty(mailEditText.getText()) || TextUtils.isEmpty(nickNameEditText.getText())) {
                DialogUtils.showWarning(this, getString(R.string.fill_input_alert));
            } else {
                requestPasswordReset(mailEditText.getText().toString().trim(), nickNameEditText.getText().toString().trim());
                setForgotPasswordWaiting();
            }
        }
    }

    /**
     * The first press clears the inputs and shows only the pickers. The second press requires both
     * a country and a team, then sends a normal register with whatever the hidden text fields
     * hold.
     */
    private void handleGuestStart() {

        if (guestButton.getTag().equals("0")) {
            clearInputFields();
            showRegisterViews();
            guestButton.setTag("1");
        } else {

            if (selectedCountry == null) {
                DialogUtils.showWarning(this, getString(R.string.fill_input_alert));

            } else if (selectedTeam == null) {
                DialogUtils.showWarning(this, getString(R.string.fill_input_alert));

            } else {
                doRegister();
                setGuestWaiting();

            }
        }
    }


    /**
     * Same check and submission as the second guest press, but without a tag. It marks the guest
     * button as waiting, so the listeners' guest button test covers this path too.
     */
    private void handleContinue() {
        if (selectedCountry == null) {
            DialogUtils.showWarning(this, getString(R.string.fill_input_alert));
        } else if (selectedTeam == null) {
            DialogUtils.showWarning(this, getString(R.string.fill_input_alert));
        } else {
            doRegister();
            setGuestWaiting();
        }
    }

    /**
     * The null check covers the case where no dialog exists yet because showLoadingDialog's posted
     * runnable has not run.
     */
    private void dismissLoadingDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    private void doRegister() {
        sendRegisterRequest(ApiEndpoint.DOREGISTER);
    }

    private void doGuestRegister() {
        sendRegisterRequest(ApiEndpoint.DOGUESTREGISTER);
    }

    /**
     * Builds the body from the device's ANDROID_ID, the trimmed email, name and password, the
     * picked country and team ids, an empty string, and getUserId. Every caller has already
     * checked that both selections are non-null.
     */
    private void sendRegisterRequest(ApiEndpoint apiEndpoint) {
        showLoadingDialog();
        String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        RegisterRequest registerRequest =
                new RegisterRequest(androidId, mailEditText.getText().toString().trim(), nickNameEditText.getText().toString().trim(),
                        passwordEditText.getText().toString().trim(), selectedCountry.getCountryId(), selectedTeam.getTeamId(), "", this.getUserId());
        GalvaNexRequest<RegisterResponse> galvaNexRequest = new GalvaNexRequest<>(apiEndpoint, registerRequest, RegisterResponse.class,
                registerListener, new LoginErrorListener(this));

        addToRequestQueue(galvaNexRequest);

    }

    private void doLogin() {
        showLoadingDialog();
        // Name and password are trimmed here, while handleLogin checked the untrimmed field
        // lengths.
        LoginRequest loginRequest = new LoginRequest(nickNameEditText.getText().toString().trim(), passwordEditText.getText().toString().trim());
        GalvaNexRequest<BaseResponse> galvaNexRequest = new GalvaNexRequest<>(ApiEndpoint.DOLOGIN, loginRequest,
                BaseResponse.class, loginListener, new LoginErrorListener(this));
        addToRequestQueue(galvaNexRequest);

    }

    /**
     * Reverses setSignupWaiting. It is also the fallback LoginErrorListener uses when neither the
     * guest button nor the login button is disabled.
     */
    protected void resetRegisterButton() {
        signupButton.setText(this.getString(R.string.register));
        signupButton.setEnabled(true);
        mailEditText.setEnabled(true);
        nickNameEditText.setEnabled(true);
        passwordEditText.setEnabled(true);
    }

    /**
     * Used for login, register and profile requests. onErrorResponse closes the dialog before
     * delegating to ErrorHandler.
     */
    private class LoginErrorListener extends ErrorHandler {

        public LoginErrorListener(Context context) {
            super(context);
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            dismissLoadingDialog();
            super.onErrorResponse(error);

        }

        @Override
        public void handleError(VolleyError error, int errorCode, BaseResponse errorResponse) {
            // Runs the base handling first, then unlocks exactly one group, testing guest first,
            // then login, else register. For example, a failed login with the guest button enabled
            // finds loginButton disabled and calls resetLoginButton.
            super.handleError(error, errorCode, errorResponse);
            dismissLoadingDialog();

            // Re-enable whichever action is currently waiting for a response
            if (!guestButton.isEnabled()) {
                resetGuestButton();
            } else if (!loginButton.isEnabled()) {
                resetLoginButton();
            } else {
                resetRegisterButton();
            }

        }

    }

    /**
     * Used only for the password reset request. Besides closing the dialog, it shows the parse
     * error dialog and fully resets the forgot controls, including the tag.
     */
    private class PasswordResetErrorListener extends ErrorHandler {

        public PasswordResetErrorListener(Context context) {
            super(context);
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            dismissLoadingDialog();
            super.onErrorResponse(error);

        }

        @Override
        public void handleError(VolleyError error, int errorCode, BaseResponse errorResponse) {
            super.handleError(error, errorCode, errorResponse);
            dismissLoadingDialog();
            DialogUtils.showParseError(GalvaNexLoginActivity.this);
            resetForgotPasswordButton();

        }

    }

    /**
     * Restores the label that showForgotPasswordViews replaced with send. Setting the tag to "0"
     * means the next press reopens the form rather than submitting.
     */
    protected void resetForgotPasswordButton() {
        forgotPasswordButton.setText(this.getString(R.string.forgotPassword));
        forgotPasswordButton.setEnabled(true);
        mailEditText.setEnabled(true);
        forgotPasswordButton.setTag("0");
    }

    protected void resetGuestButton() {
        guestButton.setText(this.getString(R.string.continueText));
        guestButton.setEnabled(true);
    }

    protected void resetLoginButton() {
        loginButton.setText(this.getString(R.string.doLogin));
        loginButton.setEnabled(true);
        nickNameEditText.setEnabled(true);
        passwordEditText.setEnabled(true);
    }

    /**
     * Country and team pickers are started for a result with codes 11 and 12, which
     * onActivityResult matches.
     */
    @Override
    public void onClick(View v) {

        Intent intent = null;
        switch (v.getId()) {

            case R.id.loginBtn:
                handleLogin();
                break;
            case R.id.continueButton:
                handleContinue();
                break;

            case R.id.signup:
                handleSignup();
                break;
            case R.id.forgotPassword:
                handleForgotPassword();
                break;

            case R.id.startAsGuest:
                handleGuestStart();
                break;
            case R.id.countrySelectLL:
                intent = new Intent(this, CountrySelectionActivity.class);
                safeStartActivityForResult(this, intent, 11);
                break;
            case R.id.teamSelectLL:
                intent = new Intent(this, TeamSelectionActivity.class);
                safeStartActivityForResult(this, intent, 12);
                break;
            case R.id.loginDefault:
                showLoginDefaultViews();
            default:
                break;
        }

    }

    /**
     * Only RESULT_OK updates a selection; any other result keeps the previous pick. When the
     * result is OK, data is read without a null check.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 11: country selection, 12: team selection
        if (requestCode == 11) {
            if (resultCode == RESULT_OK) {
                selectedCountry = data.getParcelableExtra("country");
                countryNameText.setText(SearchAdapter2.getLocalizedName(selectedCountry.getName(), this));
                try {
                    // Same lookup, size and crop as the saved state restore in onCreate, so a new
                    // pick looks the same as a restored one.
                    int resId = getResources().getIdentifier(SearchAdapter2.toResourceName(selectedCountry.getFlagImageUrl()), "drawable", getPackageName());
                    RequestCreator imageRequest = Picasso.with(this).load(resId);
                    imageRequest.resize((int) (60 * GalvaNexApplication.displayMetrics.density), (int) (60 * GalvaNexApplication.displayMetrics.density));
                    imageRequest.centerCrop();
                    imageRequest.into(countryFlagImage);
                } catch (Exception e) {
                    e.printStackTrace();

                }

            }
        }

        if (requestCode == 12) {
            if (resultCode == RESULT_OK) {
                // The team image is circled with CircleTransform, while the country flag is only
                // center-cropped.
                selectedTeam = data.getParcelableExtra("team");
                teamNameText.setText(selectedTeam.getName());
                try {
                    int resId = getResources().getIdentifier(SearchAdapter3.resolveDrawableName(selectedTeam.getFlagImageUrl(), this), "drawable", getPackageName());
                    RequestCreator imageRequest = Picasso.with(this).load(resId);
                    imageRequest.resize((int) (60 * GalvaNexApplication.displayMetrics.density), (int) (60 * GalvaNexApplication.displayMetrics.density));
                    imageRequest.transform(new CircleTransform());
                    imageRequest.centerCrop();
                    imageRequest.into(teamFlagImage);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }



    /**
     * Shows the logout message once. Clearing the extra on this activity's own intent stops it
     * from showing again on later resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getIntent() != null && getIntent().getBooleanExtra("fromLogout", false)) {
            DialogUtils.showSuccess(this, getString(R.string.doneLogOut), null);
            getIntent().putExtra("fromLogout", false);
        }

    }
    /**
     * Only non-null picks are written, and they are written before super. onCreate reads them back
     * under the same keys.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {

        if (selectedTeam!=null){
            savedInstanceState.putParcelable("team", selectedTeam);
        }
        if (selectedCountry!=null){
            savedInstanceState.putParcelable("country", selectedCountry);
        }
        super.onSaveInstanceState(savedInstanceState);
    }

    /**
     * Called on the first press of signup, forgot and guest, so text typed for one form is not
     * carried into another.
     */
    private void clearInputFields() {
        nickNameEditText.setText(null);
        mailEditText.setText(null);
        passwordEditText.setText(null);
    }

    private void requestPasswordReset(String mail, String nickName) {
        showLoadingDialog();
        ForgotPasswordRequest forgotPasswordRequest = new ForgotPasswordRequest(mail, nickName, this.getUserId());
        GalvaNexRequest<BaseResponse> galvaNexRequest = new GalvaNexRequest<BaseResponse>(ApiEndpoint.RESETPASSWORD, forgotPasswordRequest,
                BaseResponse.class, resetPasswordListener, new PasswordResetErrorListener(this));
        addToRequestQueue(galvaNexRequest);
    }

    /**
     * Every two-press button starts at "0", except signup in guest register mode, which starts at
     * "1" so it submits directly.
     */
    private void initTags() {
        forgotPasswordButton.setTag("0");
        loginButton.setTag("0");
        if (isRegisterGuest)
            signupButton.setTag("1");
        else
            signupButton.setTag("0");
        guestButton.setTag("0");
        forgotPasswordButton.setTag("0");
    }

    /**
     * Used when starting in guest login mode and by the loginDefault button. It hides the picker
     * section and shows the credentials with the login, signup and forgot buttons.
     */
    private void showLoginDefaultViews() {
        ViewAnimations.fadeOut(this,continueAsGuestTitle);
        ViewAnimations.fadeOut(this,countrySelectLayout);
        ViewAnimations.fadeOut(this,teamSelectLayout);
        ViewAnimations.fadeOut(this,defaultButtonContainer);
        ViewAnimations.fadeIn(this, nickNameEditText);
        ViewAnimations.fadeIn(this,passwordEditText);
        ViewAnimations.fadeIn(this, loginButton);
        ViewAnimations.fadeIn(this, signupButton);
        ViewAnimations.fadeIn(this, forgotPasswordButton);
    }

    /**
     * Fills both selections from GalvaNexApplication.session.profile so a guest who is registering
     * does not have to pick again; the profile must already be set. The team is built with the
     * profile's country id as its first argument.
     */
    private void restoreSelectionsFromSession(){
        selectedCountry = new CountryData(GalvaNexApplication.session.profile.getCountryId(),
                GalvaNexApplication.session.profile.getCountryFlagImageUrl(),GalvaNexApplication.session.profile.getCountryName());
        selectedTeam = new TeamData(GalvaNexApplication.session.profile.getCountryId(),
                GalvaNexApplication.session.profile.getTeamFlagImageUrl(),GalvaNexApplication.session.profile.getTeamName(),
                GalvaNexApplication.session.profile.getTeamId(),null,null);
        try {
            int resId = getResources().getIdentifier(SearchAdapter3.resolveDrawableName(selectedTeam.getFlagImageUrl(), this), "drawable", getPackageName());
            RequestCreator teamImageRequest = Picasso.with(this).load(resId);
            teamImageRequest.resize((int) (60 * GalvaNexApplication.displayMetrics.density), (int) (60 * GalvaNexApplication.displayMetrics.density));
            teamImageRequest.transform(new CircleTransform());
            teamImageRequest.centerCrop();
            teamImageRequest.into(teamFlagImage);

            resId = getResources().getIdentifier(SearchAdapter2.toResourceName(selectedCountry.getFlagImageUrl()), "drawable", getPackageName());
            RequestCreator countryImageRequest = Picasso.with(this).load(resId);
            countryImageRequest.resize((int) (60 * GalvaNexApplication.displayMetrics.density), (int) (60 * GalvaNexApplication.displayMetrics.density));
            countryImageRequest.centerCrop();
            countryImageRequest.into(countryFlagImage);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The names are set after the try block, so they still appear if loading either image
        // throws.
        teamNameText.setText(GalvaNexApplication.session.profile.getTeamName());
        countryNameText.setText(GalvaNexApplication.session.profile.getCountryName());
    }

    // Logs the call through SafeDK before starting the activity; a null intent is ignored
    public static void safeStartActivity(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        // The check runs after the log call, so even a null intent is logged before being ignored.
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }

    // Logs the call through SafeDK before starting the activity for a result; a null intent is ignored
    public static void safeStartActivityForResult(FragmentActivity activity, Intent intent, int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/FragmentActivity;->startActivityForResult(Landroid/content/Intent;I)V");
        // Same order as safeStartActivity: the call is logged first, then a null intent returns
        // without starting anything.
        if (intent == null) {
            return;
        }
        activity.startActivityForResult(intent, requestCode);
    }

}
