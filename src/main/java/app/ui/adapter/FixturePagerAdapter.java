/*
 * Shows one ViewPager page per FixtureWeek in rounds, each page a fixture_layout whose
 * sticky-header list is filled by a FixturesAdapter for that week's match days. instantiateItem
 * returns the page view itself as the page key, so isViewFromObject compares by identity and
 * destroyItem removes that same view.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import app.galvanex.callbacks.UrlListener;
import app.match.model.FixtureWeek;

import com.company.galvanex.R;

import java.util.ArrayList;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class FixturePagerAdapter extends PagerAdapter
{
	public final ArrayList<FixtureWeek> rounds;
	public final Context context;
    public final UrlListener listener;

    public FixturePagerAdapter(Context context, ArrayList<FixtureWeek> rounds, UrlListener listener)
    {
        this.context = context;
        this.listener = listener;
        this.rounds = rounds;
    }

	@Override
	public void destroyItem(ViewGroup container, int position, Object object)
	{
		container.removeView((View) object);
	}

	@Override
	public int getCount()
	{
        return this.rounds.size();
	}

    /**
     * The title is the week order parsed as an integer plus a fixed suffix; a null or non-numeric
     * order falls back to the zero-based position, e.g. "x" at position 2 gives 2.
     */
    @Override
    public CharSequence getPageTitle(int position) {

        int weekOrder;

        try {

            weekOrder = Integer.parseInt(rounds.get(position).getWeekOrder());

        } catch (NumberFormatException e) {
            e.printStackTrace();

            weekOrder = position;
        }

        return weekOrder + ".Hafta";
    }


	@Override
	public Object instantiateItem(ViewGroup container, int position)
	{
		LayoutInflater inflater = (LayoutInflater) container.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Inflated with no parent; the view is attached to the container further down.
		View view = inflater.inflate(R.layout.fixture_layout, null);

        // A week with no match days keeps an empty list on its page.
        if (rounds != null && rounds.size() > 0 && rounds.get(position).getMatchDays() != null && rounds.get(position).getMatchDays().size() > 0) {

			StickyListHeadersListView list = view.findViewById(R.id.fixtureLV);

            FixturesAdapter adapter = new FixturesAdapter(context, rounds.get(position).getMatchDays(), listener);

			list.setAdapter(adapter);

		}

		// Index 0 places the new page first among the container's children.
		container.addView(view, 0);

		return view;
	}

	@Override
	public boolean isViewFromObject(View view, Object object)
	{
		return view == object;
	}
}
