/*
 * Lists teams with a flag image and name for a search screen and filters them by name prefix.
 * items is what the list shows and allItems the full set it started with; the filter matches
 * against allItems and publishResults swaps items for the matches. Row clicks hand the team to an
 * OnSearchItemClickListener. resolveDrawableName is also used by FeedAdapter to turn an image file
 * name into a drawable name.
 */
package app.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import app.match.model.TeamData;

import com.company.galvanex.GalvaNexApplication;
import com.company.galvanex.R;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.List;

public class SearchAdapter3 extends BaseAdapter implements Filterable {
    public ArrayList<TeamData> items;
    public LayoutInflater inflater;
    public Context context;
    public OnSearchItemClickListener listener;
    /**
     * Set to the constructor's list, which items also starts as; filtering replaces items but
     * leaves this list as the source for every query.
     */
    public ArrayList<TeamData> allItems;
    /**
     * Created on the first getFilter call and reused afterwards.
     */
    public SearchFilter searchFilter;

    public SearchAdapter3(Context context, ArrayList<TeamData> items, OnSearchItemClickListener listener) {

        this.items = items;
        this.allItems = items;
        this.context = context;
        this.listener = listener;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Strips every ".png", prefixes r_ and keeps the result only if a drawable of that name
     * exists, e.g. "abc.png" becomes "r_abc" when that drawable is present and "empty_shape"
     * otherwise. Empty input or a null context also gives empty_shape.
     */
    public static String resolveDrawableName(String drawableResourceUrl, Context context) {
        if (TextUtils.isEmpty(drawableResourceUrl) || context == null) {

            return "empty_shape";
        }

        drawableResourceUrl = drawableResourceUrl.replace(".png", "");
        String sourceName = "r_" + drawableResourceUrl;
        int resID = context.getResources().getIdentifier(sourceName, "drawable", context.getPackageName());
        if (resID == 0) {

            sourceName = "empty_shape";
        }

        return sourceName;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public TeamData getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow the current filtered order.
        return position;
    }

    @Override
    public Filter getFilter() {
        if (this.searchFilter == null) {

            this.searchFilter = new SearchFilter();
        }

        return this.searchFilter;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SearchViewHolder viewHolder;

        // A row is inflated only when none is recycled; its holder is kept as the tag so later
        // binds skip the view lookups.
        if (convertView == null) {

            convertView = this.inflater.inflate(R.layout.search_row, null);
            viewHolder = new SearchViewHolder();
            viewHolder.name = convertView.findViewById(R.id.nameTV);
            viewHolder.followersCount = convertView.findViewById(R.id.fanFollowersCountTV);
            viewHolder.image = convertView.findViewById(R.id.searchImg);
            convertView.setTag(viewHolder);
        } else {

            viewHolder = (SearchAdapter3.SearchViewHolder) convertView.getTag();
        }

        final TeamData team = this.items.get(position);

        if (team != null) {
            // The listener is replaced on every bind so a recycled row reports the team now at
            // this position.
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (SearchAdapter3.this.listener != null) {
                        SearchAdapter3.this.listener.onItemClick(team);
                    }
                }
            });
            try {

                // The flag is resized to 60dp in pixels, e.g. 120×120 at density 2.0; a failure is
                // logged with the team name and the row still gets its name.
                int resID = this.context.getResources().getIdentifier(SearchAdapter3.resolveDrawableName(team.getFlagImageUrl(), this.context), "drawable", this.context.getPackageName());
                RequestCreator creator = Picasso.with(this.context).load(resID);
                creator.resize((int) (60 * GalvaNexApplication.displayMetrics.density), (int) (60 * GalvaNexApplication.displayMetrics.density));
                creator.into(viewHolder.image);
            } catch (Exception exc) {

                Log.println(Log.DEBUG, "TeamImage", "Team Image with name: " + team.getName() + " not found");
            }
            viewHolder.name.setText(team.getName());


            // The follower count is hidden on every bound row of this list.
            viewHolder.followersCount.setVisibility(View.GONE);
        }

        return convertView;
    }

    public interface OnSearchItemClickListener {
        public void onItemClick(TeamData data);
    }

    public static class SearchViewHolder {
        public ImageView image;
        public TextView name;
        public TextView followersCount;
    }

    public class SearchFilter extends Filter {

        @Override
        public FilterResults performFiltering(CharSequence constraint) {

            FilterResults results = new FilterResults();

            // Matches against the full list, so each query searches all teams; the list shown is
            // only replaced in publishResults.
            ArrayList<TeamData> items = SearchAdapter3.this.allItems;

            // With no source teams the results keep their defaults, a count of 0.
            if (items != null && items.size() > 0) {

                // An empty or null query gives back the whole list.
                if (constraint == null || constraint.length() == 0) {

                    results.values = items;
                    results.count = items.size();
                } else {
                    List<TeamData> filteredItems = new ArrayList<>();
                    for (TeamData team : items) {
                        String name = team.getName();
                        // Case-insensitive prefix match using default-locale upper case; e.g.
                        // query "ga" keeps a team named "Gamma" but not "Omega". Each team needs a
                        // non-null name here.
                        if (name.toUpperCase().startsWith(constraint.toString().toUpperCase())) {

                            filteredItems.add(team);
                        }
                    }

                    results.values = filteredItems;
                    results.count = filteredItems.size();
                }
            }

            return results;
        }

        @Override
        public void publishResults(CharSequence constraint, FilterResults results) {
            // Nothing changes while the shown list is null or empty. A non-empty result replaces
            // items with the matched list, leaving allItems as it was, and redraws the list.
            if (SearchAdapter3.this.items != null && SearchAdapter3.this.items.size() > 0) {
                if (results.count == 0) {

                    SearchAdapter3.this.notifyDataSetInvalidated();
                } else {
                    SearchAdapter3.this.items = (ArrayList<TeamData>) results.values;
                    SearchAdapter3.this.notifyDataSetChanged();
                }
            }
        }
    }
}
