/*
 * Feeds a list of match statistics, each a name with a home and an away value, into the rows of a
 * list view. getView fills blank values with "0" on the model itself, parses both values as
 * integers and passes them to the row's custom item view. A newly inflated row is first bound with
 * the adapter's type; a recycled row, found through its tag holder, only receives new data.
 */
package app.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.company.galvanex.R;
import com.company.galvanex.customcomponent.MatchStatsListRowItem;

import app.match.model.MatchStat;

import java.util.ArrayList;

public class MatchStatsAdapter extends BaseAdapter {

    public Context context;
    public final LayoutInflater inflater;
    public ArrayList<MatchStat> matchStats;
    /**
     * Read only when a row view is first created and bound, so a recycled row keeps the type it
     * was built with.
     */
    public int type;

    public MatchStatsAdapter(Context context, ArrayList<MatchStat> statsModelList, int type) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        matchStats = statsModelList;
        this.type = type;
    }

    @Override
    public int getCount() {
        return matchStats.size();
    }

    @Override
    public Object getItem(int position) {
        return matchStats.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MatchStatsViewHolder holder;

        if (matchStats != null && matchStats.get(position) != null) {
            MatchStat matchStat = matchStats.get(position);

            if (matchStat != null) {
                // Writing "0" back into the MatchStat changes the shared list entry, so every
                // later read of it sees "0" instead of an empty value; it also stops
                // Integer.parseInt failing on empty text.
                if (TextUtils.isEmpty(matchStat.getAwayValue())) {
                    matchStat.setAwayValue("0");
                }
                if (TextUtils.isEmpty(matchStat.getHomeValue())) {
                    matchStat.setHomeValue("0");
                }
            }

            if (convertView == null) {
                convertView = inflater.inflate(R.layout.match_stats_row, null);

                holder = new MatchStatsViewHolder();
                holder.item = convertView.findViewById(R.id.matchStatsItem);

                // parseInt throws NumberFormatException on text such as "1.5" or "60%"; the catch
                // only logs it, and the view is still tagged and returned.
                try {
                    holder.item.bind(context,
                            Integer.parseInt(matchStat.getHomeValue()),
                            Integer.parseInt(matchStat.getAwayValue()),
                            matchStat.getName(), type);
                } catch (Exception exc) {
                    exc.printStackTrace();
                }

                convertView.setTag(holder);

            } else {
                holder = (MatchStatsViewHolder) convertView.getTag();
            }

            // Runs for new and recycled rows alike, so a new row gets both bind and setData; if a
            // value does not parse, setData is never called and a recycled row keeps showing its
            // previous data.
            try {
                holder.item.setData(context,
                        Integer.parseInt(matchStat.getHomeValue()),
                        Integer.parseInt(matchStat.getAwayValue()),
                        matchStat.getName());
            } catch (Exception exc) {
                exc.printStackTrace();
            }
        }
        return convertView;
    }

    public static class MatchStatsViewHolder {
        public MatchStatsListRowItem item;
    }
}
