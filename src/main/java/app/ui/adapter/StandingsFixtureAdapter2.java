/*
 * Binds a team's fixtures. Each row shows a short date, both team names cut to twelve characters,
 * and either "vs" or the score with a win, draw or loss badge seen from teamId. Headers show the
 * league name and a round icon, whose drawable is found by turning the category name into a
 * resource name with SearchAdapter2.toResourceName. Tapping a row starts MatchDetailActivity with
 * the fixture's match id through logAndStartActivity. Rows and headers are recycled through holder
 * objects kept in view tags.
 */
package app.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.company.galvanex.GalvaNexApplication;
import com.company.galvanex.MatchDetailActivity;
import com.company.galvanex.R;
import com.company.galvanex.customcomponent.RobotoMediumTextView;
import com.company.galvanex.customcomponent.RobotoRegularTextView;
import com.safedk.android.utils.Logger;

import app.ads.CircleTransform;
import app.match.model.Fixture;
import app.util.DateUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * List adapter for one team's fixtures, also serving sticky headers grouped by league through
 * getHeaderView and getHeaderId.
 */
public class StandingsFixtureAdapter2 extends BaseAdapter implements StickyListHeadersAdapter {

    /**
     * Read by position everywhere. Every fixture needs a league id, type and team names, and
     * fixtures of a type other than "0" also need both scores and a home team id.
     */
    public ArrayList<Fixture> fixtures;
    public LayoutInflater inflater;
    public Context context;
    public String teamId;

