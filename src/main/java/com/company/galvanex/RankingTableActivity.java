/*
 * Shows a league's standings screen with three views that the toolbar spinner switches between:
 * point table, form table and fixtures. onCreate reads the league from the intent extras, binds
 * the views, fills both spinners and builds the point-table pager when rankingData is already set.
 * onItemSelected toggles the three pager and indicator pairs and creates each adapter the first
 * time its view is shown, provided the data it needs is non-null. Team taps open the team detail
 * page through fragment navigation, and match taps start MatchDetailActivity.
 */
package com.company.galvanex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.company.galvanex.customcomponent.SlidingTabLayout;
import com.company.galvanex.ui.base.BaseActionBarActivity;
import com.safedk.android.utils.Logger;

import app.api.response.LeagueDetailsFixtureResponse;
import app.api.response.PointAndFormResponse;
import app.galvanex.callbacks.TextResultListener;
import app.galvanex.callbacks.UrlListener;
import app.match.model.League;
import app.navigation.FragmentNavigator;
import app.navigation.FragmentType;
import app.ui.adapter.FixturePagerAdapter;
import app.ui.adapter.RankingPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class RankingTableActivity extends BaseActionBarActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    /**
     * Built from the class name, so the value is "GalvaNexRankingTableActivity"; getLogTag returns
     * it.
     */
    public static final String TAG = "GalvaNex" + RankingTableActivity.class.getSimpleName();

    /**
     * The {@link ViewPager} that hosts the ranking point tables.
     */
    public ViewPager rankingPointPager;
    public ViewPager fixturePager;
    public ViewPager teamFormPager;
    /**
     * The point and form adapters are the same class and differ only in the mode argument, 0 for
     * points and 1 for form. Each stays null until its data is present and its view is first
     * built.
     */
    public RankingPagerAdapter rankingPointAdapter;
    public RankingPagerAdapter teamFormAdapter;
    public FixturePagerAdapter fixtureAdapter;

    public League league;

    /**
     * rankingData feeds both ranking adapters and fixtureData feeds the fixture adapter. While
     * either is null, its pagers get no adapter and stay empty.
     */
    public PointAndFormResponse rankingData;
    public LeagueDetailsFixtureResponse fixtureData;

    public SlidingTabLayout rankingTableIndicator;
    public SlidingTabLayout fixtureIndicator;
    public SlidingTabLayout formIndicator;
    public ImageView calendarImage;
    public Spinner seasonSpinner;
    public TextView seasonText;
    public Spinner toolbarSpinner;
    public Toolbar toolbar;
    public List<String> seasons;

    /**
     * String resource ids for the tabs of each ranking pager, in this order. Both
     * RankingPagerAdapter instances receive the same array.
     */
    public static final int[] TAB_TITLES = {
        R.string.general,
        R.string.home,
        R.string.away
    };

    /**
     * Passes the tapped team id under the key "teamId" to FragmentNavigator for the team detail
     * page. The arguments 2 and true are passed through unchanged.
     */
    public TextResultListener teamClickListener = new TextResultListener() {
        @Override
        public void onTeamClicked(String teamId) {
            final Bundle bundle = new Bundle();
            bundle.putString("teamId", teamId);
            FragmentNavigator.navigateTo(FragmentType.TEAM_DETAIL_PAGE, 2, true, bundle);
        }
    };

    public UrlListener matchClickListener = new UrlListener() {
        @Override
        public void onMatchClicked(String matchId) {
            Bundle bundle = new Bundle();
            // A String is Serializable, so MatchDetailActivity gets the id back under "matchId".
            bundle.putSerializable("matchId", matchId);
            startActivityChecked(RankingTableActivity.this, new Intent(RankingTableActivity.this.getActivity(), MatchDetailActivity.class).putExtras(bundle));
        }

        // Logs the call and starts the activity unless the intent is null.
        public void startActivityChecked(Activity activity, Intent intent) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
            if (intent == null) {
                return;
            }
            activity.startActivity(intent);
        }
    };

    @Override
    public String getLogTag() {
        return TAG;
    }

    /**
     * Builds a fixed season list, newest first, and binds it to seasonSpinner. Position 0 is
     * "2014/2015". seasonSpinner must already be bound by bindViews. The list is kept in seasons
     * because onItemSelected looks up the selected position in it.
     */
    public final List<String> loadSeasons() {

        seasons = new ArrayList<>();
        seasons.add("2014/2015");
        seasons.add("2013/2014");
        seasons.add("2012/2013");
        seasons.add("2011/2012");
        seasons.add("2010/2011");
        seasons.add("2009/2010");
        seasons.add("2008/2009");

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_spinner_item, seasons);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        seasonSpinner.setAdapter(dataAdapter);

        return seasons;
    }

    public final void setupToolbarSpinner() {

        // The item order is significant: onItemSelected treats position 0 as the point table, 1 as
        // form and 2 as fixtures.
        String[] items = new String[]{getActivity().getString(R.string.pointTable), getActivity().getString(R.string.form),getActivity().getString(R.string.fixture)};
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), R.layout.explore_spinner_item_actionbar, items);

        // Specify the layout to use when the list of choices appears
        adapter.setDropDownViewResource(R.layout.explore_spinner_item_dropdown);

        // Apply the adapter to the spinner
        toolbarSpinner.setAdapter(adapter);
    }

    public final void setupToolbar() {

        this.toolbar = findViewById(R.id.toolbar);
        // An alpha of 255 makes the toolbar background fully opaque. The empty title keeps the
        // action bar from showing a default title once it is installed.
        this.toolbar.getBackground().setAlpha(255);
        this.toolbar.setTitle("");
        setSupportActionBar(this.toolbar);

        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_arrow_back_wht_32cv_24dp));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RankingTableActivity.this.finish();
            }
        });
    }

    /**
     * Creates the point-table adapter only when rankingData is non-null, then styles all three tab
     * indicators the same way. The fixture and form indicators are not attached to their pagers
     * here; onItemSelected attaches each one when its adapter is created.
     */
    public final void setupPagers() {

        if (rankingData != null) {

            rankingPointAdapter = new RankingPagerAdapter(getActivity(), TAB_TITLES, rankingData, league, 0, teamClickListener, matchClickListener);
            rankingPointPager.setAdapter(rankingPointAdapter);

            rankingTableIndicator.setViewPager(rankingPointPager);
        }

        this.rankingTableIndicator.setCustomTabView(R.layout.tab_indicator, android.R.id.text1);
        this.rankingTableIndicator.setSelectedIndicatorColors(getActivity().getResources().getColor(R.color.primaryGreenColor));
        this.rankingTableIndicator.setDistributeEvenly(true);
        this.rankingTableIndicator.setViewPager(rankingPointPager);


        this.fixtureIndicator.setCustomTabView(R.layout.tab_indicator_long_padding, android.R.id.text1);
        this.fixtureIndicator.setSelectedIndicatorColors(getActivity().getResources().getColor(R.color.primaryGreenColor));
        this.fixtureIndicator.setDistributeEvenly(true);

        this.formIndicator.setCustomTabView(R.layout.tab_indicator, android.R.id.text1);
        this.formIndicator.setSelectedIndicatorColors(getActivity().getResources().getColor(R.color.primaryGreenColor));
        this.formIndicator.setDistributeEvenly(true);
    }

    /**
     * Caches every view and registers this activity as listener for both spinners and the calendar
     * icon. The initial visibilities here change as soon as the toolbar spinner reports a
     * selection: position 0 hides the form pager and shows the point table.
     */
    public final void bindViews() {

        toolbarSpinner = findViewById(R.id.toolbarSpinner);
        toolbarSpinner.setOnItemSelectedListener(this);
        calendarImage = findViewById(R.id.calendarImg);
        calendarImage.setOnClickListener(this);
        seasonSpinner = findViewById(R.id.seasonSP);
        seasonSpinner.setOnItemSelectedListener(this);
        seasonText = findViewById(R.id.seasonTV);

        rankingPointPager = findViewById(R.id.rankingPointPager);
        rankingTableIndicator = findViewById(R.id.rankingTablePagerIndicator);

        fixturePager = findViewById(R.id.fixturePager);
        fixturePager.setVisibility(View.GONE);
        fixtureIndicator = findViewById(R.id.fixturePagerIndicator);
        fixtureIndicator.setVisibility(View.GONE);

        teamFormPager = findViewById(R.id.teamFormPager);
        teamFormPager.setVisibility(View.VISIBLE);
        formIndicator = findViewById(R.id.formPagerIndicator);
        formIndicator.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        // Tapping the calendar icon opens the season spinner's dropdown.
        if (view == calendarImage) {
            seasonSpinner.performClick();
        }
    }

    @Override
    public void onCreate(final Bundle savedInstance) {

        super.onCreate(savedInstance);
        setContentView(R.layout.ranking_table_activity);

        // league stays null when there are no extras or when reading the parcelable throws.
        final Bundle extras = getIntent().getExtras();
        if (extras != null) {
            try {
                league = extras.getParcelable("league");
            } catch (Exception e) {
                extras.getString("leagueId");
            }
        }

        // bindViews must run before the spinner, season and pager setup, because those steps
        // dereference the bound views.
        setupToolbar();
        bindViews();
        setupToolbarSpinner();
        loadSeasons();
        setupPagers();
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

        // Both spinners share this callback and are told apart by identity. A season pick only
        // updates the label text; it triggers no data reload.
        if (adapterView == seasonSpinner) {
            seasonText.setText(seasons.get(position));
        } else if (adapterView == toolbarSpinner) {
            if (position == 0) {
                fixturePager.setVisibility(View.GONE);
                rankingPointPager.setVisibility(View.VISIBLE);

                rankingTableIndicator.setVisibility(View.VISIBLE);
                fixtureIndicator.setVisibility(View.GONE);

                teamFormPager.setVisibility(View.GONE);
                formIndicator.setVisibility(View.GONE);
                // The adapter is built at most once. If rankingData is still null, the pager stays
                // empty and the check runs again the next time this position is chosen.
                if (rankingData != null && rankingPointAdapter == null) {
                    rankingPointAdapter = new RankingPagerAdapter(getActivity(), TAB_TITLES, rankingData, league, 0, teamClickListener, matchClickListener);
                    rankingPointPager.setAdapter(rankingPointAdapter);

                    rankingTableIndicator.setViewPager(rankingPointPager);
                }
            } else if (position == 1) {
                fixturePager.setVisibility(View.GONE);
                rankingPointPager.setVisibility(View.GONE);

                rankingTableIndicator.setVisibility(View.GONE);
                formIndicator.setVisibility(View.VISIBLE);

                fixtureIndicator.setVisibility(View.GONE);

                teamFormPager.setVisibility(View.VISIBLE);
                // Mode 1 makes the shared ranking adapter show the form table rather than points.
                if (rankingData != null && teamFormAdapter == null) {
                    teamFormAdapter = new RankingPagerAdapter(getActivity(), TAB_TITLES, rankingData, league, 1, teamClickListener, matchClickListener);
                    teamFormPager.setAdapter(teamFormAdapter);

                    formIndicator.setViewPager(teamFormPager);
                }
            } else if (position == 2) {
                fixtureIndicator.setVisibility(View.VISIBLE);
                fixturePager.setVisibility(View.VISIBLE);
                rankingPointPager.setVisibility(View.GONE);

                rankingTableIndicator.setVisibility(View.GONE);

                teamFormPager.setVisibility(View.GONE);
                formIndicator.setVisibility(View.GONE);

                // The fixture pager needs a non-null list of weeks; otherwise it is left without
                // an adapter.
                if (fixtureAdapter == null && fixtureData != null && fixtureData.getWeeks() != null) {
                    fixtureAdapter = new FixturePagerAdapter(getActivity(), fixtureData.getWeeks(), matchClickListener);
                    fixturePager.setAdapter(fixtureAdapter);

                    fixtureIndicator.setViewPager(fixturePager);

                    try {
                        // The current week is a 1-based string, so "5" selects page index 4. A
                        // non-numeric or null value throws NumberFormatException, which is only
                        // logged, and the pager stays on its first page.
                        fixturePager.setCurrentItem(Integer.parseInt(fixtureData.getCurrentWeek()) - 1);
                    } catch (final NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
