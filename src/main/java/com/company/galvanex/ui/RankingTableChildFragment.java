/*
 * Ranking-table page that adds nothing beyond its base fragment. It supplies its request tag,
 * screen name and layout, has no view setup, is not refreshable, and returns false for home
 * presses. onCreateView only calls the base and returns the rootView it leaves.
 */
package com.company.galvanex.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.company.galvanex.R;
import com.company.galvanex.ui.base.BaseFragment;

public class RankingTableChildFragment extends BaseFragment {

    public static final String TAG = "GalvaNex" + RankingTableChildFragment.class.getSimpleName();

    @Override
    public String getRequestTag() {
        return TAG;
    }

    @Override
    public String getScreenName() {
        return "Ranking Table (Child) Fragment";
    }

    @Override
    public int getLayoutId() {
        return R.layout.ranking_tabvle_pager_item;
    }

    @Override
    public void initViews() {
    }

    @Override
    public boolean isRefreshable() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return rootView;
    }

    @Override
    public boolean onHomePressed() {
        return false;
    }
}
