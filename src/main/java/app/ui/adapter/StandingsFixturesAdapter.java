/*
 * Backs a list with sticky section headers that shows a league table and its stage legend, then
 * upcoming fixtures and played results. Every row comes from one layout that holds four blocks:
 * full table, form table, stage legend and match. getView hides all four blocks and then shows the
 * one that fits the position. The header view does the same with its title, points and form
 * blocks. The formMode flag is set by the constructor used, and it picks the full-table or the
 * form layout for standing rows and their header. Tapping a standing row or a match row opens a
 * detail screen through logAndStartActivity.
 */
package app.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.company.galvanex.MatchDetailActivity;
import com.company.galvanex.R;
import com.company.galvanex.customcomponent.RobotoMediumTextView;
import com.company.galvanex.customcomponent.RobotoRegularTextView;
import com.company.galvanex.standing.StandingsTeamDetailActivity;
import com.safedk.android.utils.Logger;

import app.match.model.Fixture;
import app.match.model.Season;
import app.match.model.Status;
import app.match.model.TeamPointAndForm;
import app.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * Adapter for one list with four sections in a fixed order: standing rows, stage rows, fixtures,
 * then results. getItem, getView, getHeaderView and getHeaderId all find a position's section by subtracting the sizes
 * in that order, so the order must stay the same in all four.
 */
public class StandingsFixturesAdapter extends BaseAdapter implements StickyListHeadersAdapter
{
  /**
   * Used to inflate layouts, look up strings and start the detail activities.
   */
  private final Context context;
  /**
   * Only passed on, as a Parcelable extra, to the team detail screen when a standing row is
   * tapped.
   */
  private final Season season;
  private final List<Status> stageRows;
  private final List<TeamPointAndForm> standingRows;
  private final List<Fixture> results;
  private final List<Fixture> fixtures;
  /**
   * May be null, and getView checks for that before calling contains. It is only read in
   * full-table mode, where matching team ids are drawn in bold.
   */
  private final List<String> highlightedTeamIds;
  private final LayoutInflater inflater;
  /**
   * True selects the compact layout with rank, team, played, points and five result badges. False
   * selects the full layout with won, drawn, lost and goal columns.
   */
  private boolean formMode = false;
  
  /**
   * Form-mode constructor. It passes new empty fixture and result lists, so getCount is standings
   * plus stages and getHeaderId only ever returns 0.
   */
  public StandingsFixturesAdapter(Context context, Season season, List<TeamPointAndForm> standingRows, List<Status> stageRows, List<String> highlightedTeamIds)
  {
    this(context, season, standingRows, stageRows, new ArrayList<>(), new ArrayList<>(), highlightedTeamIds);
    // This must come after the this(...) call, because the delegated constructor sets formMode to
    // false.
    this.formMode = true;
  }
  
  /**
   * Keeps the given lists by reference and does not copy them. After a caller changes one of them,
   * the adapter needs notifyDataSetChanged before the list redraws.
   */
  public StandingsFixturesAdapter(Context context, Season season, List<TeamPointAndForm> standingRows, List<Status> stageRows, List<Fixture> fixtures, List<Fixture> results, List<String> highlightedTeamIds)
  {
    this.context = context;
    this.inflater = LayoutInflater.from(context);
    this.season = season;
    this.standingRows = standingRows;
    this.stageRows = stageRows;
    this.fixtures = fixtures;
    this.results = results;
    this.formMode = false;
    this.highlightedTeamIds = highlightedTeamIds;
  }
  
  /**
   * Colours one form badge and sets its letter. "W" and "D" are matched without regard to case,
   * and any other value, including an empty string, falls through to the lost style. result must
   * not be null, because equalsIgnoreCase is called on it.
   */
  private void bindFormResult(String result, View background, RobotoMediumTextView label)
  {
    if (result.equalsIgnoreCase("W"))
    {
      background.setBackgroundResource(R.drawable.standing_result_win);
      label.setText(this.context.getString(R.string.g));
      return;
    }
    if (result.equalsIgnoreCase("D"))
    {
      background.setBackgroundResource(R.drawable.standing_result_draw);
      label.setText(this.context.getString(R.string.b));
      return;
    }
    background.setBackgroundResource(R.drawable.standing_result_lost);
    label.setText(this.context.getString(R.string.m));
  }
  
