/*
 * Serves a fixed list of BaseFragment pages to a view pager, each titled by the string resource id
 * at the same position in titleIds.
 */
package app.ui.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.company.galvanex.ui.base.BaseFragment;

import java.util.ArrayList;

public class TabFragmentPagerAdapter extends FragmentPagerAdapter {

    public Context context;
    public int[] titleIds;
    public ArrayList<BaseFragment> fragments;


    public TabFragmentPagerAdapter(Context context,
                                   FragmentManager fm,
                                   ArrayList<BaseFragment> fragments,
                                   int[] titleIds) {
        super(fm);
        this.fragments = fragments;
        this.context = context;
        this.titleIds = titleIds;
    }

    @Override
    public int getCount() {
        // The page count comes from the fragment list alone, so every position below it must also
        // have an entry in titleIds for getPageTitle.
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return context.getString(titleIds[position]);
    }
}
