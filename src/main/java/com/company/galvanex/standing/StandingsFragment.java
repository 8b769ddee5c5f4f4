package com.company.galvanex.standing;

import com.android.volley.VolleyError;
import com.company.galvanex.ui.base.BaseFragment;

import app.galvanex.network.ErrorHandler;

/**
 * Common base of the standings screens.
 */
public abstract class StandingsFragment extends BaseFragment {

    /**
     * Shows a failed standings request's error and closes the loading dialog its load opened.
     */
    public class DialogErrorListener extends ErrorHandler {

        public DialogErrorListener() {
            super(getActivity());
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            super.onErrorResponse(error);
            dismissDialog();
        }
    }
}
