/*
 * Flattens the matches of every match day into one list, sorts it with Match's comparator and
 * feeds it to a sticky-header list: each row shows one fixture and each header shows a formatted
 * match date. Rows and headers use the same position index into items, and rows that return equal
 * getHeaderId values are grouped under one header, so the grouping depends on the sort keeping
 * matches of one date together. Row clicks pass the match id to the UrlListener. Rows and headers
 * are recycled through holder objects stored as view tags.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.company.galvanex.R;

import app.galvanex.callbacks.UrlListener;
import app.match.model.Match;
import app.match.model.MatchDay;
import app.util.DateUtils;

import java.util.ArrayList;
import java.util.Collections;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class FixturesAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    public final LayoutInflater inflater;
    public final Context context;
    /**
     * Built once in the constructor and never changed afterwards, so the count and every position
     * stay fixed for the adapter's life.
     */
    public final ArrayList<Match> items;
    public final UrlListener listener;

    public FixturesAdapter(Context context, ArrayList<MatchDay> matchDays, UrlListener listener) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.listener = listener;

        this.items = new ArrayList<>();
        // Match days with a null match list are skipped rather than failing; an empty matchDays
        // list gives an adapter with zero rows.
        for (int i = 0; i < matchDays.size(); i++) {
            if (matchDays.get(i).getMatches() != null) {
                this.items.addAll(matchDays.get(i).getMatches());
            }
        }
        // Sorting after merging means the final order comes from the comparator, not from the
        // order of matchDays.
        Collections.sort(this.items, Match.COMPANION.getComparator());
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        View rowView;
        RowHolder holder;
        // A null view means nothing is being recycled; the holder caches the child views so
        // findViewById runs once per inflated row.
        if (view == null) {
            holder = new RowHolder();
            rowView = inflater.inflate(R.layout.fixture_row, parent, false);
            holder.time = rowView.findViewById(R.id.timeTV);
            holder.awayTeam = rowView.findViewById(R.id.awayTeamTV);
            holder.homeTeam = rowView.findViewById(R.id.homeTeamTV);
            holder.result = rowView.findViewById(R.id.resultTV);
            holder.container = rowView.findViewById(R.id.fixtureItemLL);
            rowView.setTag(holder);
        } else {
            holder = (RowHolder) view.getTag();
            rowView = view;
        }
        // Even positions get the dark gray background and odd ones clear it; both branches are
        // needed because a recycled row may still carry the other state.
        if (position % 2 == 0) {
            holder.container.setBackgroundColor(context.getResources().getColor(R.color.rankingDarkGrayColor));
        } else {
            holder.container.setBackgroundResource(0);
        }
        final Match item = items.get(position);
        if (null != item) {

            if (item.getMatchMinute() != null) {
                holder.time.setText(item.getMatchMinute());
            }

            if (item.getTeamAwayName() != null) {
                holder.awayTeam.setText(item.getTeamAwayName());
            }

            if (item.getTeamHomeName() != null) {
                holder.homeTeam.setText(item.getTeamHomeName());
            }


            // A completed match with scores 2 and 1 shows "2 - 1"; a completed match missing
            // either score shows " - ", and any other status shows "vs".
            if (isCompleted(item)) {
                if (item.getTeamHomeScore() != null && item.getTeamAwayScore() != null) {
                    holder.result.setText(item.getTeamHomeScore() + " - " + item.getTeamAwayScore());
                } else {
                    holder.result.setText(" - ");
                }

            } else {
                holder.result.setText("vs");
            }

            // The listener is checked when the click happens, so with a null listener a row click
            // does nothing.
            rowView.setOnClickListener(v -> {
                if (listener != null)
                    listener.onMatchClicked(item.getMatchId());
            });
        }

        return rowView;
    }

    /**
     * Completed means the status string equals "2" exactly; the status must be non-null.
     */
    public final boolean isCompleted(Match item) {
        return item.getStatus().equals("2");
    }

    @Override
    public View getHeaderView(int position, View view, ViewGroup parent) {
        View headerView;
        HeaderHolder holder;
        if (view == null) {
            holder = new HeaderHolder();
            headerView = inflater.inflate(R.layout.fixture_header_item, parent, false);
            holder.dateText = headerView.findViewById(R.id.dateTV);
            headerView.setTag(holder);
        } else {
            holder = (HeaderHolder) view.getTag();
            headerView = view;
        }

        // The header text comes from the match at the same position, the same item the row at that
        // position shows.
        final Match item = items.get(position);
        if (null != item) {
            if (item.getMatchDateTime() != null) {
                holder.dateText.setText(DateUtils.formatDateTime(item.getMatchDateTime()));
            }

        }
        return headerView;
    }

    /**
     * Removes every literal dot; the dot is escaped because an unescaped "." in a regex matches
     * any character. Example: "01.02.03" becomes "010203".
     */
    public final String stripDots(String text) {
        return text.replaceAll("\\.", "");
    }

    // Header id: the match date with its dots removed, parsed as a number.
    @Override
    public long getHeaderId(int position) {
        // Trace: "01.02.03" becomes "010203" and parses to 10203. A null match or null date keeps
        // 0, and text that is still not a plain int after stripping dots throws
        // NumberFormatException, which is swallowed, so the id stays 0 and all such rows share one
        // header.
        long result = 0;
        try {
            if (items.get(position) != null && items.get(position).getMatchDateTime() != null) {
                result = Integer.parseInt(stripDots(items.get(position).getMatchDateTime()));
            }
        } catch (NumberFormatException ex) {
        }
        return result;
    }

    /**
     * One instance is attached as the tag of each inflated fixture row.
     */
    public class RowHolder {
        public TextView time;
        public TextView awayTeam;
        public TextView homeTeam;
        public TextView result;
        public LinearLayout container;
    }

    public class HeaderHolder {
        public TextView dateText;
    }

}
