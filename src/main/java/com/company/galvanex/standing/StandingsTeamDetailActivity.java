/*
 * Shows one team's fixtures and director for a chosen season, with a spinner for switching
 * seasons. The launching intent's extras hold all state: teamId and teamName come in, and the last
 * response and the chosen season are written back into the same extras. onCreate binds the views
 * and calls loadStandings, which shows the loading view and posts a request for the current
 * season. responseListener fills the season spinner on the first response only, fills the fixture
 * list, director and flag, stores the response and shows the content. Picking a different season
 * in the spinner stores it and repeats the load.
 */
package com.company.galvanex.standing;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.company.galvanex.GalvaNexApplication;
import com.company.galvanex.R;
import com.company.galvanex.customcomponent.RobotoMediumTextView;
import com.company.galvanex.customcomponent.RobotoRegularTextView;
import com.company.galvanex.ui.base.BaseActionBarActivity;

import app.galvanex.network.ApiEndpoint;
import app.galvanex.network.ErrorHandler;
import app.network.request.GalvaNexRequest;
import app.ui.adapter.StandingsFixtureAdapter2;
import app.ui.adapter.SearchAdapter3;
import app.match.model.Season;
import app.api.request.TeamFixturesRequest;
import app.api.response.GetStandingsFixturesByTeamResponse;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * This is the activity class of standings team detail
 */

public class StandingsTeamDetailActivity extends BaseActionBarActivity {
    public static final String TAG = "GalvaNex" + StandingsPointTableFragment.class.getSimpleName();

    public LinearLayout contentLayout;
    public ImageView teamIconView;
    public RobotoRegularTextView teamNameView;
    public RobotoRegularTextView teamDirectorView;
    public ImageView seasonIconView;
    public RobotoMediumTextView seasonNameView;
    public Spinner seasonSpinner;
    public StickyListHeadersListView listView;
    public LinearLayout loadingLayout;
    /**
     * Stays false until the spinner's first selection callback has run, so the automatic selection
     * made when the adapter is first set does not trigger a second load.
     */
    public boolean spinnerReady = false;

    @Override public String getLogTag() {
        return TAG;
    }

