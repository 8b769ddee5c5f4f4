/*
 * Serves a fixed list of ListChildFragment pages to a view pager, each titled by the string
 * resource at the same index in titleIds.
 */
package app.ui.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.company.galvanex.ui.ListChildFragment;

import java.util.ArrayList;

public class ListFragmentPagerAdapter extends FragmentPagerAdapter{
    public ArrayList<ListChildFragment> fragments;
    public Context context;
    public int[] titleIds;

    public ListFragmentPagerAdapter(Context context,
                               FragmentManager fm,
                               ArrayList<ListChildFragment> fragments, int[] titleIds) {
        super(fm);
        this.fragments = fragments;
        this.context = context;
        this.titleIds = titleIds;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // titleIds needs at least as many entries as there are fragments; for example, position 2
        // reads titleIds[2] and throws ArrayIndexOutOfBoundsException if only two ids were given.
        return context.getString(titleIds[position]);
    }
}
