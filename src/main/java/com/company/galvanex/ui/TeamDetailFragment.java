/*
 * Builds the team detail screen from teamData. The screen has a season spinner and a two-page
 * pager: a fixture list and a squad list. onCreateView binds the views, fills the spinner from the
 * team's seasons, then builds the pager pages and tab strip. Every builder checks teamData and its
 * lists for null, and hides or skips its part when they are missing. Inside the fixture list, a
 * match click opens MatchDetailActivity with the match id, and a league click navigates to that
 * league's ranking table.
 */
package com.company.galvanex.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.company.galvanex.GalvaNexHomeActivity;
import com.company.galvanex.MatchDetailActivity;
import com.company.galvanex.R;
import com.company.galvanex.customcomponent.SlidingTabLayout;
import com.company.galvanex.ui.base.BaseFragment;

import app.ui.adapter.LeagueFixtureAdapter;
import app.ui.adapter.TeamPagerAdapter;
import app.ui.adapter.TeamPlayerAdapter;
import app.galvanex.callbacks.EventSink;
import app.galvanex.callbacks.UrlListener;
import app.match.model.League;
import app.match.model.Match;
import app.match.model.Team;
import app.navigation.FragmentNavigator;
import app.navigation.FragmentType;

import java.util.ArrayList;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * Class used for team detail
 */
