/*
 * Hosts the ranking screen. A toolbar spinner chooses world, country or followers, and each has
 * its own ViewPager and tab strip with four period tabs. createFragments builds all twelve
 * ListChildFragment pages up front. setupPagers gives an adapter only to the world pager, and
 * onItemSelected shows one pager and tab strip pair, hides the other two and builds the chosen
 * adapter on first use. The spinner belongs to the activity: onResume shows it and onPause hides
 * it. onCreateView has to bind the views before setting up the spinner and pagers, and has to fill
 * the fragment lists before setupPagers hands the world list to its adapter.
 */
package com.company.galvanex.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.viewpager.widget.ViewPager;

import com.company.galvanex.GalvaNexHomeActivity;
import com.company.galvanex.R;
import com.company.galvanex.customcomponent.SlidingTabLayout;
import com.company.galvanex.ui.base.BaseFragment;

import app.navigation.FragmentNavigator;
import app.navigation.FragmentType;
import app.ui.adapter.ListFragmentPagerAdapter;

import java.util.ArrayList;

@SuppressLint("InflateParams")
public class ListsFragment extends BaseFragment implements AdapterView.OnItemSelectedListener {

    public static final String TAG = "GalvaNex" + ListsFragment.class.getSimpleName();

    /**
     * The length, 4, sets how many pages each list gets and the offscreen page limit, and the
     * array also gives the tab titles. Index i maps to processTimeType i + 1.
     */
    public static final int[] tabTitles = new int[]{R.string.today, R.string.week,
            R.string.month, R.string.year};

