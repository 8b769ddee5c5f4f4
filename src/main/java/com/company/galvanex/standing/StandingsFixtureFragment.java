/*
 * Shows one league's fixtures a week at a time, with a spinner to pick the season. onCreateView
 * binds the views, wires the header controls and calls loadPointsAndForms; its listener fills the
 * spinner, stores the seasons, picks the first one and calls loadFixtures, whose listener picks a
 * starting week and shows it. The league, the seasons, the chosen season, the fixtures response
 * and the week index are all kept in the arguments Bundle under fixed keys. So the fragment needs
 * arguments that already hold "league" before its view is created.
 */
package com.company.galvanex.standing;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;

import com.android.volley.Response;
import com.company.galvanex.GalvaNexApplication;
import com.company.galvanex.GalvaNexHomeActivity;
import com.company.galvanex.R;
import com.company.galvanex.customcomponent.RobotoMediumTextView;
import com.company.galvanex.ui.base.BaseFragment;

import app.ads.CircleTransform;
import app.match.model.Fixture;
import app.match.model.Season;
import app.match.model.StandingLeague;
import app.api.request.LeagueFixturesRequest;
import app.api.request.StandingsPointsFormRequest;
import app.api.response.GetStandingsFixturesResponse;
import app.api.response.StandingsPointsAndFormResponse;
import app.navigation.FragmentNavigator;
import app.galvanex.network.ApiEndpoint;
import app.network.request.GalvaNexRequest;
import app.ui.adapter.StandingsFixtureAdapter;
import app.ui.adapter.SearchAdapter2;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class StandingsFixtureFragment extends StandingsFragment {
    public static final String TAG = "GalvaNex" + StandingsFixtureFragment.class.getSimpleName();
    public ImageView leagueIconView;
    public RobotoMediumTextView leagueNameView;
    public RobotoMediumTextView seasonView;
    public ImageView seasonImageView;
    public Spinner seasonSpinner;
    /**
     * Gets a new StandingsFixtureAdapter each time showWeek runs.
     */
    public StickyListHeadersListView fixturesListView;
    public RobotoMediumTextView weekNameView;
    public ImageView previousWeekButton;
    public ImageView nextWeekButton;
    @Override
    public String getRequestTag() {
        return TAG;
    }

    @Override
    public boolean isRefreshable() {
        return true;
    }

    @Override
    public boolean onHomePressed() {
        FragmentNavigator.goBack(1, this);
        return true;
    }

    @Override
    public void initViews() {
        ((GalvaNexHomeActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.pointTable));
        ((GalvaNexHomeActivity) getActivity()).setBackNavigationEnabled(false);
        ((GalvaNexHomeActivity) getActivity()).setBackNavigationEnabled(true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_standings_fixture_fragment;
    }

    /**
     * Bundle.getInt returns 0 for a missing key, so before the first showWeek the index reads as
     * week 0.
     */
    public final int getWeekIndex() {
        return getArguments().getInt("weekIndex");
    }

    public final void setWeekIndex(int index) {
        getArguments().putInt("weekIndex", index);
    }

    public final StandingLeague getLeague() {
        return getArguments().getParcelable("league");
    }

    /**
     * Needs a season stored by setSeason. It is called after the seasons response and again on
     * each spinner selection, and each call opens the dialog once more.
     */
    public final void loadFixtures() {
        showDialog();
        LeagueFixturesRequest request = new LeagueFixturesRequest(BaseFragment.getUserId(), getLeague().getLeagueId(), getSeason().getSeasonId());
        GalvaNexRequest<GetStandingsFixturesResponse> fixturesRequest = new GalvaNexRequest<>(ApiEndpoint.GET_STANDINGS_FIXTURE, request, GetStandingsFixturesResponse.class, standingsListener, new DialogErrorListener());
        addToRequestQueue(fixturesRequest);
    }

    public final GetStandingsFixturesResponse getStandingsResponse() {
        return getArguments().getParcelable("response");
    }

    public final void setStandingsResponse(GetStandingsFixturesResponse response) {
        getArguments().putParcelable("response", response);
    }

    public final Response.Listener<GetStandingsFixturesResponse> standingsListener = new Response.Listener<GetStandingsFixturesResponse>() {
        @Override
        public void onResponse(GetStandingsFixturesResponse response) {
            // A missing or empty week list keeps whatever week was shown before and only closes
            // the dialog.
            if(response.getStandingFixtures() != null && response.getStandingFixtures().size() > 0) {
                seasonView.setText(getSeason().getSeason());
                int weekIndex = 0;
                // Scans the weeks from last to first and starts at the latest week that has any
                // fixture whose type is not "0". Example: with four weeks where only weeks 0 and 1
                // have such a fixture, weeks 3 and 2 are skipped and week 1 is chosen. If no week
                // matches, weekIndex stays 0.
                for(int index = response.getStandingFixtures().size()-1; index>=0; index--){
                    boolean isWeekCompleted = false;
                    for(Fixture fixture : response.getStandingFixtures().get(index).getFixtureList()){
                        if(!fixture.getType().equalsIgnoreCase("0")){
                            isWeekCompleted = true;
                            weekIndex = index;
                            break;
                        }
                    }
                    if(isWeekCompleted){
                        break;
                    }
                }
                // Stored before showWeek, because showWeek reads the response back from the
                // arguments.
                setStandingsResponse(response);
                showWeek(weekIndex);
            }
            dismissDialog();
        }
    };

    public final Season getSeason(){
        return getArguments().getParcelable("season");
    }

    public final void setSeason(Season season){
        getArguments().putParcelable("season", season);
    }

    /**
     * Starts the load chain: seasonsListener picks a season and calls loadFixtures, and
     * standingsListener shows the chosen week.
     */
    public final void loadPointsAndForms() {
        showDialog();
        StandingsPointsFormRequest request = new StandingsPointsFormRequest(BaseFragment.getUserId(), getLeague().getLeagueId(), "1", "1");
        GalvaNexRequest<StandingsPointsAndFormResponse> seasonsRequest = new GalvaNexRequest<>(ApiEndpoint.GET_STANDINGS_POINTS_AND_FORMS_LIST, request, StandingsPointsAndFormResponse.class, seasonsListener, new DialogErrorListener());
        addToRequestQueue(seasonsRequest);
    }

    public final ArrayList<Season> getSeasons(){
        return getArguments().getParcelableArrayList("seasons");
    }

    public final void setSeasons(ArrayList<Season> seasons){
        getArguments().putParcelableArrayList("seasons", seasons);
    }

    public final Response.Listener<StandingsPointsAndFormResponse> seasonsListener = new Response.Listener<StandingsPointsAndFormResponse>() {
        @Override
        public void onResponse(StandingsPointsAndFormResponse response) {
            // An empty season list leaves the fixtures unloaded and closes the dialog.
            if(response.getSeasons() != null && response.getSeasons().size() > 0){
                ArrayList<String> seasonOptions = new ArrayList<>();
                for(Season season : response.getSeasons()){
                    seasonOptions.add(season.getSeason());
                }
                // The options follow the response order, so a spinner position indexes the same
                // Season in getSeasons().
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, seasonOptions);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                seasonSpinner.setAdapter(adapter);
                setSeasons(response.getSeasons());
                // The first season in the response is the one used for the first fixture load.
                setSeason(response.getSeasons().get(0));
                loadFixtures();
            } else {
                dismissDialog();
            }
        }
    };

    /**
     * The index must lie in 0..size-1 of the stored weeks. The week scan and the bounds checks in
     * the previous and next handlers keep it there. Each call updates the week title and replaces
     * the list adapter.
     */
    public final void showWeek(int index) {
        setWeekIndex(index);
        weekNameView.setText(getStandingsResponse().getStandingFixtures().get(index).getName());
        fixturesListView.setAdapter(new StandingsFixtureAdapter(getActivity(), getStandingsResponse().getStandingFixtures().get(index).getFixtureList()));
    }

    public final void setupHeader() {
        leagueNameView.setText(getLeague().getName());
        try {
            // League icon from the app's drawables, sized 25dp and circle-cropped
            RequestCreator iconRequest = Picasso.with(getActivity()).load(getActivity().getResources().getIdentifier(SearchAdapter2.toResourceName(getLeague().getImgUrl()), "drawable", getActivity().getPackageName()));
            // The size in pixels is 25dp times the display density; for example, density 2.0 gives
            // 50×50 px.
            iconRequest.resize((int) (25 * GalvaNexApplication.displayMetrics.density), (int) (25 * GalvaNexApplication.displayMetrics.density));
            iconRequest.centerCrop();
            iconRequest.transform(new CircleTransform());
            iconRequest.into(leagueIconView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        previousWeekButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing on week 0.
                if(getWeekIndex()>0){
                    showWeek(getWeekIndex()-1);
                }
            }
        });
        nextWeekButton.setOnClickListener(v -> {
            // Does nothing until fixtures are loaded, and nothing on the last week. For example,
            // with 5 weeks (indices 0–4), pressing next at 4 has no effect.
            if(getStandingsResponse() != null && getStandingsResponse().getStandingFixtures() != null && getWeekIndex()<getStandingsResponse().getStandingFixtures().size()-1){
                showWeek(getWeekIndex()+1);
            }
        });
        // Tapping the season label or its image opens the spinner's dropdown.
        seasonImageView.setOnClickListener(v -> seasonSpinner.performClick());
        seasonView.setOnClickListener(v -> seasonSpinner.performClick());
        seasonSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A selection made before the seasons are stored is ignored.
                if(getSeasons() != null) {
                    Season season = getSeasons().get(position);
                    setSeason(season);
                    loadFixtures();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        leagueIconView = view.findViewById(R.id.layout_standings_fixture_league_icon);
        leagueNameView = view.findViewById(R.id.layout_standings_fixture_league_name);
        seasonView = view.findViewById(R.id.layout_standings_fixture_season);
        seasonImageView = view.findViewById(R.id.layout_standings_fixture_season_image);
        seasonSpinner = view.findViewById(R.id.layout_standings_fixture_season_spinner);
        fixturesListView = view.findViewById(R.id.layout_standings_fixture_fragment_list_view);
        weekNameView = view.findViewById(R.id.layout_standings_fixture_week_name_text);
        previousWeekButton = view.findViewById(R.id.layout_standings_fixture_week_previous_button);
        nextWeekButton = view.findViewById(R.id.layout_standings_fixture_week_next_button);
        // Wires the header before any load. It reads the league from the arguments, so "league"
        // must already be present.
        setupHeader();
        loadPointsAndForms();
        return view;
    }

    @Override
    public String getScreenName() {
        return "Standings Fixture Fragment";
    }
}
