/*
 * Backs a two-page pager whose pages are views supplied later: page 0 shows matchView and page 1
 * shows squadView. Each page falls back to a blank layout until its view is set. The titles array
 * fixes both the page count and the tab titles, and each setter notifies the pager so the page is
 * rebuilt with the new view.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.company.galvanex.R;

public class TeamPagerAdapter extends PagerAdapter {
    public String[] titles;
    public View squadView;
    public View matchView;

    public TeamPagerAdapter(Context context) {
        // There are two titles, so getCount is two and the pager asks only for positions 0 and 1.
        titles = new String[] {
                context.getString(R.string.match),
                context.getString(R.string.kadro)
        };
    }

    /**
     * Setting a page view triggers notifyDataSetChanged; getItemPosition makes the pager recreate
     * the pages it already holds, so a placeholder gives way to the view.
     */
    public void setSquadView(View view) {
        this.squadView = view;
        notifyDataSetChanged();
    }

    public void setMatchView(View view) {
        this.matchView = view;
        notifyDataSetChanged();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removing the view lets a stored page view be added to the container again when the pager
        // rebuilds that page.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = (LayoutInflater) container.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = null;

        if (position == 0) {
            if (matchView != null)
                view = matchView;
            else
                view = inflater.inflate(R.layout.blank_layout, null);
        } else if (position == 1) {
            if (squadView != null)
                view = squadView;
            else
                view = inflater.inflate(R.layout.blank_layout, null);
        } else {
            view = inflater.inflate(0, null);
        }

        // The view itself is returned as the page key, which isViewFromObject compares by
        // identity.
        container.addView(view, 0);

        return view;
    }

    @Override
    public int getItemPosition(Object object) {
        // Each notify rebuilds every page, including the one whose view did not change.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