  /**
   * Names longer than 12 characters keep their first 12 and gain a trailing dot. A 15-character
   * name becomes 13 characters, and a name of exactly 12 stays as it is. name must not be null.
   */
  private String abbreviate(String name)
  {
    if (name.length() > 12) {
      return name.substring(0, 12) + ".";
    }
    return name;
  }
  
  /**
   * Builds the section header view for a position. The layout choice here must match the ids
   * returned by getHeaderId for the same position.
   */
  public View getHeaderView(int position, View convertView, ViewGroup parent)
  {
    HeaderHolder holder;
    // A recycled header view already has its child views cached in the tag, so findViewById only
    // runs when the view is first inflated.
    if (convertView == null)
    {
      holder = new HeaderHolder();
      convertView = this.inflater.inflate(R.layout.standing_fixture_header, parent, false);
      holder.headerText = convertView.findViewById(R.id.standing_fixture_header_text);
      holder.titleLayout = convertView.findViewById(R.id.standing_fixture_header_title);
      holder.pointsLayout = convertView.findViewById(R.id.standing_fixture_header_points);
      holder.pointsFormLayout = convertView.findViewById(R.id.standing_fixture_header_points_form);
      convertView.setTag(holder);
    }
    else
    {
      holder = (HeaderHolder)convertView.getTag();
    }
    // Standing and stage rows share one header with no title text: only the column row for the
    // current mode is shown.
    if (position < this.standingRows.size() + this.stageRows.size())
    {
      holder.titleLayout.setVisibility(View.GONE);
      if (this.formMode)
      {
        holder.pointsLayout.setVisibility(View.GONE);
        holder.pointsFormLayout.setVisibility(View.VISIBLE);
      } 
      else
      {
        holder.pointsFormLayout.setVisibility(View.GONE);
        holder.pointsLayout.setVisibility(View.VISIBLE);
      }

      return convertView;
    }
    // Position relative to the first fixture. With 3 standings and 2 stages, position 6 gives 1,
    // which is below a fixture count of 4, so the header says fixtures.
    if (position - this.standingRows.size() - this.stageRows.size() < this.fixtures.size())
    {
      holder.titleLayout.setVisibility(View.VISIBLE);
      holder.pointsLayout.setVisibility(View.GONE);
      holder.pointsFormLayout.setVisibility(View.GONE);
      holder.headerText.setText(this.context.getString(R.string.fixture));
      
    } 
    else
    {
      holder.titleLayout.setVisibility(View.VISIBLE);
      holder.pointsLayout.setVisibility(View.GONE);
      holder.pointsFormLayout.setVisibility(View.GONE);
      holder.headerText.setText(this.context.getString(R.string.results));
    }
      return convertView;
  }
  
  /**
   * The sum of all four sections. In form mode the last two are empty.
   */
  public int getCount()
  {
    return this.standingRows.size() + this.stageRows.size() + this.results.size() + this.fixtures.size();
  }
  
  /**
   * Removes each earlier section's size in turn. With 3 standings, 2 stages, 4 fixtures and 5
   * results, position 7 gives 4, then 2, so it returns fixtures[2]. Position 10 gives 7, then 5,
   * and 5 minus 4 returns results[1]. A position at or past getCount throws from the results list.
   */
  public Object getItem(int position)
  {
    if (position < this.standingRows.size()) {
    	return this.standingRows.get(position);
    }
    
    position -= this.standingRows.size();
    if (position < this.stageRows.size())
    {
      return this.stageRows.get(position);
    }
    
    position -= this.stageRows.size();
    if (position < this.fixtures.size()) {
      return this.fixtures.get(position);
    }
    
    return this.results.get(position - this.fixtures.size());
  }
  
  /**
   * The id is just the position, so it shifts whenever an earlier section changes size.
   */
  public long getItemId(int position)
  {
    return position;
  }
  
