/*
 * Shows a list of matches for one team, grouped under sticky league headers. getHeaderId turns
 * each match's league id into the group key, and getHeaderView draws the league title with a fixed
 * round logo. getView draws the date and teams, and, for matches whose status is "2", the score
 * plus a coloured G, B or M badge that getResultCode works out against teamId. Match taps go to
 * the UrlListener with the match id, and header taps go to the EventSink with the league id. Both
 * kinds of view reuse recycled rows through holder objects stored as view tags.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.company.galvanex.GalvaNexApplication;
import com.company.galvanex.R;

import app.ads.CircleTransform;
import app.galvanex.callbacks.EventSink;
import app.galvanex.callbacks.UrlListener;
import app.match.model.Match;
import app.util.DateUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class LeagueFixtureAdapter extends BaseAdapter implements StickyListHeadersAdapter {
    public final Context context;
    /**
     * Read by position on every call, since getCount and getItem come straight from this list, so
     * changes to it must be followed by notifyDataSetChanged.
     */
    public ArrayList<Match> items;
    public LayoutInflater inflater;
    /**
     * Must be non-null, because getResultCode calls equals on it.
     */
    public String teamId;
    public UrlListener listener;
    public EventSink headerListener;

    public LeagueFixtureAdapter(Context context, ArrayList<Match> items, String teamId, UrlListener listener, EventSink headerListener) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.items = items;
        this.teamId = teamId;
        this.listener = listener;
        this.headerListener = headerListener;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not tied to a match and shift when the list
        // changes.
        return position;
    }

    // Sticky header view showing the league of the match
    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        LeagueHeaderHolder holder = null;

        // A fresh header is inflated and its views are cached in a holder tag, and a recycled
        // header reuses that holder instead of searching again.
        if (convertView == null) {
            holder = new LeagueHeaderHolder();
            convertView = inflater.inflate(R.layout.league_header_view, parent, false);
            holder.titleView = convertView.findViewById(R.id.leagueTitleTV);
            holder.logoView = convertView.findViewById(R.id.leagueImg);
            holder.headerLayout = convertView.findViewById(R.id.leagueHeaderRL);
            convertView.setTag(holder);
        } else {
            holder = (LeagueHeaderHolder) convertView.getTag();
        }

        final Match item = items.get(position);
        // For a null match the recycled header keeps whatever title, logo and click listener it
        // last had.
        if (item != null) {
            try {
                // The logo is always the same drawable, sized 60dp square for the screen density,
                // centre-cropped and passed through CircleTransform. Any failure here is only
                // printed, so the title is still set.
                RequestCreator request = Picasso.with(context).load(R.drawable.fb);
                // Example: at density 2.0 the logo is 120 by 120 pixels.
                request.resize((int) (GalvaNexApplication.displayMetrics.density * 60.0F), (int) (GalvaNexApplication.displayMetrics.density * 60.0F));
                request.centerCrop();
                request.transform(new CircleTransform());
                request.into(holder.logoView);
            } catch (Exception exception) {
                exception.printStackTrace();
            }

            if (items.get(position) != null && items.get(position).getLeagueName() != null)
                holder.titleView.setText(items.get(position).getLeagueName());

            // A new listener replaces the one from the header's previous use, so a tap always
            // reports this match's league id.
            holder.headerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (headerListener != null && item.getLeagueId() != null)
                        headerListener.onLeagueClicked(item.getLeagueId());
                }
            });
        }

        return convertView;
    }

    /**
     * Returns G, B or M as seen from the team whose id is teamId: when the team is the home side, a
     * higher home score is G; otherwise the meaning is reversed. A home score that cannot be parsed
     * leaves both values at 0, which makes the result B; an away score that cannot be parsed counts
     * as 0.
     */
    public final String getResultCode(Match match) {
        int homeScore = 0, awayScore = 0;
        try {
            homeScore = Integer.parseInt(match.getTeamHomeScore());
            awayScore = Integer.parseInt(match.getTeamAwayScore());
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        // Any match whose home id differs from teamId is read from the away side, even when teamId
        // matches neither team. Example: with teamId on the home side, 2-1 gives G. With teamId on
        // the away side the same score gives M, and 1-1 gives B either way.
        if (teamId.equals(match.getTeamHomeId())) {
            if (homeScore > awayScore) {
                return "G";
            } else if (homeScore == awayScore) {
                return "B";
            } else {
                return "M";
            }
        } else {
            if (homeScore > awayScore) {
                return "M";
            } else if (homeScore == awayScore) {
                return "B";
            } else {
                return "G";
            }
        }
    }

    // Sticky header id: the match's league id
    @Override
    public long getHeaderId(int position) {
        // Matches with the same league id share one header. Example: league id "39" gives 39. A
        // null match or league id gives 0, so such rows share one group, and a non-numeric id
        // throws NumberFormatException.
        if (items.get(position) != null && items.get(position).getLeagueId() != null)
            return Integer.parseInt(items.get(position).getLeagueId());

        return 0;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        FixtureRowHolder holder = null;

        if (convertView == null) {
            holder = new FixtureRowHolder();
            convertView = inflater.inflate(R.layout.team_fixture_row, parent, false);

            holder.dateView = convertView.findViewById(R.id.dateTV);
            holder.awayView = convertView.findViewById(R.id.awayTeamTV);
            holder.homeView = convertView.findViewById(R.id.homeTeamTV);
            holder.resultView = convertView.findViewById(R.id.resultTV);
            holder.formView = convertView.findViewById(R.id.formTV);
            holder.row = convertView.findViewById(R.id.fixtureItemLL);

            convertView.setTag(holder);
        } else {
            holder = (FixtureRowHolder) convertView.getTag();
        }

        // Both branches are needed because views are recycled: an odd row must clear the grey an
        // even row may have left. Example: positions 0 and 2 are grey, while 1 and 3 have no
        // background.
        if (position % 2 == 0)
            holder.row.setBackgroundColor(context.getResources().getColor(R.color.rankingDarkGrayColor));
        else
            holder.row.setBackgroundResource(0);

        final Match item = items.get(position);
        if (item != null) {
            if (item.getMatchDateTime() != null)
                holder.dateView.setText(DateUtils.formatDateTime(item.getMatchDateTime()));
            if (item.getTeamAwayName() != null)
                holder.awayView.setText(item.getTeamAwayName());
            if (item.getTeamHomeName() != null)
                holder.homeView.setText(item.getTeamHomeName());

            // getStatus must not be null here. Only status "2" shows the score and the badge; any
            // other status shows "vs" and hides the badge while keeping its space.
            if (item.getStatus().equals("2")) {
                if (item.getTeamHomeScore() != null && item.getTeamAwayScore() != null)
                    holder.resultView.setText(item.getTeamHomeScore() + " - " + item.getTeamAwayScore());
                holder.formView.setVisibility(View.VISIBLE);

                // Any code other than G or B falls to the last branch, which shows M on the lose
                // background.
                String resultCode = getResultCode(item);
                if (resultCode.equals("G")) {
                    holder.formView.setText("G");
                    holder.formView.setBackgroundResource(R.drawable.win_bg);
                } else if (resultCode.equals("B")) {
                    holder.formView.setText("B");
                    holder.formView.setBackgroundResource(R.drawable.draw_bg);
                } else {
                    holder.formView.setText("M");
                    holder.formView.setBackgroundResource(R.drawable.lose_bg);
                }
            } else {
                holder.resultView.setText("vs");
                holder.formView.setVisibility(View.INVISIBLE);
            }

            // Replaced on every bind so a recycled row never reports the previous match. The tap
            // is dropped when there is no listener or no match id.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null && item.getMatchId() != null)
                        listener.onMatchClicked(item.getMatchId());
                }
            });
        }

        return convertView;
    }

    /**
     * Keeps the row's views in its tag so rebinding a recycled row skips findViewById.
     */
    public class FixtureRowHolder {
        public TextView dateView;
        public TextView homeView;
        public TextView awayView;
        public TextView resultView;
        public TextView formView;
        public LinearLayout row;
    }

    /**
     * Does the same caching for the header's views.
     */
    public class LeagueHeaderHolder {
        public TextView titleView;
        public ImageView logoView;
        public RelativeLayout headerLayout;
    }
}
