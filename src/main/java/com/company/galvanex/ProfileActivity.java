/*
 * Shows one user's profile and reloads it from the server on each resume, filling the views
 * through showProfile. A profile passed in the intent fills the views at once, before that first
 * load. Every click goes to onClick: the count buttons open a list screen, and the follow and
 * notify toggles send their new checked state to the server. The edit button opens the account
 * screen built by buildAccountIntent. A toggle has already flipped when onClick runs, so its
 * listener keeps the new state on success and flips it back on failure. The field profile keeps
 * the last shown response for the edit button.
 */
package com.company.galvanex;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.widget.Toolbar;

import com.android.volley.Response;
import com.company.galvanex.ui.base.BaseActionBarActivity;
import com.company.galvanex.ui.profile.ProfileManagerActivity;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import app.ads.CircleTransform;
import app.ads.InterstitialAds;
import app.api.request.FollowNotifyRequest;
import app.api.request.GetProfileRequest;
import app.api.request.UpdateFollowingsRequest;
import app.api.response.BaseResponse;
import app.api.response.ProfileResponse;
import app.dialog.DialogUtils;
import app.galvanex.network.ApiEndpoint;
import app.galvanex.network.ErrorHandler;
import app.match.model.CountryData;
import app.match.model.TeamData;
import app.navigation2.FcmTokenManager;
import app.network.request.GalvaNexRequest;
import app.ui.adapter.SearchAdapter2;
import app.ui.adapter.SearchAdapter3;

/**
 * A user's profile, opened with the extra "userId" (and, for the own profile, "isOwnSelf" and the
 * session's profile as "user"): name, coins, rank, coupon and follow counts from GETUSERHOMEDETIAL.
 * The follower and following counts open FollowListActivity; another user can be followed or
 * unfollowed and, once followed, have their news pushed (notify toggle); the own profile opens ProfileManagerActivity to edit the account, or to create one
 * for a guest.
 */
public class ProfileActivity extends BaseActionBarActivity implements View.OnClickListener {

    public static final String TAG = "GalvaNex" + ProfileActivity.class.getSimpleName();

    /**
     * The user shown: the "userId" extra or, without one, the signed-in user's id. It is set in
     * onCreate before any other method reads it.
     */
    public String userId;
    /**
     * Last shown profile. It is null until the intent or the server supplies one, and the edit
     * button does nothing while it is null.
     */
    public ProfileResponse profile;

    public ImageView userPicImage;
    public TextView nameText, countryTeamText, coinText, rankText, couponCountText, wonCountText, lostCountText;
    public Button followersButton, followingsButton, editButton;
    public ToggleButton followToggle, notifyToggle;