  public View getView(int position, View convertView, ViewGroup parent)
  {
    FixtureRowHolder fixtureRowHolder;
    
    // Each new row view looks up every child of every block once and caches them in the holder, so
    // recycled rows skip the lookups.
    if (convertView == null)
    {
      fixtureRowHolder = new FixtureRowHolder();
      convertView = this.inflater.inflate(R.layout.standing_fixture_row, parent, false);
      fixtureRowHolder.rowLayout = convertView.findViewById(R.id.standing_fixture_row_layout);
      fixtureRowHolder.pointLayout = convertView.findViewById(R.id.standing_fixture_row_point);
      fixtureRowHolder.pointFormLayout = convertView.findViewById(R.id.standing_fixture_row_point_form);
      fixtureRowHolder.stageRowLayout = convertView.findViewById(R.id.standing_fixture_stage_row);
      fixtureRowHolder.fixtureLayout = convertView.findViewById(R.id.standing_fixture_row_fixture);
      fixtureRowHolder.statusColor = convertView.findViewById(R.id.standing_point_status_color);
      fixtureRowHolder.rankText = convertView.findViewById(R.id.standing_point_row_rank);
      fixtureRowHolder.teamText = convertView.findViewById(R.id.standing_point_row_team);
      fixtureRowHolder.playedText = convertView.findViewById(R.id.standing_point_row_played);
      fixtureRowHolder.winText = convertView.findViewById(R.id.standing_point_row_win);
      fixtureRowHolder.drawText = convertView.findViewById(R.id.standing_point_row_draw);
      fixtureRowHolder.lostText = convertView.findViewById(R.id.standing_point_row_lost);
      fixtureRowHolder.goalsForText = convertView.findViewById(R.id.standing_point_row_gf);
      fixtureRowHolder.goalsAgainstText = convertView.findViewById(R.id.standing_point_row_ga);
      fixtureRowHolder.goalDifferenceText = convertView.findViewById(R.id.standing_point_row_gd);
      fixtureRowHolder.pointText = convertView.findViewById(R.id.standing_point_row_point);
      fixtureRowHolder.dateText = convertView.findViewById(R.id.standing_fixture_row_date);
      fixtureRowHolder.homeText = convertView.findViewById(R.id.standing_fixture_row_home);
      fixtureRowHolder.scoreText = convertView.findViewById(R.id.standing_fixture_row_score);
      fixtureRowHolder.awayText = convertView.findViewById(R.id.standing_fixture_row_away);
      fixtureRowHolder.stageIcon = convertView.findViewById(R.id.standing_fixture_header_icon);
      fixtureRowHolder.stageText = convertView.findViewById(R.id.standing_fixture_header_text);
      fixtureRowHolder.statusColorForm = convertView.findViewById(R.id.standing_point_status_color_form);
      fixtureRowHolder.rankFormText = convertView.findViewById(R.id.standing_point_row_rank_form);
      fixtureRowHolder.teamFormText = convertView.findViewById(R.id.standing_point_row_team_form);
      fixtureRowHolder.playedFormText = convertView.findViewById(R.id.standing_point_row_played_form);
      fixtureRowHolder.pointFormText = convertView.findViewById(R.id.standing_point_row_point_form);
      fixtureRowHolder.formBackground1 = convertView.findViewById(R.id.standing_point_row_form_background_1);
      fixtureRowHolder.formText1 = convertView.findViewById(R.id.standing_point_row_form_text_1);
      fixtureRowHolder.formBackground2 = convertView.findViewById(R.id.standing_point_row_form_background_2);
      fixtureRowHolder.formText2 = convertView.findViewById(R.id.standing_point_row_form_text_2);
      fixtureRowHolder.formBackground3 = convertView.findViewById(R.id.standing_point_row_form_background_3);
      fixtureRowHolder.formText3 = convertView.findViewById(R.id.standing_point_row_form_text_3);
      fixtureRowHolder.formBackground4 = convertView.findViewById(R.id.standing_point_row_form_background_4);
      fixtureRowHolder.formText4 = convertView.findViewById(R.id.standing_point_row_form_text_4);
      fixtureRowHolder.formBackground5 = convertView.findViewById(R.id.standing_point_row_form_background_5);
      fixtureRowHolder.formText5 = convertView.findViewById(R.id.standing_point_row_form_text_5);
      convertView.setTag(fixtureRowHolder);
    }
    else
    {
      fixtureRowHolder = (FixtureRowHolder)convertView.getTag();
    }
    // A recycled view may come from any section, so all four blocks are hidden first and only the
    // one for this position is shown again.
    fixtureRowHolder.pointLayout.setVisibility(View.GONE);
    fixtureRowHolder.pointFormLayout.setVisibility(View.GONE);
    fixtureRowHolder.stageRowLayout.setVisibility(View.GONE);
    fixtureRowHolder.fixtureLayout.setVisibility(View.GONE);
    if (position < this.standingRows.size())
    {
      final TeamPointAndForm standing = this.standingRows.get(position);
      if (this.formMode)
      {
        fixtureRowHolder.pointFormLayout.setVisibility(View.VISIBLE);
        fixtureRowHolder.statusColorForm.setBackgroundResource(standing.getGroupBackground());
        fixtureRowHolder.rankFormText.setText(standing.getRank());
        fixtureRowHolder.teamFormText.setText(standing.getTeamName());
        fixtureRowHolder.pointFormText.setText(standing.getPoints());
        fixtureRowHolder.playedFormText.setText(standing.getMatchesPlayed());
        // The five badges are filled from getR1 to getR5 in that order, one badge each.
        bindFormResult(standing.getR1(), fixtureRowHolder.formBackground1, fixtureRowHolder.formText1);
        bindFormResult(standing.getR2(), fixtureRowHolder.formBackground2, fixtureRowHolder.formText2);
        bindFormResult(standing.getR3(), fixtureRowHolder.formBackground3, fixtureRowHolder.formText3);
        bindFormResult(standing.getR4(), fixtureRowHolder.formBackground4, fixtureRowHolder.formText4);
        bindFormResult(standing.getR5(), fixtureRowHolder.formBackground5, fixtureRowHolder.formText5);
      }
      else
      {
        fixtureRowHolder.pointLayout.setVisibility(View.VISIBLE);
        fixtureRowHolder.statusColor.setBackgroundResource(standing.getGroupBackground());
        fixtureRowHolder.rankText.setText(standing.getRank());

        // The else branch is needed because a recycled row may still be bold from an earlier
        // highlighted team.
        if (standing.getTeamId() != null && highlightedTeamIds != null && this.highlightedTeamIds.contains(standing.getTeamId())) {
          fixtureRowHolder.teamText.setTypeface(null, Typeface.BOLD);
        }else {
          fixtureRowHolder.teamText.setTypeface(null, Typeface.NORMAL);
        }
        fixtureRowHolder.teamText.setText(standing.getTeamName());
        fixtureRowHolder.playedText.setText(standing.getMatchesPlayed());
        fixtureRowHolder.winText.setText(standing.getWon());
        fixtureRowHolder.drawText.setText(standing.getDrawn());
        fixtureRowHolder.lostText.setText(standing.getLost());
        fixtureRowHolder.goalsForText.setText(standing.getGoalsFor());
        fixtureRowHolder.goalsAgainstText.setText(standing.getGoalsAgainst());
        fixtureRowHolder.goalDifferenceText.setText(standing.getAverage());
        fixtureRowHolder.pointText.setText(standing.getPoints());
      }

      // Alternating stripes use the absolute position here: even rows are light green and odd rows
      // are white.
      if (position % 2 != 0) {
        fixtureRowHolder.rowLayout.setBackgroundColor(convertView.getResources().getColor(R.color.white));
      }else {
        fixtureRowHolder.rowLayout.setBackgroundColor(convertView.getResources().getColor(R.color.lighterGreenPointTableColor));
      }
      // A new listener is set on each bind, so a recycled row opens the team now shown and not the
      // team it was first bound to.
      fixtureRowHolder.rowLayout.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View v)
        {
          Bundle bundle = new Bundle();
          bundle.putString("teamId", standing.getTeamId());
          bundle.putString("teamName", standing.getTeamName());
          bundle.putParcelable("season", StandingsFixturesAdapter.this.season);
          Intent intent = new Intent(StandingsFixturesAdapter.this.context, StandingsTeamDetailActivity.class);
          intent.putExtras(bundle);
          logAndStartActivity(StandingsFixturesAdapter.this.context, intent);
        }
      });
      return convertView;
    }
    
    // From here position counts from the first stage row.
    position -= this.standingRows.size();
    if (position < this.stageRows.size())
    {
      final Status stage = this.stageRows.get(position);
      fixtureRowHolder.stageRowLayout.setVisibility(View.VISIBLE);
      fixtureRowHolder.stageIcon.setBackgroundResource(stage.getBackgroundDrawable());
      fixtureRowHolder.stageText.setText(stage.getStatusName());
      fixtureRowHolder.rowLayout.setBackgroundColor(convertView.getResources().getColor(R.color.white));
      // Stage rows do nothing when tapped. The empty listener replaces any listener a recycled
      // standing or match row left on rowLayout, which would otherwise open an unrelated screen.
      fixtureRowHolder.rowLayout.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View v) {}
      });
      
      return convertView;
    }
    
    // From here position counts across fixtures and results together. mode 0 means an unplayed
    // fixture and 1 means a result.
    position -= this.stageRows.size();
    int mode;
    
    Fixture fixture;
    
    if (position < this.fixtures.size())
    {
      mode = 0;
      fixture = this.fixtures.get(position);
    }
    else
    {
      mode = 1;
      fixture = this.results.get(position - this.fixtures.size());
    }

    fixtureRowHolder.fixtureLayout.setVisibility(View.VISIBLE);
    fixtureRowHolder.dateText.setText(DateUtils.formatShortDateTime(fixture.getMatchDate()));
    fixtureRowHolder.homeText.setText(abbreviate(fixture.getHomeTeamName()));
    fixtureRowHolder.awayText.setText(abbreviate(fixture.getAwayTeamName()));
    // Results show both scores joined by " - ", for example 2 and 1 give "2 - 1". Fixtures show
    // "vs" in place of a score.
    if (mode != 0) fixtureRowHolder.scoreText.setText(fixture.getHomeTeamScore() + " - " + fixture.getAwayTeamScore());
    else fixtureRowHolder.scoreText.setText("vs");

    // The stripe parity restarts at the first fixture, so that row is always light green, whatever
    // the sizes of the sections above it.
    if (position % 2 != 0)
    {
      fixtureRowHolder.rowLayout.setBackgroundColor(convertView.getResources().getColor(R.color.white));
    }
    else
    {
      fixtureRowHolder.rowLayout.setBackgroundColor(convertView.getResources().getColor(R.color.lighterGreenPointTableColor));
    }
    // Sends the match id as a Serializable extra to the match detail screen.
    fixtureRowHolder.rowLayout.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View v)
      {
        Bundle bundle = new Bundle();
        bundle.putSerializable("matchId", fixture.getMatchId());
        Intent intent = new Intent(context, MatchDetailActivity.class);
        intent.putExtras(bundle);
        logAndStartActivity(context, intent);
      }
    });
    return convertView;
  }
  
  // Header id: 0 for standings and stages, 1 for fixtures, 2 for results
  public long getHeaderId(int position)
  {
    // Uses the same section arithmetic as getHeaderView. Rows with equal ids share one sticky
    // header, so standings and stages sit under header 0.
    if (position < this.standingRows.size() + this.stageRows.size()) {
      return 0L;
    }
    if (position - this.standingRows.size() - this.stageRows.size() < this.fixtures.size()) {
      return 1L;
    }
    return 2L;
  }

  /**
   * Logs a fixed line through Logger on every call, even when intent is null, and returns without
   * starting anything when it is null.
   */
  static void logAndStartActivity(Context context, Intent intent) {
    Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
    if (intent == null) {
      return;
    }
     context.startActivity(intent);
  }

  /**
   * View cache for one row view, stored in its tag. It holds the children of all four blocks,
   * because any section may reuse the view.
   */
  class FixtureRowHolder {
    LinearLayout rowLayout;
    LinearLayout pointLayout;
    LinearLayout pointFormLayout;
    LinearLayout fixtureLayout;
    RelativeLayout stageRowLayout;
    View statusColor;
    RobotoRegularTextView rankText;
    RobotoRegularTextView teamText;
    RobotoRegularTextView playedText;
    RobotoRegularTextView winText;
    RobotoRegularTextView drawText;
    RobotoRegularTextView lostText;
    RobotoRegularTextView goalsForText;
    RobotoRegularTextView goalsAgainstText;
    RobotoRegularTextView goalDifferenceText;
    RobotoRegularTextView pointText;
    View statusColorForm;
    RobotoRegularTextView rankFormText;
    RobotoRegularTextView teamFormText;
    RobotoRegularTextView playedFormText;
    RobotoRegularTextView pointFormText;
    RobotoRegularTextView dateText;
    RobotoRegularTextView homeText;
    RobotoRegularTextView scoreText;
    RobotoRegularTextView awayText;
    View stageIcon;
    RobotoMediumTextView stageText;
    View formBackground1;
    RobotoMediumTextView formText1;
    View formBackground2;
    RobotoMediumTextView formText2;
    View formBackground3;
    RobotoMediumTextView formText3;
    View formBackground4;
    RobotoMediumTextView formText4;
    View formBackground5;
    RobotoMediumTextView formText5;

    FixtureRowHolder() {
    }
  }

  /**
   * View cache for one header view, stored in its tag.
   */
  class HeaderHolder {
    RobotoMediumTextView headerText;
    LinearLayout titleLayout;
    LinearLayout pointsLayout;
    LinearLayout pointsFormLayout;

    HeaderHolder() {
    }
  }
}