    /**
     * Brings the content back after a load succeeds or fails; the loading view is removed from
     * layout entirely.
     */
    public final void showContent() {
        loadingLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The stored response is null until the first successful load, and the spinner listener and
     * responseListener both rely on that.
     */
    public final GetStandingsFixturesByTeamResponse getResponse() {
        return getIntent().getParcelableExtra("response");
    }

    /**
     * Null until a season is picked or the first response supplies one.
     */
    public final Season getSeason() {
        return getIntent().getParcelableExtra("season");
    }

    public final String getTeamId() {
        return getIntent().getStringExtra("teamId");
    }

    public final String getTeamName() {
        return getIntent().getStringExtra("teamName");
    }

    public final void showTeamName() {
        teamNameView.setText(getTeamName());
    }

    /**
     * The season id is read at call time, so callers must store a new season with setSeason before
     * calling this.
     */
    public final void loadStandings() {
        showLoading();
        TeamFixturesRequest request = new TeamFixturesRequest(getUserId(), getTeamId(), null);
        if (getSeason() == null) {
            // With no season chosen yet, "-1" is sent as the season id; the first response then
            // sets the season to the first entry of its list.
            request.setSeasonId("-1");
        } else {
            request.setSeasonId(getSeason().getSeasonId());
        }
        // A failed request shows its error and takes the loading view away.
        addToRequestQueue(new GalvaNexRequest(ApiEndpoint.GET_STANDINGS_TEAM_DETAIL_LIST, request,
                GetStandingsFixturesByTeamResponse.class, responseListener, new ErrorHandler(this) {
                    @Override public void onErrorResponse(VolleyError error) {
                        super.onErrorResponse(error);
                        showContent();
                    }
                }));
    }

    /**
     * Storing the response in the intent lets later calls to getResponse, including those in the
     * spinner listener, read it back.
     */
    public final void setResponse(GetStandingsFixturesByTeamResponse response) {
        getIntent().putExtra("response", response);
    }

    public final void setSeason(Season season) {
        getIntent().putExtra("season", season);
    }

    public final void setupToolbar() {
        final Toolbar actionBar = findViewById(R.id.layout_standings_team_detail_toolbar);
        // Alpha 255 makes the toolbar background fully opaque.
        actionBar.getBackground().setAlpha(255);
        setSupportActionBar(actionBar);
        actionBar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_arrow_back_wht_32cv_24dp));
        actionBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Back navigation reports RESULT_OK to the caller before closing.
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    /**
     * Shows the loading view and hides the content view
     */
    public final void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
        // The content is made INVISIBLE rather than GONE, so it keeps its place in the layout
        // while loading.
        contentLayout.setVisibility(View.INVISIBLE);
    }

    @Override public void onDestroy() {
        super.onDestroy();
    }

    @Override public void onPause() {
        super.onPause();
    }

    @Override public void onResume() {
        super.onResume();
    }

    /**
     * Binds the views, wires the season selection and starts loading the team detail.
     * @param savedInstanceState The last saved state (if it has one).
     */
    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_standings_team_detail_fragment);
        contentLayout = findViewById(R.id.layout_standings_team_detail_layout);
        teamIconView = findViewById(R.id.layout_standings_team_detail_team_icon);
        teamNameView = findViewById(R.id.layout_standings_team_detail_team_name);
        teamDirectorView = findViewById(R.id.layout_standings_team_detail_team_director);
        seasonIconView = findViewById(R.id.layout_standings_team_detail_season_icon);
        seasonNameView = findViewById(R.id.layout_standings_team_detail_season_name);
        seasonSpinner = findViewById(R.id.layout_standings_team_detail_season_spinner);
        listView = findViewById(R.id.layout_standings_team_detail_list_view);
        loadingLayout = findViewById(R.id.layout_standings_team_detail_loading);

        // Tapping the season name or its icon opens the spinner's dropdown as if the spinner
        // itself had been tapped.
        seasonNameView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                seasonSpinner.performClick();
            }
        });

        seasonIconView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                seasonSpinner.performClick();
            }
        });

        seasonSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // No reload happens before the first response has been stored, or on the first
                // selection callback, which fires for the initial position 0 after the adapter is
                // set.
                if (getResponse() != null && spinnerReady) {
                    // The position lines up with getSeasons because the spinner adapter is built
                    // from that list in the same order.
                    Season season = getResponse().getSeasons().get(position);
                    setSeason(season);
                    loadStandings();
                }
                // Set on every call, so only the first callback is ever skipped.
                spinnerReady = true;
            }

            @Override public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        setupToolbar();
        showTeamName();
        // Runs after the views are bound, because showLoading and the listener write to them.
        loadStandings();
    }

    public final Response.Listener<GetStandingsFixturesByTeamResponse> responseListener =
            new Response.Listener<GetStandingsFixturesByTeamResponse>() {
                @Override public void onResponse(GetStandingsFixturesByTeamResponse response) {
                    // The spinner is built only while no response is stored yet, which is the
                    // first load. Later loads after a season change leave the spinner and its
                    // selection alone, so the list order stays matched to the positions used in
                    // the spinner listener.
                    if (getResponse() == null && response.getSeasons() != null) {
                        List<String> seasonList = new ArrayList<>();
                        for (Season season : response.getSeasons()) {
                            seasonList.add(season.getSeason());
                        }

                        ArrayAdapter<String> spinnerArrayAdapter =
                                new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, seasonList);
                        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        seasonSpinner.setAdapter(spinnerArrayAdapter);
                        // When no season was chosen, the first season in the list becomes the
                        // current one, so its name is shown and its id is used for later reloads.
                        if (getSeason() == null && response.getSeasons().size() > 0) {
                            setSeason(response.getSeasons().get(0));
                        }
                    }
                    if (getSeason() != null) {
                        seasonNameView.setText(getSeason().getSeason());
                    }

                    // The director text is replaced on every response, including reloads for
                    // another season.
                    teamDirectorView.setText(response.getDirector());

                    if (response.getStandingFixtures() != null && response.getStandingFixtures().size() > 0) {
                        // Only the first standing group's fixtures are shown. If the list is null
                        // or empty, the list is cleared.
                        listView.setAdapter(new StandingsFixtureAdapter2(getActivity(), getTeamId(), response.getStandingFixtures().get(0).getFixtureList()));
                    } else {
                        listView.setAdapter(null);
                    }

                    // The flag URL is turned into a drawable resource name and looked up in this
                    // package. Any exception thrown while loading it is printed and ignored, so
                    // the response is still stored and the content still shown.
                    try {
                        RequestCreator creator = Picasso.with(StandingsTeamDetailActivity.this).load(
                                getResources().getIdentifier(SearchAdapter3.resolveDrawableName(response.getFlagImgUrl(), StandingsTeamDetailActivity.this), "drawable",
                                        getPackageName()));
                        // The icon is resized to 25 dp square, which is 50 by 50 pixels at density
                        // 2.0.
                        creator.resize((int) (25 * GalvaNexApplication.displayMetrics.density),
                                (int) (25 * GalvaNexApplication.displayMetrics.density));
                        creator.into(teamIconView);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Stored last, after the spinner check above has read the old value, so only
                    // the very first response builds the spinner.
                    setResponse(response);
                    showContent();
                }
            };
}