    @Override
    public String getLogTag() {
        return TAG;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_activity);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_wht_32cv_24dp);
        toolbar.setNavigationOnClickListener(v -> finish());

        userPicImage = findViewById(R.id.profileImg);
        nameText = findViewById(R.id.profileNameTV);
        countryTeamText = findViewById(R.id.profileCountryTeamTV);
        coinText = findViewById(R.id.profileCoinTV);
        rankText = findViewById(R.id.profileRankTV);
        couponCountText = findViewById(R.id.profileCouponCountTV);
        wonCountText = findViewById(R.id.profileWonCountTV);
        lostCountText = findViewById(R.id.profileLostCountTV);
        followersButton = findViewById(R.id.followersBtn);
        followingsButton = findViewById(R.id.followingsBtn);
        followToggle = findViewById(R.id.followToggle);
        notifyToggle = findViewById(R.id.notifyToggle);
        editButton = findViewById(R.id.editProfileBtn);
        // All five clickable views share onClick, which tells them apart by identity.
        followersButton.setOnClickListener(this);
        followingsButton.setOnClickListener(this);
        followToggle.setOnClickListener(this);
        notifyToggle.setOnClickListener(this);
        editButton.setOnClickListener(this);

        // "userId" comes as a String or as a Serializable String, both read by getString.
        Bundle extras = getIntent().getExtras();
        userId = extras != null ? extras.getString("userId") : null;
        // With no id in the intent, the screen shows the signed-in user's own profile.
        if (userId == null) {
            userId = getUserId();
        }
        // Only a signed-in viewer of another user's profile can follow; only the owner can edit.
        followToggle.setVisibility(!isOwnProfile() && GalvaNexApplication.session.isSessionValid() ? View.VISIBLE : View.GONE);
        editButton.setVisibility(isOwnProfile() ? View.VISIBLE : View.GONE);
        // A profile handed over in the intent fills the views at once; onResume still reloads it
        // from the server afterwards.
        if (extras != null && extras.getParcelable("user") != null) {
            showProfile(extras.getParcelable("user"));
        }
        // The picture is fetched by user id with both memory and network caching off, so a newly
        // changed picture is shown. The default avatar shows while loading and on error.
        Picasso.with(this).load("https://images.sportsapp.example/images/profile/" + userId + ".png")
                .memoryPolicy(MemoryPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_CACHE)
                .transform(new CircleTransform()).placeholder(R.drawable.user_male).error(R.drawable.user_male)
                .into(userPicImage);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloaded on every return, so an edited account or a changed follow list shows at once.
        loadProfile();
    }

    /**
     * Compares the shown id with the signed-in user's id from getUserId.
     */
    public final boolean isOwnProfile() {
        return userId.equals(getUserId());
    }

    public final void loadProfile() {
        // Sends the viewer's id and token with the id of the user shown; the answer goes to
        // profileListener and network failures go to ErrorHandler.
        GetProfileRequest request = new GetProfileRequest(getUserId(), getToken(), userId);
        addToRequestQueue(new GalvaNexRequest<>(ApiEndpoint.GETUSERHOMEDETIAL, request, ProfileResponse.class,
                profileListener, new ErrorHandler(this)));
    }

    public final Response.Listener<ProfileResponse> profileListener = response -> {
        // A null or unsuccessful answer only shows a parse error and leaves the views as they
        // were.
        if (response != null && response.getSuccess()) {
            showProfile(response);
        } else {
            DialogUtils.showParseError(this);
        }
    };

    public final void showProfile(ProfileResponse profile) {
        this.profile = profile;
        nameText.setText(profile.getUsername());
        setTitle(profile.getUsername());
        // Country "X" with team "Y" gives "X / Y", country alone gives "X", and a team alone gives
        // " / Y".
        countryTeamText.setText((profile.getCountryName() != null ? profile.getCountryName() : "")
                + (profile.getTeamName() != null ? " / " + profile.getTeamName() : ""));
        // Null coins leave the coin text as it was; otherwise the cents value is converted by
        // InterstitialAds.centsToAmount.
        if (profile.getCoins() != null)
            coinText.setText(InterstitialAds.centsToAmount(profile.getCoins()));
        rankText.setText(profile.getRankInWorld());
        couponCountText.setText(profile.getTotalCouponCount());
        wonCountText.setText(profile.getWonCouponCount());
        lostCountText.setText(profile.getLostCouponCount());
        // A missing count leaves only the label and a trailing space.
        followersButton.setText(getString(R.string.followers) + " " + (profile.getFollowerCount() != null ? profile.getFollowerCount() : ""));
        followingsButton.setText(getString(R.string.followings) + " " + (profile.getFollowingCount() != null ? profile.getFollowingCount() : ""));
        // Only the string "1" checks a toggle; any other value, null included, unchecks it.
        followToggle.setChecked("1".equals(profile.getFollowStatus()));
        notifyToggle.setChecked("1".equals(profile.getNotifyStatus()));
        // Notify is offered only while the follow toggle is visible and checked, that is, when a
        // signed-in viewer follows another user.
        notifyToggle.setVisibility(followToggle.getVisibility() == View.VISIBLE && followToggle.isChecked() ? View.VISIBLE : View.GONE);
        // An account with a mail is a registered one and is edited; a guest creates an account.
        editButton.setText(TextUtils.isEmpty(profile.getEmail()) ? R.string.create_account : R.string.edit);
    }

    @Override
    public void setTitle(CharSequence title) {
        // Sets the title on the support action bar only, and does nothing when there is none.
        if (getSupportActionBar() != null)
            getSupportActionBar().setTitle(title);
    }

    @Override
    public void onClick(View v) {
        if (v == followersButton || v == followingsButton) {
            // FollowListActivity: type 0 lists the followers, any other value the followings.
            Intent intent = new Intent(this, FollowListActivity.class);
            intent.putExtra("userId", userId);
            intent.putExtra("type", v == followersButton ? 0 : 1);
            startActivityWithLog(this, intent);
        } else if (v == followToggle) {
            UpdateFollowingsRequest request = new UpdateFollowingsRequest(userId, followToggle.isChecked() ? "1" : "0", getUserId());
            addToRequestQueue(new GalvaNexRequest<>(ApiEndpoint.UPDATE_FOLLOWINGS, request, BaseResponse.class,
                    followListener, new ErrorHandler(this)));
        } else if (v == notifyToggle) {
            // Unlike the follow request, this one takes the viewer first, then the shown user and
            // the status.
            FollowNotifyRequest request = new FollowNotifyRequest(getUserId(), userId, notifyToggle.isChecked() ? "1" : "0");
            addToRequestQueue(new GalvaNexRequest<>(ApiEndpoint.UPDATE_FOLLOWING_NOTIFY, request, BaseResponse.class,
                    notifyListener, new ErrorHandler(this)));
        } else if (v == editButton && profile != null) {
            startActivityWithLog(this, buildAccountIntent());
        }
    }

    /**
     * On success, an unfollow also drops the topic subscription that notify may have added. The
     * reload then refreshes the counts and the notify toggle's visibility.
     */
    public final Response.Listener<BaseResponse> followListener = response -> {
        if (response != null && response.getSuccess()) {
            if (!followToggle.isChecked())
                FcmTokenManager.unsubscribeFromUserTopic(userId);
            loadProfile();
        } else {
            // Puts the toggle back to its state before the tap.
            followToggle.setChecked(!followToggle.isChecked());
            DialogUtils.showParseError(this);
        }
    };

    /** The followed user's news come as pushes on the user's topic while notify is on. */
    public final Response.Listener<BaseResponse> notifyListener = response -> {
        // The push subscription changes only after the server accepts; no reload is needed because
        // nothing else on screen depends on it.
        if (response != null && response.getSuccess()) {
            if (notifyToggle.isChecked())
                FcmTokenManager.subscribeToUserTopic(userId);
            else
                FcmTokenManager.unsubscribeFromUserTopic(userId);
        } else {
            // Puts the toggle back to its state before the tap.
            notifyToggle.setChecked(!notifyToggle.isChecked());
            DialogUtils.showParseError(this);
        }
    };

    /**
     * The extras ProfileManagerActivity reads: the country and team with their flag drawables,
     * the mail, and "edit" for a registered account.
     */
    public final Intent buildAccountIntent() {
        Intent intent = new Intent(this, ProfileManagerActivity.class);
        // The team data reuses the country id as its first value.
        intent.putExtra("countryFromProfile", new CountryData(profile.getCountryId(), profile.getCountryFlagImageUrl(), profile.getCountryName()));
        intent.putExtra("teamFromProfile", new TeamData(profile.getCountryId(), profile.getTeamFlagImageUrl(), profile.getTeamName(), profile.getTeamId(), null, null));
        // getIdentifier gives 0 when no drawable has the resolved name.
        intent.putExtra("countryImageResId", getResources().getIdentifier(SearchAdapter2.toResourceName(profile.getCountryFlagImageUrl()), "drawable", getPackageName()));
        intent.putExtra("teamImageResId", getResources().getIdentifier(SearchAdapter3.resolveDrawableName(profile.getTeamFlagImageUrl(), this), "drawable", getPackageName()));
        // A guest (no mail) gets neither the type extra nor the mail extra.
        if (!TextUtils.isEmpty(profile.getEmail())) {
            intent.putExtra("profileManagementType", "edit");
            intent.putExtra("userEmailFromProfile", profile.getEmail());
        }
        return intent;
    }
}
