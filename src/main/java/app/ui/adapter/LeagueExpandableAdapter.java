/*
 * Feeds an AnimatedExpandableListView with countries as groups and each country's leagues as
 * children, counting and drawing the children through the real child methods that this base
 * adapter calls. Group rows show the country name and child rows show the league name. Both kinds
 * of row reuse recycled views through holders kept in the view tag. A click on a league row goes
 * to the EventSink given at construction.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.company.galvanex.R;
import com.company.galvanex.customcomponent.AnimatedExpandableListView;

import app.galvanex.callbacks.EventSink;
import app.match.model.Country;
import app.match.model.League;

import java.util.ArrayList;

public class LeagueExpandableAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter {
    public final LayoutInflater inflater;
    public final EventSink listener;
    /**
     * Held by reference; group and child positions index straight into it and into each country's
     * league list, so getLeagues must not return null.
     */
    public ArrayList<Country> groups;


    public LeagueExpandableAdapter(Context context, ArrayList<Country> list, EventSink listener) {
        inflater = LayoutInflater.from(context);
        groups = list;
        this.listener = listener;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getRealChildrenCount(int groupPosition) {
        return groups.get(groupPosition).getLeagues().size();
    }

    @Override
    public Country getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public League getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getLeagues().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are the positions themselves, and a child id is its position within its group, so
        // children of different groups share ids.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }


    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup viewGroup) {
        GroupViewHolder holder;
        final Country country = getGroup(groupPosition);
        if (view == null) {
            holder = new GroupViewHolder();
            view = inflater.inflate(R.layout.league_parent_item, viewGroup, false);
            holder.titleView = view.findViewById(R.id.countryTitleTV);
            holder.flagView = view.findViewById(R.id.countryImg);
            view.setTag(holder);
        } else {
            holder = (GroupViewHolder) view.getTag();
        }
        // A null name leaves the text as it was set before, so a recycled row keeps its earlier
        // title.
        if (!(country.getCountryName() == null))
            holder.titleView.setText(country.getCountryName());
        return view;

    }

    @Override
    public View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup viewGroup) {
        ChildViewHolder holder;
        final League item = getChild(groupPosition, childPosition);
        if (view == null) {
            holder = new ChildViewHolder();
            view = inflater.inflate(R.layout.league_child_item, viewGroup, false);
            holder.titleView = view.findViewById(R.id.leagueTitleTV);
            view.setTag(holder);
        } else {
            holder = (ChildViewHolder) view.getTag();
        }
        if (!(item.getLeagueName() == null))
            holder.titleView.setText(item.getLeagueName());

        // Set on every bind, replacing the earlier listener, so a recycled row reports the league
        // it now shows.
        view.setOnClickListener(v -> {
            if (listener != null && item != null) {
                listener.onItemClicked(item);
            }
        });

        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Lets league rows take clicks.
        return true;
    }

    public static class GroupViewHolder {
        public TextView titleView;
        public ImageView flagView;
    }

    public static class ChildViewHolder {
        public TextView titleView;
    }
}