@SuppressLint("InflateParams")
public class TeamDetailFragment extends BaseFragment implements
        View.OnClickListener, AdapterView.OnItemSelectedListener {

    /**
     * Returned as this fragment's request tag.
     */
    public final static String TAG = "GalvaNex" + TeamDetailFragment.class.getSimpleName();
    public Team teamData;
    public TeamPagerAdapter pagerAdapter;
    public ImageView calendarImage;
    public Spinner seasonSpinner;
    public TextView seasonText;
    public ViewPager teamPager;
    public SlidingTabLayout tabIndicator;
    public LayoutInflater inflater;

    /**
     * Passed to the fixture adapter. The match id is sent under "matchId", and a new activity is
     * started for each click.
     */
    public final UrlListener matchClickListener = new UrlListener() {

        public void onMatchClicked(String matchId) {

            Bundle bundle = new Bundle();
            bundle.putSerializable("matchId", matchId);

            Intent intent = new Intent(getActivity(), MatchDetailActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    };

    /**
     * Only onLeagueClicked acts; the other callbacks are left empty.
     */
    public final EventSink rankingListener = new EventSink() {
        @Override
        public void onLeagueClicked(String leagueId) {
            // Open the ranking table page of the league

            Bundle bundle = new Bundle();
            bundle.putString("leagueId", leagueId);
            // The league id goes in the bundle under "leagueId" for the ranking table page.
            FragmentNavigator.navigateTo(FragmentType.RANKING_TABLE_PAGE, 2, true, bundle);
        }

        @Override
        public void onSelected(String leagueId, String leagueName, String leagueImgUrl) {
        }

        @Override
        public void onItemClicked(League league) {

        }
    };

    @Override
    public boolean onHomePressed() {
        // Returning true marks the home press as handled here after navigating back.
        FragmentNavigator.goBack(1, this);
        return true;
    }

    public final void populateSeasons() {
        // The spinner's items are the seasons list itself, and onItemSelected indexes into that
        // same list. Without seasons the spinner stays empty.
        if (teamData != null && teamData.getSeasons() != null) {
            ArrayAdapter<String> seasonsAdapter = new ArrayAdapter<String>(
                    getActivity(), android.R.layout.simple_spinner_item,
                    teamData.getSeasons());
            seasonsAdapter.setDropDownViewResource(R.layout.explore_spinner_item_dropdown);
            seasonSpinner.setAdapter(seasonsAdapter);
        }
    }

    /**
     * Matches from each league type are appended in list order into one list for the sticky-header
     * fixture adapter. League types whose match list is null are skipped. Without a team id or any
     * league types, the list is hidden.
     */
    public final View createFixturesView() {
        View view = inflater.inflate(R.layout.fixture_layout, null);
        StickyListHeadersListView fixturesListView = view.findViewById(R.id.fixtureLV);

        if (teamData != null && teamData.getIdTeam() != null && teamData.getLeagueTypes() != null && teamData.getLeagueTypes()
                .size() > 0) {
            ArrayList<Match> matches = new ArrayList<Match>();
            for (int i = 0; i < teamData.getLeagueTypes().size(); i++) {

                if (teamData.getLeagueTypes().get(i).getMatches() != null) {
                    matches.addAll(teamData.getLeagueTypes().get(i).getMatches());
                }
            }
            LeagueFixtureAdapter fixtureAdapter = new LeagueFixtureAdapter(getActivity(), matches,
                    teamData.getIdTeam(), matchClickListener, rankingListener);
            fixturesListView.setAdapter(fixtureAdapter);
            fixturesListView.setVisibility(View.VISIBLE);
        } else {
            fixturesListView.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Builds the squad page. When there are no players, the list is hidden and the header is never
     * attached.
     */
    public final View createSquadView() {
        View view = inflater.inflate(R.layout.ranking_tabvle_pager_item,
                null);
        ListView playersListView = view.findViewById(R.id.rankingTableListview);
        View playersHeaderView = inflater.inflate(R.layout.team_player_header_layout, null);
        if (teamData != null && teamData.getTeamPlayers() != null && teamData.getTeamPlayers().size() > 0) {
            TeamPlayerAdapter adapter = new TeamPlayerAdapter(getActivity(), teamData.getTeamPlayers());
            // Set adapter
            playersListView.addHeaderView(playersHeaderView);
            playersListView.setAdapter(adapter);
            playersListView.setVisibility(View.VISIBLE);
        } else {
            playersListView.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * The title cast assumes the host activity is GalvaNexHomeActivity.
     */
    public final void setupTabs() {
        // Create adapter for viewpager

        if (teamData != null && teamData.getTeamName() != null) {
            ((GalvaNexHomeActivity) getActivity()).getSupportActionBar().setTitle(
                    teamData.getTeamName());
        }

        // Both pages are built before the adapter is set on the pager, and the tab strip is
        // attached last, so it reads the final adapter.
        pagerAdapter = new TeamPagerAdapter(getActivity());
        pagerAdapter.setMatchView(createFixturesView());
        pagerAdapter.setSquadView(createSquadView());

        teamPager.setAdapter(pagerAdapter);
        tabIndicator.setCustomTabView(R.layout.tab_indicator, android.R.id.text1);
        tabIndicator.setSelectedIndicatorColors(getActivity().getResources().getColor(
                R.color.primaryGreenColor));
        tabIndicator.setDistributeEvenly(true);
        tabIndicator.setViewPager(teamPager);

    }

    /**
     * Registers this fragment as the click listener for the calendar image and the selection
     * listener for the spinner. The handlers are onClick and onItemSelected.
     */
    public final void bindViews() {

        // getting all views
        calendarImage = rootView.findViewById(R.id.calendarImg);
        calendarImage.setOnClickListener(this);
        seasonSpinner = rootView.findViewById(R.id.seasonSP);
        seasonSpinner.setOnItemSelectedListener(this);
        seasonText = rootView.findViewById(R.id.seasonTV);
        teamPager = rootView.findViewById(R.id.teamDetailPager);
        teamPager.setVisibility(View.VISIBLE);
        tabIndicator = rootView.findViewById(R.id.teamDetailIndicator);

    }

    @Override
    public int getLayoutId() {
        return R.layout.team_detail_fragment;
    }

    @Override
    @SuppressLint("InlinedApi")
    public void initViews() {

    }

    @Override
    public boolean isRefreshable() {
        // Unlike the started-match screen, this fragment reports itself as refreshable.
        return true;
    }

    @Override
    public String getScreenName() {
        return "Team Detail Fragment";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // bindViews uses rootView and the page builders use the inflater field, so both are set
        // before the views are bound. Seasons are filled before the tabs are built.
        super.onCreateView(inflater, container, savedInstanceState);
        this.inflater = inflater;
        // The home activity is told that this is the current fragment, and the fragment type is
        // set before any views are built.
        FragmentNavigator.getHomeActivity().setCurrentFragment(this);
        setFragmentType(FragmentType.TEAM_DETAIL_PAGE);
        this.bindViews();
        populateSeasons();
        setupTabs();
        return rootView;
    }

    @Override
    public void onClick(View v) {

        if (v == calendarImage) {
            // Tapping the calendar opens the season spinner, the same as tapping the spinner
            // itself.
            seasonSpinner.performClick();
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        if (teamData != null && teamData.getSeasons() != null) {
            // The position indexes the same seasons list that fills the spinner adapter.
            seasonText.setText(teamData.getSeasons().get(position));
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
        // Nothing needs to be done here
    }

    @Override
    public String getRequestTag() {
        return TAG;
    }
}
