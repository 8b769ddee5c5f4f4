/*
 * Shows a league standings screen with three pages: point table, form and fixture. A spinner in
 * the host activity's toolbar switches between the pages, and a second spinner picks the season.
 * onCreateView binds the views, fills rankingData and fixtureData in code, loads the seasons and
 * attaches the ranking adapter. The form and fixture adapters are built only when their page is
 * first chosen in onItemSelected, which also switches which pager and tab-indicator pair is
 * visible. Team clicks open the team detail page through FragmentNavigator, and match clicks start
 * MatchDetailActivity; both listeners are handed to the pager adapters.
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
import android.widget.Spinner;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.company.galvanex.GalvaNexHomeActivity;
import com.company.galvanex.MatchDetailActivity;
import com.company.galvanex.R;
import com.company.galvanex.customcomponent.SlidingTabLayout;
import com.company.galvanex.ui.base.BaseFragment;

import app.ui.adapter.FixturePagerAdapter;
import app.ui.adapter.RankingPagerAdapter;
import app.galvanex.callbacks.TextResultListener;
import app.galvanex.callbacks.UrlListener;
import app.match.model.FixtureWeek;
import app.match.model.League;
import app.match.model.Match;
import app.match.model.MatchDay;
import app.match.model.MatchOdd;
import app.match.model.PointAndForm;
import app.api.response.LeagueDetailsFixtureResponse;
import app.api.response.PointAndFormResponse;
import app.navigation.FragmentNavigator;
import app.navigation.FragmentType;

import java.util.ArrayList;
import java.util.List;

@SuppressLint({"InflateParams", "NewApi"})
public class RankingTableFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemSelectedListener {

	public Spinner toolbarSpinner;
	// Titles of the general, home and away tabs, in the order both ranking adapters receive them.
	public static final int[] tabTitles = new int[] { R.string.general, R.string.home, R.string.away };
	// Returned by getRequestTag.
	public static final String fragmentTag = "GalvaNex" + RankingTableFragment.class.getSimpleName();
	// Holds the general, home and away lists built by initRankingData; onCreateView rebuilds it
	// when it is null.
	public PointAndFormResponse rankingData;
	public RankingPagerAdapter rankingPagerAdapter;
	public RankingPagerAdapter formPagerAdapter;
	public FixturePagerAdapter fixturePagerAdapter;
	public ViewPager rankingPager;
	public ViewPager teamFormPager;
	public ViewPager fixturePager;
	public ImageView calendarImage;
	public Spinner seasonSpinner;
	public TextView seasonText;
	public List<String> seasons;
	public SlidingTabLayout rankingTabLayout;
	public SlidingTabLayout fixtureTabLayout;
	public SlidingTabLayout formTabLayout;
	public LeagueDetailsFixtureResponse fixtureData;
	public League tabData;
	public ArrayList<Match> teams;

	public RankingTableFragment() {
	}

	@Override
	public boolean onHomePressed() {
		FragmentNavigator.goBack(1, this);
		return true;
	}

	// Casts the host to GalvaNexHomeActivity, so hosting this fragment in any other activity
	// throws ClassCastException here.
	@SuppressLint("InlinedApi")
	@Override
	public void initViews() {
		((GalvaNexHomeActivity) getActivity()).getSupportActionBar().setTitle("");
	}

	// Binds seven season labels, newest first, to seasonSpinner and keeps them in seasons, which
	// onItemSelected indexes by the chosen position; bindViews must already have set
	// seasonSpinner.
	public final List<String> loadSeasons() {
		seasons = new ArrayList<String>();
		seasons.add("2014/2015");
		seasons.add("2013/2014");
		seasons.add("2012/2013");
		seasons.add("2011/2012");
		seasons.add("2010/2011");
		seasons.add("2009/2010");
		seasons.add("2008/2009");

		ArrayAdapter<String> seasonsAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, seasons);
		seasonsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		seasonSpinner.setAdapter(seasonsAdapter);

		return seasons;
	}

	// Fills the fixture with placeholder weeks that all share the same match day
	public final void loadFixtures() {
		// initTeams must run first so teams is set before the match day below receives it.
		initTeams();
		fixtureData = new LeagueDetailsFixtureResponse();
		// Makes onItemSelected open the fixture pager on item 2, the third week.
		fixtureData.setCurrentWeek("3");
		ArrayList<FixtureWeek> fixtureWeeks = new ArrayList<FixtureWeek>();
		FixtureWeek week1 = new FixtureWeek();
		week1.setWeekOrder("1");
		week1.setWeekDateInterval("");
		// This one list is given to all five weeks, so a change to it shows in every week.
		ArrayList<MatchDay> fixtureDays = new ArrayList<MatchDay>();
		MatchDay day1 = new MatchDay("11.12.2014", teams);
		fixtureDays.add(day1);
		week1.setMatchDays(fixtureDays);

		FixtureWeek week2 = new FixtureWeek();
		week2.setWeekOrder("2");
		week2.setWeekDateInterval("");
		week2.setMatchDays(fixtureDays);

		FixtureWeek week3 = new FixtureWeek();
		week3.setWeekOrder("3");
		week3.setWeekDateInterval("");
		week3.setMatchDays(fixtureDays);

		FixtureWeek week4 = new FixtureWeek();
		week4.setWeekOrder("4");
		week4.setWeekDateInterval("");
		week4.setMatchDays(fixtureDays);

		FixtureWeek week5 = new FixtureWeek();
		week5.setWeekOrder("5");
		week5.setWeekDateInterval("");
		week5.setMatchDays(fixtureDays);

		fixtureWeeks.add(week1);
		fixtureWeeks.add(week2);
		fixtureWeeks.add(week3);
		fixtureWeeks.add(week4);
		fixtureWeeks.add(week5);
		fixtureData.setWeeks(fixtureWeeks);

	}

	public final void initTeams() {
		teams = new ArrayList<Match>();

		ArrayList<MatchOdd> odds = new ArrayList<MatchOdd>();
		MatchOdd draw = new MatchOdd();
		MatchOdd homewin = new MatchOdd();
		MatchOdd awaywin = new MatchOdd();
		odds.add(homewin);
		odds.add(draw);
		odds.add(awaywin);
	}

	// Fills the ranking with placeholder entries
	public final void initRankingData() {
		rankingData = new PointAndFormResponse();

		// The same entry object is added eighteen times, so the general table has eighteen rows
		// that all refer to one instance.
		ArrayList<PointAndForm> points = new ArrayList<PointAndForm>();

		PointAndForm galatasaray = new PointAndForm();
		points.add(galatasaray);
		points.add(galatasaray);
		points.add(galatasaray);
		points.add(galatasaray);
		points.add(galatasaray);
		points.add(galatasaray);
		points.add(galatasaray);
		points.add(galatasaray);
		points.add(galatasaray);
		points.add(galatasaray);
		points.add(galatasaray);
		points.add(galatasaray);
		points.add(galatasaray);
		points.add(galatasaray);
		points.add(galatasaray);
		points.add(galatasaray);
		points.add(galatasaray);
		points.add(galatasaray);
		// Home and away are new lists copying those references, so each is its own
		// eighteen-element list but shares the one entry with general.
		ArrayList<PointAndForm> home = new ArrayList<PointAndForm>(points);

		ArrayList<PointAndForm> away = new ArrayList<PointAndForm>(points);

		rankingData.setPointAndFormAway(away);
		rankingData.setPointAndFormGeneral(points);
		rankingData.setPointAndFormHome(home);
	}

	public final void setupToolbarSpinner() {

		// The page order here (point table, form, fixture) gives the positions 0, 1 and 2 that
		// onItemSelected switches on.
		String[] items = new String[] { getActivity().getString(R.string.pointTable), getActivity().getString(R.string.form), getActivity().getString(R.string.fixture) };

		ArrayAdapter<String> pagesAdapter = new ArrayAdapter<String>(getActivity(), R.layout.explore_spinner_item_actionbar, items);
		pagesAdapter.setDropDownViewResource(R.layout.explore_spinner_item_dropdown);

		toolbarSpinner.setAdapter(pagesAdapter);
	}

	public final void setupTabs() {
		// With no rankingData no ranking adapter is attached here; onItemSelected can still build
		// it later when position 0 is chosen and data exists.
		if (rankingData != null) {
			rankingPagerAdapter = new RankingPagerAdapter(getActivity(), tabTitles, rankingData, tabData, 0, teamClickListener, matchClickListener);
			rankingPager.setAdapter(rankingPagerAdapter);
			rankingTabLayout.setViewPager(rankingPager);
		}
		rankingTabLayout.setCustomTabView(R.layout.tab_indicator, android.R.id.text1);
		rankingTabLayout.setSelectedIndicatorColors(getActivity().getResources().getColor(R.color.primaryGreenColor));
		rankingTabLayout.setDistributeEvenly(true);
		rankingTabLayout.setViewPager(rankingPager);

		// The fixture and form indicators are only styled here; they get their pagers in
		// onItemSelected when those pages are first shown.
		fixtureTabLayout.setCustomTabView(R.layout.tab_indicator_long_padding, android.R.id.text1);
		fixtureTabLayout.setSelectedIndicatorColors(getActivity().getResources().getColor(R.color.primaryGreenColor));
		fixtureTabLayout.setDistributeEvenly(true);

		formTabLayout.setCustomTabView(R.layout.tab_indicator, android.R.id.text1);
		formTabLayout.setSelectedIndicatorColors(getActivity().getResources().getColor(R.color.primaryGreenColor));
		formTabLayout.setDistributeEvenly(true);
	}

	public final void bindViews() {
		// The toolbar spinner comes from the activity's layout, not rootView, which is why onPause
		// and onResume toggle its visibility.
		toolbarSpinner = getActivity().findViewById(R.id.toolbarSpinner);
		toolbarSpinner.setOnItemSelectedListener(this);
		// Each view below is looked up in rootView and used at once, so an id missing from the
		// layout throws NullPointerException here.
		calendarImage = rootView.findViewById(R.id.calendarImg);
		calendarImage.setOnClickListener(this);

		seasonSpinner = rootView.findViewById(R.id.seasonSP);
		seasonSpinner.setOnItemSelectedListener(this);
		seasonText = rootView.findViewById(R.id.seasonTV);
		rankingPager = rootView.findViewById(R.id.rankingPointPager);
		rankingTabLayout = rootView.findViewById(R.id.rankingTablePagerIndicator);
		fixturePager = rootView.findViewById(R.id.fixturePager);
		// Fixture pager, fixture indicator and form indicator start hidden; the toolbar spinner's
		// selection then decides which page is shown.
		fixturePager.setVisibility(View.GONE);
		fixtureTabLayout = rootView.findViewById(R.id.fixturePagerIndicator);
		fixtureTabLayout.setVisibility(View.GONE);
		teamFormPager = rootView.findViewById(R.id.teamFormPager);
		teamFormPager.setVisibility(View.VISIBLE);
		formTabLayout = rootView.findViewById(R.id.formPagerIndicator);
		formTabLayout.setVisibility(View.GONE);

	}

	// Passed to every pager adapter; opens the team detail page with the clicked team's id.
	public TextResultListener teamClickListener = new TextResultListener() {

		@Override
		public void onTeamClicked(String teamId) {
			// The clicked team's id is passed under "teamId" to the team detail page.
			Bundle bundle = new Bundle();
			bundle.putString("teamId", teamId);
			FragmentNavigator.navigateTo(FragmentType.TEAM_DETAIL_PAGE, 2, true, bundle);
		}
	};
	// Passed to the ranking, form and fixture adapters; each match click starts
	// MatchDetailActivity.
	public UrlListener matchClickListener = new UrlListener() {

		@Override
		public void onMatchClicked(String matchId) {

			Bundle b = new Bundle();
			// The match id received from the listener is stored under "matchId", the key
			// MatchDetailActivity reads.
			b.putSerializable("matchId", matchId);

			Intent intent = new Intent(getActivity(), MatchDetailActivity.class);

			intent.putExtras(b);
			startActivity(intent);
		}
	};

	@Override
	public void onClick(View v) {
		// The calendar icon opens the season spinner's dropdown by clicking the spinner in code.
		if (v == calendarImage) {
			seasonSpinner.performClick();
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Registers as the home activity's current fragment and sets its type before any view
		// work.
		FragmentNavigator.getHomeActivity().setCurrentFragment(this);
		setFragmentType(FragmentType.RANKING_TABLE_PAGE);
		// bindViews must come first, because setupToolbarSpinner, loadSeasons and setupTabs all
		// use the views it assigns.
		bindViews();
		setupToolbarSpinner();
		// Data is rebuilt when ads are shown or none exists yet; otherwise an earlier rankingData
		// and fixtureData held by this instance are reused.
		if (isShowAds() || rankingData == null) {
			initRankingData();
			loadFixtures();
		}

		loadSeasons();
		setupTabs();

		return rootView;
	}

	@Override
	public String getRequestTag() {
		return fragmentTag;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
		if (parent == seasonSpinner) {
			// pos indexes the seasons list bound in loadSeasons, so the label shows the chosen
			// season.
			seasonText.setText(seasons.get(pos));
		} else if (parent == toolbarSpinner) {
			// Each branch shows one pager with its indicator and hides the other two pairs.
			if (pos == 0) {
				fixturePager.setVisibility(View.GONE);
				rankingPager.setVisibility(View.VISIBLE);
				rankingTabLayout.setVisibility(View.VISIBLE);
				fixtureTabLayout.setVisibility(View.GONE);
				teamFormPager.setVisibility(View.GONE);
				formTabLayout.setVisibility(View.GONE);

				// Adapters are built on the first selection of their page in each view (a pager
				// of a recreated view has none); later selections only toggle visibility.
				if (rankingData != null && rankingPagerAdapter == null) {
					rankingPagerAdapter = new RankingPagerAdapter(getActivity(), tabTitles, rankingData, tabData, 0, teamClickListener, matchClickListener);
					rankingPager.setAdapter(rankingPagerAdapter);
					rankingTabLayout.setViewPager(rankingPager);
				}
			} else if (pos == 1) {
				fixturePager.setVisibility(View.GONE);
				rankingPager.setVisibility(View.GONE);
				rankingTabLayout.setVisibility(View.GONE);
				formTabLayout.setVisibility(View.VISIBLE);
				fixtureTabLayout.setVisibility(View.GONE);
				teamFormPager.setVisibility(View.VISIBLE);

				// The form page reuses rankingData through a RankingPagerAdapter built with 1
				// instead of 0 as its fifth argument; this check reads the pager's own adapter.
				if (rankingData != null && teamFormPager.getAdapter() == null) {
					formPagerAdapter = new RankingPagerAdapter(getActivity(), tabTitles, rankingData, tabData, 1, teamClickListener, matchClickListener);
					teamFormPager.setAdapter(formPagerAdapter);
					formTabLayout.setViewPager(teamFormPager);
				}
			} else if (pos == 2) {
				fixtureTabLayout.setVisibility(View.VISIBLE);
				fixturePager.setVisibility(View.VISIBLE);
				rankingPager.setVisibility(View.GONE);
				rankingTabLayout.setVisibility(View.GONE);
				teamFormPager.setVisibility(View.GONE);
				formTabLayout.setVisibility(View.GONE);

				// Once created for this view's pager, the fixture adapter is kept even if
				// fixtureData changes later.
				if (fixturePager.getAdapter() == null) {
					if (fixtureData != null && fixtureData.getWeeks() != null) {
						fixturePagerAdapter = new FixturePagerAdapter(getActivity(), fixtureData.getWeeks(), matchClickListener);
						fixturePager.setAdapter(fixturePagerAdapter);
						fixtureTabLayout.setViewPager(fixturePager);

						try {
							// currentWeek counts from one while pager items count from zero, so
							// "3" gives item 2. A non-numeric value such as an empty string only
							// prints the exception, and the pager stays on its current item.
							fixturePager.setCurrentItem(Integer.parseInt(fixtureData.getCurrentWeek()) - 1);
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}

	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	@Override
	public int getLayoutId() {
		return R.layout.ranking_table_fragment;
	}

	@Override
	public String getScreenName() {
		return "Ranging Table Fragment";
	}

	@Override
	public boolean isRefreshable() {
		return true;
	}

	@Override
	public void onPause() {
		super.onPause();
		// The field is null until bindViews runs; the spinner belongs to the activity, so it is
		// hidden while this fragment is paused and shown again in onResume.
		if (toolbarSpinner != null) {
			toolbarSpinner.setVisibility(View.GONE);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (toolbarSpinner != null) {
			toolbarSpinner.setVisibility(View.VISIBLE);
		}
	}
}