    public StandingsFixtureAdapter2(Context context, String teamId, ArrayList<Fixture> fixtures) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.teamId = teamId;
        this.fixtures = fixtures;
    }

    // Sticky header view showing the league of the fixture
    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder holder;

        // Fetched up front, so the same item binds a fresh or a recycled header.
        final Fixture item = fixtures.get(position);
        if (convertView == null) {
            holder = new HeaderViewHolder();

            convertView = inflater.inflate(R.layout.standings_team_fixture_header, parent, false);
            holder.icon = convertView.findViewById(R.id.standings_team_fixture_header_icon);
            holder.nameView = convertView.findViewById(R.id.standings_team_fixture_header_name);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }

        holder.nameView.setText(item.getLeagueName());

        try {
            // The icon is resolved by name at run time, sized 25dp square for the density and
            // passed through CircleTransform. A missing drawable or any load error is only
            // printed, and the league name is still shown.
            RequestCreator request = Picasso.with(context).load(context.getResources().getIdentifier(SearchAdapter2.toResourceName(item.getCategoryName()), "drawable", context.getPackageName()));
            request.resize((int) (GalvaNexApplication.displayMetrics.density * 25.0F), (int) (GalvaNexApplication.displayMetrics.density * 25.0F));
            request.centerCrop();
            request.transform(new CircleTransform());
            request.into(holder.icon);
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        return convertView;
    }

    public final String truncateName(String text) {
        // Example: a 15-character name shows its first 12 characters plus a dot, while a name of
        // 12 or fewer characters is unchanged. A null name throws.
        if (text.length() > 12)
            return text.substring(0, 12) + ".";
        return text;
    }

    // Sticky header id: the fixture's league id
    @Override
    public long getHeaderId(int position) {
        // Rows with the same league id share a header, and a null or non-numeric league id throws
        // here.
        return Long.parseLong(fixtures.get(position).getLeagueId());
    }

    @Override
    public int getCount() {
        return fixtures.size();
    }

    @Override
    public Object getItem(int position) {
        return fixtures.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids shift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FixtureViewHolder holder;

        final Fixture item = fixtures.get(position);
        if (convertView == null) {
            holder = new FixtureViewHolder();

            convertView = inflater.inflate(R.layout.standings_team_fixture_item, parent, false);

            holder.layout = convertView.findViewById(R.id.standings_team_fixture_item_layout);
            holder.resultLayout = convertView.findViewById(R.id.standings_team_fixture_item_result_layout);
            holder.resultView = convertView.findViewById(R.id.standings_team_fixture_item_result);
            holder.resultText = convertView.findViewById(R.id.standings_team_fixture_item_result_text);

            holder.dateView = convertView.findViewById(R.id.standings_team_fixture_item_date);
            holder.homeView = convertView.findViewById(R.id.standings_team_fixture_item_home);
            holder.scoreView = convertView.findViewById(R.id.standings_team_fixture_item_score);
            holder.awayView = convertView.findViewById(R.id.standings_team_fixture_item_away);

            convertView.setTag(holder);
        } else {
            holder = (FixtureViewHolder) convertView.getTag();
        }

        holder.dateView.setText(DateUtils.formatShortDate(item.getMatchDate()));
        holder.homeView.setText(truncateName(item.getHomeTeamName()));
        holder.awayView.setText(truncateName(item.getAwayTeamName()));

        // Type "0" hides the badge area but keeps its space and shows "vs"; any other type shows
        // the score and the badge.
        if (item.getType().equalsIgnoreCase("0")) {
            holder.resultLayout.setVisibility(View.INVISIBLE);
            holder.scoreView.setText("vs");
        } else {
            holder.resultLayout.setVisibility(View.VISIBLE);
            holder.scoreView.setText(item.getHomeTeamScore() + " - " + item.getAwayTeamScore());

            // It's a draw
            if (item.getHomeTeamScore().equalsIgnoreCase(item.getAwayTeamScore())) {
                holder.resultText.setText(context.getString(R.string.b));
                holder.resultView.setBackgroundResource(R.drawable.standing_result_draw);
            } else {
                // Scores are compared as numbers, so 10 beats 9. This first holds whether the home
                // side won.
                boolean teamWon = Integer.parseInt(item.getHomeTeamScore()) > Integer.parseInt(item.getAwayTeamScore());

                // The team played at home when the home team id matches teamId, ignoring case.
                if (item.getHomeTeamId().equalsIgnoreCase(teamId)) {
                    ;
                } else {
                    // For an away fixture the home result is inverted. Example: 3-1 with teamId as
                    // the away side gives false, so the loss badge is shown.
                    teamWon = !teamWon;
                }

                if (teamWon) {
                    holder.resultText.setText(context.getString(R.string.g));
                    holder.resultView.setBackgroundResource(R.drawable.standing_result_win);
                } else {
                    holder.resultText.setText(context.getString(R.string.m));
                    holder.resultView.setBackgroundResource(R.drawable.standing_result_lost);
                }
            }
        }

        // Both colours are set on every bind because rows are recycled: odd positions are white
        // and even ones light green.
        if (position % 2 != 0) {
            holder.layout.setBackgroundColor(convertView.getResources().getColor(R.color.white));
        } else {
            holder.layout.setBackgroundColor(convertView.getResources().getColor(R.color.lighterGreenPointTableColor));
        }

        // A new listener per bind captures this position's fixture, so a recycled row opens the
        // right match.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View widget) {
                // open match
                Bundle bundle = new Bundle();
                // Stored as a Serializable extra under the key "matchId".
                bundle.putSerializable("matchId", item.getMatchId());

                Intent intent = new Intent(context, MatchDetailActivity.class);
                intent.putExtras(bundle);
                logAndStartActivity(context, intent);
            }
        });

        return convertView;
    }

    public static void logAndStartActivity(Context context, Intent intent) {
        // The message is logged on every call, even when the intent is null and nothing is
        // started.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

    /**
     * Keeps the header's views in its tag.
     */
    public class HeaderViewHolder {
        public ImageView icon;
        public RobotoMediumTextView nameView;
    }

    /**
     * Keeps the row's views in its tag, so rebinding skips findViewById.
     */
    public class FixtureViewHolder {
        public RelativeLayout layout;
        public RelativeLayout resultLayout;
        public View resultView;
        public RobotoMediumTextView resultText;

        public RobotoRegularTextView dateView;
        public RobotoRegularTextView homeView;
        public RobotoRegularTextView scoreView;
        public RobotoRegularTextView awayView;
    }
}