    public ViewPager worldPager;
    public ViewPager countryPager;
    public ViewPager friendsPager;
    public SlidingTabLayout worldIndicator;
    public SlidingTabLayout countryIndicator;
    public SlidingTabLayout friendsIndicator;
    public Spinner toolbarSpinner;
    /**
     * Each of the three lists holds four pages in tab order: today, week, month, year.
     */
    public ArrayList<ListChildFragment> worldFragments;
    public ArrayList<ListChildFragment> countryFragments;
    public ArrayList<ListChildFragment> friendsFragments;
    public ListFragmentPagerAdapter worldAdapter;
    public ListFragmentPagerAdapter friendsAdapter;
    public ListFragmentPagerAdapter countryAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.lists_fragment;
    }

    @Override
    public String getRequestTag() {
        return TAG;
    }

    @Override
    public boolean isRefreshable() {
        return true;
    }

    @Override
    public String getScreenName() {
        return "Rankings Fragment";
    }

    @Override
    @SuppressLint("InlinedApi")
    public void initViews() {
        ((GalvaNexHomeActivity) getActivity()).getSupportActionBar()
                .setTitle("");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Registers this screen as the home activity's current fragment before the views are
        // built.
        FragmentNavigator.getHomeActivity().setCurrentFragment(this);
        setFragmentType(FragmentType.LIST_TABLE_PAGE);

        bindViews();
        setupSpinner();

        createFragments();
        setupPagers();

        return rootView;
    }

    public final void createFragments() {

        friendsFragments = new ArrayList<>();
        countryFragments = new ArrayList<>();
        worldFragments = new ArrayList<>();

        // j picks the list and its listType: 0 is world with "0", 1 is country with "2", and 2 is
        // followers with "1". For example, j = 1 and i = 2 give newInstance("2", "3"), the country
        // month tab.
        for (int j = 0; j < 3; j++) {

            for (int i = 0; i < tabTitles.length; i++) {

                String processTimeType = null;

                // Only indexes 0 to 3 are mapped, so a fifth tab title would leave processTimeType
                // null, and ListChildFragment.selectItems cannot switch on null.
                switch (i) {

                    case 0:
                        processTimeType = "1";
                        break;
                    case 1:
                        processTimeType = "2";
                        break;
                    case 2:
                        processTimeType = "3";
                        break;
                    case 3:
                        processTimeType = "4";
                       break;
                }

                switch (j) {
                    case 0:
                        worldFragments.add(ListChildFragment.newInstance("0",processTimeType));
                        break;

                    case 1:
                        countryFragments.add(ListChildFragment.newInstance("2",processTimeType));
                        break;

                    case 2:
                        friendsFragments.add(ListChildFragment.newInstance("1",processTimeType));
                }
            }
        }
    }

    @Override
    public boolean onHomePressed() {

        // Cuts navigation back to the root and then goes back one step. Unlike the child pages,
        // which return false, this returns true.
        FragmentNavigator.keepOnlyRoot();
        FragmentNavigator.goBack(1, this);

        return true;
    }

    public final void setupSpinner() {

        // The order world, country, followers must match the positions 0, 1 and 2 that
        // onItemSelected checks.
        String[] locations = {getActivity().getString(R.string.world),
                getActivity().getString(R.string.country),
                getActivity().getString(R.string.followers)};

        ArrayAdapter adapter = new ArrayAdapter<>(getActivity(), R.layout.explore_spinner_item_actionbar,
                locations);
        adapter.setDropDownViewResource(R.layout.explore_spinner_item_dropdown);

        toolbarSpinner.setAdapter(adapter);
    }

    public final void setupPagers() {

        // Only the world pager is built up front; country and followers are built lazily on
        // selection, all with the child fragment manager.
        worldAdapter = new ListFragmentPagerAdapter(getActivity(),
                getChildFragmentManager(), worldFragments, tabTitles);

        // Styling is applied to all three tab strips here, although only the world strip is
        // attached to a pager now.
        friendsIndicator.setCustomTabView(R.layout.tab_indicator, android.R.id.text1);
        friendsIndicator.setSelectedIndicatorColors(getActivity().getResources().getColor(R.color.primaryGreenColor));
        friendsIndicator.setDistributeEvenly(true);

        worldPager.setAdapter(worldAdapter);
        worldIndicator.setViewPager(worldPager);

        countryIndicator.setCustomTabView(R.layout.tab_indicator, android.R.id.text1);
        countryIndicator.setSelectedIndicatorColors(getActivity().getResources().getColor(R.color.primaryGreenColor));
        countryIndicator.setDistributeEvenly(true);

        worldIndicator.setCustomTabView(R.layout.tab_indicator, android.R.id.text1);
        worldIndicator.setSelectedIndicatorColors(getActivity().getResources().getColor(R.color.primaryGreenColor));
        worldIndicator.setDistributeEvenly(true);
    }

    public final void bindViews() {

        // The spinner is looked up in the activity, not in rootView, because it sits in the
        // toolbar; this fragment then sets itself as its selection listener.
        toolbarSpinner = getActivity().findViewById(R.id.toolbarSpinner);
        toolbarSpinner.setOnItemSelectedListener(this);

        friendsPager = rootView.findViewById(R.id.friendsPager);
        friendsPager.setVisibility(View.GONE);
        // With a limit equal to the tab count, all four pages of a pager stay alive once created.
        // Each child loads its rankings in onCreateView, so switching tabs does not request them
        // again.
        friendsPager.setOffscreenPageLimit(tabTitles.length);

        friendsIndicator = rootView.findViewById(R.id.friendsPagerIndicator);
        friendsIndicator.setVisibility(View.GONE);

        countryPager = rootView.findViewById(R.id.countryPager);
        countryPager.setVisibility(View.GONE);
        countryPager.setOffscreenPageLimit(tabTitles.length);

        countryIndicator = rootView.findViewById(R.id.countryPagerIndicator);
        countryIndicator.setVisibility(View.GONE);

        worldPager = rootView.findViewById(R.id.worldPager);
        // World starts visible, which matches the spinner's first entry at position 0.
        worldPager.setVisibility(View.VISIBLE);
        worldPager.setOffscreenPageLimit(tabTitles.length);

        worldIndicator = rootView.findViewById(R.id.worldPagerIndicator);
        worldIndicator.setVisibility(View.VISIBLE);

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        // Each branch sets all six views, so exactly one pager and its tab strip show after any
        // selection.
        if (position == 2) {

            worldPager.setVisibility(View.GONE);
            friendsPager.setVisibility(View.VISIBLE);
            friendsIndicator.setVisibility(View.VISIBLE);

            worldIndicator.setVisibility(View.GONE);
            countryPager.setVisibility(View.GONE);
            countryIndicator.setVisibility(View.GONE);

            if (friendsAdapter == null) {
                // Like the world adapter built in setupPagers, the pages belong to this
                // fragment's child fragment manager, so they leave with the screen.
                friendsAdapter = new ListFragmentPagerAdapter(getActivity(),
                        getChildFragmentManager(), friendsFragments, tabTitles);
            }
            // The adapter is set again on every selection, even when it was built on an earlier
            // one.
            friendsPager.setAdapter(friendsAdapter);
            friendsIndicator.setViewPager(friendsPager);

        } else if (position == 1) {

            worldPager.setVisibility(View.GONE);
            friendsPager.setVisibility(View.GONE);
            friendsIndicator.setVisibility(View.GONE);

            worldIndicator.setVisibility(View.GONE);
            countryPager.setVisibility(View.VISIBLE);
            countryIndicator.setVisibility(View.VISIBLE);

            if (countryAdapter == null) {
                countryAdapter = new ListFragmentPagerAdapter(getActivity(),
                        getChildFragmentManager(), countryFragments, tabTitles);
            }
            countryPager.setAdapter(countryAdapter);
            countryIndicator.setViewPager(countryPager);

        } else if (position == 0) {

            worldPager.setVisibility(View.VISIBLE);
            friendsPager.setVisibility(View.GONE);
            friendsIndicator.setVisibility(View.GONE);

            worldIndicator.setVisibility(View.VISIBLE);
            countryPager.setVisibility(View.GONE);
            countryIndicator.setVisibility(View.GONE);

            // setupPagers has normally built the world adapter already, so this check only matters
            // if a selection arrives before that.
            if (worldAdapter == null) {
                worldAdapter = new ListFragmentPagerAdapter(getActivity(),
                        getChildFragmentManager(), worldFragments, tabTitles);
            }

            worldPager.setAdapter(worldAdapter);
            worldIndicator.setViewPager(worldPager);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onPause() {
        super.onPause();

        // The spinner is shared with other screens in the activity, so it is shown only while this
        // fragment is resumed.
        if (toolbarSpinner != null)
            toolbarSpinner.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {

        super.onResume();

        if (toolbarSpinner != null)
            toolbarSpinner.setVisibility(View.VISIBLE);
    }
}
