/*
 * Shows the my_coupons layout and loads no data. initViews sets the action bar title and needs the
 * host activity to be a GalvaNexHomeActivity, or the cast fails. The fragment reports that it
 * cannot refresh and does not handle home presses.
 */
package com.company.galvanex.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.company.galvanex.GalvaNexHomeActivity;
import com.company.galvanex.R;
import com.company.galvanex.ui.base.BaseFragment;

/**
 * Class for MyCoupons
 */
public class MyCouponsFragment extends BaseFragment {

    @Override
    public void initViews() {
        ((GalvaNexHomeActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.myCoupons));
    }

    @Override
    public int getLayoutId() {
        return R.layout.my_coupons;
    }

    @Override
    public String getRequestTag() {
        // Uses the simple name, "Class->MyCouponsFragment", while getScreenName below uses the
        // fully qualified class name.
        return "Class->" + MyCouponsFragment.class.getSimpleName();
    }

    @Override
    public boolean isRefreshable() {
        return false;
    }

    @Override
    public boolean onHomePressed() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return rootView;
    }

    @Override
    public String getScreenName() {
        return "Class->" + MyCouponsFragment.class.getName();
    }
}
