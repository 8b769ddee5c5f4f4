/*
 * Loads one match by id and lays it out as five tab fragments. onCreate binds the views, refreshes
 * the bet-slip icon and queues a GETMATCHDETAIL request. matchListener stores the match and calls
 * showMatch; a missing id, an empty reply or a request error all end in showNoDetail. showMatch
 * builds the fragments in the order of TAB_TITLES, installs the pager adapter and tab strip, and
 * sends page changes to initializeTab. Tapping the active bet-slip icon opens
 * ConfirmCouponActivity with request code 12, and its return refreshes the count.
 */
package com.company.galvanex;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.company.galvanex.customcomponent.HackyViewPager;
import com.company.galvanex.customcomponent.SlidingTabLayout;
import com.company.galvanex.ui.MatchDetailForumFragment;
import com.company.galvanex.ui.MatchDetailH2hFragment;
import com.company.galvanex.ui.MatchDetailOddsFragment;
import com.company.galvanex.ui.MatchDetailStatsFragment;
import com.company.galvanex.ui.NotStartedMatchBasicDetailFragment;
import com.company.galvanex.ui.StartedMatchBasicDetailFragment;
import com.company.galvanex.ui.base.BaseActionBarActivity;
import com.company.galvanex.ui.base.BaseFragment;

import app.ads.AppDataStore;
import app.api.request.GetMatchDetailRequest;
import app.api.response.MatchDetailResponse;
import app.galvanex.callbacks.Initializable;
import app.galvanex.network.ApiEndpoint;
import app.galvanex.network.ErrorHandler;
import app.match.model.Match;
import app.network.request.GalvaNexRequest;
import app.ui.adapter.TabFragmentPagerAdapter;
import app.util.DateUtils;

import java.util.ArrayList;

/**
 * Match detail screen, opened with the match id under "matchId". It fetches the match, then shows
 * it in tabs: the basic detail (not started or started), statistics, odds, forum and head to
 * head. A tab that is not loaded yet is initialized when it is shown. The toolbar carries the
 * bet-slip icon and count, as on the home screen.
 */
public class MatchDetailActivity extends BaseActionBarActivity implements View.OnClickListener {

    public static final String TAG = "GalvaNex" + MatchDetailActivity.class.getSimpleName();

    /**
     * Titles are matched to fragments by index, so this order must match the adds in showMatch.
     */
    public static final int[] TAB_TITLES = {R.string.detail, R.string.stats, R.string.oddcChoise, R.string.forum, R.string.h2h};

    public Toolbar toolbar;
    public ImageView couponIcon;
    public TextView couponCountView;
    public TextView emptyText;
    public ProgressBar progressBar;
    public SlidingTabLayout tabIndicator;
    public HackyViewPager pager;
    /**
     * Null until showMatch runs; the page listener that reads it is added only there.
     */
    public ArrayList<BaseFragment> fragments;
    public Match match;

    @Override
    public String getLogTag() {
        return TAG;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_detail);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        couponIcon = findViewById(R.id.addCouponImg);
        couponCountView = findViewById(R.id.couponMatchCountTV);
        emptyText = findViewById(R.id.emptyTextTV);
        progressBar = findViewById(R.id.progress);
        tabIndicator = findViewById(R.id.matchDetailIndicator);
        pager = findViewById(R.id.matchDetailPager);
        // Runs before any reply arrives, so the icon reflects the bet slip as soon as the screen
        // opens.
        updateCouponState();

