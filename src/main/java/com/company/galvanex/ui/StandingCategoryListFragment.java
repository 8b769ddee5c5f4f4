/*
 * A fragment that fills BaseFragment's hooks with defaults: layout id 0, no request tag, not
 * refreshable, an empty initViews, and home presses returning false.
 */
package com.company.galvanex.ui;

import com.company.galvanex.ui.base.BaseFragment;

public class StandingCategoryListFragment extends BaseFragment {

	@Override
	public void initViews() {

	}

	@Override
	public boolean onHomePressed() {
		return false;
	}

	@Override
	public int getLayoutId() {
		return 0;
	}

	@Override
	public String getRequestTag() {
		return null;
	}

	@Override
	public String getScreenName() {
		return "Standings Category Fragment";
	}

	@Override
	public boolean isRefreshable() {

		return false;
	}

}
