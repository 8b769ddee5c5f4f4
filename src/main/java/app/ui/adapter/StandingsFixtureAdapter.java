/*
 * Supplies ListView rows for a list of fixtures, one row per Fixture, with alternating backgrounds
 * and either a score or "vs". For the sticky-header interface every row has header id 0 and the
 * header is an empty layout, so the whole list shares one blank header. Tapping a row opens
 * MatchDetailActivity with the fixture's matchId.
 */
package app.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.company.galvanex.MatchDetailActivity;
import com.company.galvanex.R;
import com.company.galvanex.customcomponent.RobotoRegularTextView;
import com.safedk.android.utils.Logger;

import app.match.model.Fixture;
import app.util.DateUtils;

import java.util.ArrayList;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * Standings fixture list adapter. It also implements StickyListHeadersAdapter, whose methods getHeaderId and getHeaderView are overridden
 * below.
 */
public class StandingsFixtureAdapter extends BaseAdapter implements StickyListHeadersAdapter {
  public LayoutInflater inflater;
  public Context context;
  public ArrayList<Fixture> fixtures;

  public StandingsFixtureAdapter(Context context, ArrayList<Fixture> fixtures) {
    this.context = context;
    this.inflater = LayoutInflater.from(context);
    this.fixtures = fixtures;
  }

  /**
   * Every position returns the same id, so the list forms a single header group.
   */
  @Override
  public long getHeaderId(int position) {
    return 0;
  }

  /**
   * Inflates layout_empty once and then reuses it. The holder stored as its tag is never filled.
   */
  @Override
  public View getHeaderView(final int position, View convertView, ViewGroup parent) {
    final FixtureViewHolder holder;
    if (convertView == null) {
      holder = new FixtureViewHolder();
      convertView = inflater.inflate(R.layout.layout_empty, parent, false);
      convertView.setTag(holder);
    } else {
      holder = (FixtureViewHolder) convertView.getTag();
    }
    return convertView;
  }

  /**
   * Text longer than 12 characters becomes its first 12 plus a dot, so a 14-character name
   * displays as 13 characters. A null argument throws NullPointerException.
   */
  public final String truncate(String text) {
    return text.length() > 12 ? text.substring(0, 12) + "." : text;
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
    return position;
  }

  @Override
  public View getView(final int position, View view, ViewGroup parent) {
    final Fixture fixture = fixtures.get(position);
    final FixtureViewHolder holder;
    // Views are found only when a row is first inflated, and the holder stored in the tag serves
    // later reuse.
    if (view == null) {
      holder = new FixtureViewHolder();
      view = inflater.inflate(R.layout.standings_match_fixture_item, parent, false);
      holder.row = view.findViewById(R.id.standings_match_fixture_item_layout);
      holder.dateText = view.findViewById(R.id.standings_match_fixture_item_date);
      holder.homeText = view.findViewById(R.id.standings_match_fixture_item_home);
      holder.scoreText = view.findViewById(R.id.standings_match_fixture_item_score);
      holder.awayText = view.findViewById(R.id.standings_match_fixture_item_away);
      view.setTag(holder);
    } else {
      holder = (FixtureViewHolder) view.getTag();
    }
    holder.dateText.setText(DateUtils.formatShortDate(fixture.getMatchDate()));
    holder.homeText.setText(truncate(fixture.getHomeTeamName()));
    holder.awayText.setText(truncate(fixture.getAwayTeamName()));

    // Odd positions are white and even ones light green: row 0 is green, row 1 white.
    if (position % 2 != 0) {
      holder.row.setBackgroundColor(view.getResources().getColor(R.color.white));
    } else {
      holder.row.setBackgroundColor(view.getResources().getColor(R.color.lighterGreenPointTableColor));
    }

    // A type of "0", in any case, shows "vs". Otherwise the scores are joined, for example 2 and 1
    // give "2 - 1".
    if (fixture.getType().equalsIgnoreCase("0")) {
      holder.scoreText.setText("vs");
    } else {
      holder.scoreText.setText(fixture.getHomeTeamScore() + " - " + fixture.getAwayTeamScore());
    }

    // The listener is replaced on every call, so a recycled row opens the fixture it currently
    // shows.
    holder.row.setOnClickListener(v -> {
      Bundle bundle = new Bundle();
      bundle.putSerializable("matchId", fixture.getMatchId());
      Intent intent = new Intent(context, MatchDetailActivity.class);
      intent.putExtras(bundle);
      logAndStartActivity(context, intent);
    });

    return view;
  }

  public class FixtureViewHolder {
    public RelativeLayout row;
    public RobotoRegularTextView dateText;
    public RobotoRegularTextView homeText;
    public RobotoRegularTextView scoreText;
    public RobotoRegularTextView awayText;

  }
  /**
   * Writes a fixed debug line through Logger, then starts the activity unless the intent is null.
   */
  public static void logAndStartActivity(Context context, Intent intent) {
    Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
    if (intent == null)
    {
        return;
    }
    context.startActivity(intent);
  }
}
