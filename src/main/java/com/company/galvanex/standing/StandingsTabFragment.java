/*
 * Hosts a league's standings as three swipeable pages: points, form and fixtures. A
 * FragmentStatePagerAdapter builds each page from the league in this fragment's arguments. The
 * first two pages are StandingsPointTableFragment, set to POINT_TYPE or FORM_TYPE, and the third
 * is StandingsFixtureFragment. The three buttons move the pager, and the page change listener
 * restyles the buttons so that the one for the shown page is active.
 */
package com.company.galvanex.standing;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.company.galvanex.GalvaNexHomeActivity;
import com.company.galvanex.R;

import app.navigation.FragmentNavigator;
import app.navigation.FragmentType;
import app.match.model.NamedImage;

public class StandingsTabFragment extends StandingsFragment {

    public static final String TAG = "GalvaNex"
            + StandingsTabFragment.class.getSimpleName();

    /**
     * View types read by StandingsPointTableFragment through its VIEW_TYPE argument; FORM_TYPE
     * hides its general/home/away tabs, and POINT_TYPE makes it pass fixtures to its adapter.
     */
    public static final int POINT_TYPE = 1;
    public static final int FORM_TYPE = 2;

    /**
     * These keys hold the same strings as the page fragment's keys, so the values put here are
     * read there.
     */
    public static final String LEAGUE = "league";
    public static final String VIEW_TYPE = "viewType";

    public Button pointButton;

    public Button formButton;

    public Button fixtureButton;

    public ViewPager pager;

    @Override
    public String getRequestTag() {
        return TAG;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_standings_tab_fragment;
    }

    @Override
    public String getScreenName() {
        return "Standings Detail Tabs Fragment";
    }

    @Override
    public boolean onHomePressed() {
        FragmentNavigator.goBack(1, this);
        return true;
    }

    /**
     * Back navigation is set false and then true, so it ends up enabled.
     */
    @Override
    public void initViews() {
        ((GalvaNexHomeActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.pointTable));
        ((GalvaNexHomeActivity) getActivity()).setBackNavigationEnabled(false);
        ((GalvaNexHomeActivity) getActivity()).setBackNavigationEnabled(true);
    }

    /**
     * The league is read as a NamedImage and handed on unchanged to every page.
     */
    public final NamedImage getLeague() {
        return getArguments().getParcelable(LEAGUE);
    }

    @Override
    public boolean isRefreshable() {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Registers this fragment as the home activity's current one and tags its type before the
        // pager is set up.
        FragmentNavigator.getHomeActivity().setCurrentFragment(StandingsTabFragment.this);
        setFragmentType(FragmentType.STANDINGS_TAB_FRAGMENT);

        pointButton = view.findViewById(R.id.layout_standings_tab_fragment_point_button);
        formButton = view.findViewById(R.id.layout_standings_tab_fragment_form_button);
        fixtureButton = view.findViewById(R.id.layout_standings_tab_fragment_fixture_button);
        pager = view.findViewById(R.id.layout_standings_tab_fragment_pager);

        // Pages are created on demand and rebuilt from their arguments. Each page gets a fresh
        // Bundle so that pages never share state. The pages belong to this fragment's child
        // manager.
        pager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {

            @Override
            public void restoreState(Parcelable state, ClassLoader loader) {
                // Coming back to this screen builds its view again with a fresh child manager,
                // which holds none of the saved pages; they are then made anew.
                if (!getChildFragmentManager().getFragments().isEmpty()) {
                    // When the child manager has no fragments, the saved pager state is dropped
                    // and getItem builds each page again from its arguments.
                    super.restoreState(state, loader);
                }
            }

            @Override
            public int getCount() {
                // Fixed at three pages, matching the three buttons and the position branches in
                // getItem.
                return 3;
            }

            @Override
            public Fragment getItem(int position) {
                // Positions 0 and 1 create the same class and differ only in the view type they
                // are given.
                if (position == 0) {
                    Bundle params = new Bundle();

                    Fragment pointFragment = new StandingsPointTableFragment();

                    params.putInt(VIEW_TYPE, POINT_TYPE);
                    params.putParcelable(LEAGUE, getLeague());

                    pointFragment.setArguments(params);
                    return pointFragment;
                }
                else if (position == 1) {
                    Bundle params = new Bundle();

                    Fragment formFragment = new StandingsPointTableFragment();

                    params.putInt(VIEW_TYPE, FORM_TYPE);
                    params.putParcelable(LEAGUE, getLeague());
                    formFragment.setArguments(params);
                    return formFragment;
                }
                else {
                    // Any other position, in practice 2, gives the fixtures page, which receives
                    // the league but no view type.
                    Bundle params = new Bundle();

                    Fragment fixtureFragment = new StandingsFixtureFragment();

                    params.putParcelable(LEAGUE, getLeague());
                    fixtureFragment.setArguments(params);

                    return fixtureFragment;
                }
            }
        });

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // Resets all three buttons and then activates the one for the shown position, the same
            // scheme updateTabSelection uses in the point table page.
            @Override
            public void onPageSelected(int position) {
                // Set All items to default
                pointButton.setTextColor(getResources().getColor(R.color.lightGreenColor));
                formButton.setTextColor(getResources().getColor(R.color.lightGreenColor));
                fixtureButton.setTextColor(getResources().getColor(R.color.lightGreenColor));

                pointButton.setBackgroundResource(R.drawable.standings_tab_button_left_background);
                formButton.setBackgroundResource(R.drawable.standings_tab_button_middle_background);
                fixtureButton.setBackgroundResource(R.drawable.standings_tab_button_right_background);

                // Set selected item
                if (position == 0) {
                    pointButton.setTextColor(getResources().getColor(R.color.white));
                    pointButton.setBackgroundResource(R.drawable.standings_tab_button_left_active_background);
                }
                else if (position == 1) {
                    formButton.setTextColor(getResources().getColor(R.color.white));
                    formButton.setBackgroundResource(R.drawable.standings_tab_button_middle_active_background);
                }
                else {
                    fixtureButton.setTextColor(getResources().getColor(R.color.white));
                    fixtureButton.setBackgroundResource(R.drawable.standings_tab_button_right_active_background);
                }
            }
        });

        pointButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The buttons only move the pager; the restyling happens in onPageSelected when
                // the page changes.
                setCurrentPage(0);
            }
        });

        formButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCurrentPage(1);
            }
        });

        fixtureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCurrentPage(2);
            }
        });

        return view;
    }

    /**
     * ViewPager calls onPageSelected only when the page differs from the current one, so choosing
     * the page already shown leaves the buttons unchanged.
     */
    public final void setCurrentPage(int page) {
        pager.setCurrentItem(page);
    }
}
