package com.company.galvanex.standing;

import com.company.galvanex.ui.base.BaseFragment;

/**
 * Common base of the standings screens.
 */
public abstract class StandingsFragment extends BaseFragment {
}
