/*
 * Contact screen in the home activity's drawer, driven by BaseFragment's hooks. onCreateView
 * registers the fragment as the current one and marks its type as contact. initViews sets the
 * action bar title and wires the button that opens MailActivity. A home press goes back through
 * FragmentNavigator.
 */
package com.company.galvanex.contact;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.company.galvanex.GalvaNexHomeActivity;
import com.company.galvanex.R;
import com.company.galvanex.ui.base.BaseFragment;

import app.navigation.FragmentNavigator;
import app.navigation.FragmentType;

/**
 * Contact section of the drawer: opens the mail screen to write to the developers.
 */
public class ContactFragment extends BaseFragment {
    public static final String TAG = "GalvaNex" + ContactFragment.class.getSimpleName();

    @Override
    public void initViews() {
        ((GalvaNexHomeActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.send_message));
        rootView.findViewById(R.id.contact_send_message_button).setOnClickListener(v ->
                startActivityWithLog(this, new Intent(getActivity(), MailActivity.class)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Registered as the current fragment before its type is set; the rootView made in
        // super.onCreateView is returned.
        FragmentNavigator.getHomeActivity().setCurrentFragment(this);
        setFragmentType(FragmentType.CONTACT_US);
        return rootView;
    }

    @Override
    public boolean onHomePressed() {
        // Handles the press itself and returns true.
        FragmentNavigator.goBack(0, this);
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_contact;
    }

    @Override
    public String getRequestTag() {
        return TAG;
    }

    @Override
    public String getScreenName() {
        return "Contact Fragment";
    }

    @Override
    public boolean isRefreshable() {
        // This screen offers no refresh.
        return false;
    }
}