        Bundle extras = getIntent().getExtras();
        String matchId = extras != null ? extras.getString("matchId") : null;
        // Without a match id no request is sent, and the screen only shows the empty text.
        if (matchId == null) {
            showNoDetail();
            return;
        }
        // Volley delivers a success to matchListener and a failure to MatchErrorHandler.
        addToRequestQueue(new GalvaNexRequest<>(ApiEndpoint.GETMATCHDETAIL, new GetMatchDetailRequest(getUserId(), matchId),
                MatchDetailResponse.class, matchListener, new MatchErrorHandler()));
    }

    /**
     * A field initializer, so it exists before onCreate passes it to the request.
     */
    public final Response.Listener<MatchDetailResponse> matchListener = new Response.Listener<MatchDetailResponse>() {
        @Override
        public void onResponse(MatchDetailResponse response) {
            // A reply without a match detail is handled the same way as an error.
            if (response == null || response.getMatchDetail() == null) {
                showNoDetail();
                return;
            }
            match = response.getMatchDetail();
            progressBar.setVisibility(View.GONE);
            showMatch();
        }
    };

    public final void showNoDetail() {
        progressBar.setVisibility(View.GONE);
        emptyText.setVisibility(View.VISIBLE);
    }

    /**
     * Title "home - away"; subtitle the score, or the kick-off time for a match not started.
     */
    public final void showMatch() {
        // Status "0" means not started; any other value, null included, takes the started branch
        // with the score subtitle.
        boolean notStarted = "0".equals(match.getStatus());
        toolbar.setTitle(match.getTeamHomeName() + " - " + match.getTeamAwayName());
        // A started match at 2 and 1 shows "2 - 1"; one not started shows its formatted kick-off
        // time.
        toolbar.setSubtitle(notStarted ? DateUtils.formatDateTime(match.getMatchDateTime())
                : match.getTeamHomeScore() + " - " + match.getTeamAwayScore());

        fragments = new ArrayList<>();
        fragments.add(notStarted ? NotStartedMatchBasicDetailFragment.newInstance(match) : StartedMatchBasicDetailFragment.newInstance(match));
        fragments.add(MatchDetailStatsFragment.newInstance(match));
        fragments.add(MatchDetailOddsFragment.newInstance(match));
        fragments.add(MatchDetailForumFragment.newInstance(match));
        fragments.add(MatchDetailH2hFragment.newInstance(match));

        // Keeping all five pages alive off screen stops swiping from destroying them, so their
        // views stay non-null for initializeTab.
        pager.setOffscreenPageLimit(fragments.size());
        pager.setAdapter(new TabFragmentPagerAdapter(this, getSupportFragmentManager(), fragments, TAB_TITLES));
        // The first page is never reported as selected when the pager is set up, so this listener
        // only covers tabs the user moves to.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                initializeTab(position);
            }
        });
        tabIndicator.setCustomTabView(R.layout.tab_indicator, android.R.id.text1);
        tabIndicator.setSelectedIndicatorColors(getResources().getColor(R.color.primaryGreenColor));
        tabIndicator.setViewPager(pager);
    }

    /**
     * The basic tabs load themselves when their view is created; the others wait for this.
     */
    public final void initializeTab(int position) {
        BaseFragment fragment = fragments.get(position);
        // Skips fragments that are not Initializable, that have no view yet, or that are already
        // ready, so returning to a tab does not load it again.
        if (fragment instanceof Initializable && fragment.getView() != null && !((Initializable) fragment).isReady()) {
            ((Initializable) fragment).initialize();
        }
    }

    /**
     * Shows the number of matches in the bet slip, like GalvaNexHomeActivity.refreshCouponCount.
     */
    public void updateCouponState() {
        int size = GalvaNexApplication.selectedOdds.size();
        // An empty slip shows the grey icon with no click and no count; three selected odds show
        // the active icon and "3".
        if (size < 1) {
            couponIcon.setImageResource(R.drawable.kupon_pasif);
            couponIcon.setOnClickListener(null);
            couponCountView.setVisibility(View.GONE);
        } else {
            couponIcon.setImageResource(R.drawable.kupon_aktif);
            couponIcon.setOnClickListener(this);
            couponCountView.setVisibility(View.VISIBLE);
            // Adding "" turns the count into text, because setText(int) would treat the number as
            // a resource id.
            couponCountView.setText(size + "");
        }
    }

    @Override
    public void onClick(View v) {
        if (v == couponIcon) {
            AppDataStore.saveAppData(this);
            // Request code 12 is matched in onActivityResult to refresh the count.
            startActivityForResult(new Intent(this, ConfirmCouponActivity.class), 12);
            overridePendingTransition(R.anim.grow_from_top_right, 0);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code, a cancel included, refreshes the icon and the count.
        if (requestCode == 12) {
            updateCouponState();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    public class MatchErrorHandler extends ErrorHandler {

        public MatchErrorHandler() {
            super(MatchDetailActivity.this);
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            // The base handling runs first, then the spinner gives way to the empty text.
            super.onErrorResponse(error);
            showNoDetail();
        }
    }
}
