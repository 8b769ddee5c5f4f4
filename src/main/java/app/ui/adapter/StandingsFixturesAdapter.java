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
  private final Context context;
  private final Season season;
  private final List<Status> stageRows;
  private final List<TeamPointAndForm> standingRows;
  private final List<Fixture> results;
  private final List<Fixture> fixtures;
  private final List<String> highlightedTeamIds;
  private final LayoutInflater inflater;
  private boolean formMode = false;
  
  /**
   * Form-mode constructor. It passes empty fixture and result lists, so the list shows only
   * standings and stages.
   */
  public StandingsFixturesAdapter(Context paramContext, Season paramSeason, List<TeamPointAndForm> paramList, List<Status> paramList1, List<String>  highlightedTeamIds)
  {
    this(paramContext, paramSeason, paramList, paramList1, new ArrayList(), new ArrayList(), highlightedTeamIds);
    // Must follow the delegated call, because the main constructor resets formMode to false.
    this.formMode = true;
  }
  
  /**
   * The fourth list is stored as fixtures and the fifth as results, so the caller must pass
   * upcoming matches before finished ones. The lists are kept by reference, so later changes to
   * them show up in getCount and getView.
   */
  public StandingsFixturesAdapter(Context paramContext, Season paramSeason, List<TeamPointAndForm> paramList, List<Status> paramList1, List<Fixture> paramList2, List<Fixture> paramList3, List<String> highlightedTeamIds)
  {
    this.context = paramContext;
    this.inflater = LayoutInflater.from(paramContext);
    this.season = paramSeason;
    this.standingRows = paramList;
    this.stageRows = paramList1;
    this.fixtures = paramList2;
    this.results = paramList3;
    this.formMode = false;
    this. highlightedTeamIds =  highlightedTeamIds;
  }
  
  /**
   * Picks the badge background and label for one form letter. Only "W" and "D" are checked,
   * ignoring case. Any other value, even an empty string, is drawn as a loss, and a null value
   * throws.
   */
  private void bindFormResult(String paramString, View paramView, RobotoMediumTextView paramRobotoMediumTextView)
  {
    if (paramString.equalsIgnoreCase("W"))
    {
      paramView.setBackgroundResource(R.drawable.standing_result_win);
      paramRobotoMediumTextView.setText(this.context.getString(R.string.g));
      return;
    }
    if (paramString.equalsIgnoreCase("D"))
    {
      paramView.setBackgroundResource(R.drawable.standing_result_draw);
      paramRobotoMediumTextView.setText(this.context.getString(R.string.b));
      return;
    }
    paramView.setBackgroundResource(R.drawable.standing_result_lost);
    paramRobotoMediumTextView.setText(this.context.getString(R.string.m));
  }
  
  /**
   * Names longer than 12 characters are cut to 12 and get a dot added. A 15-character name becomes
   * 12 characters plus ".", 13 in total.
   */
  private String abbreviate(String paramString)
  {
    if (paramString.length() > 12) {
      return paramString.substring(0, 12) + ".";
    }
    return paramString;
  }
  
  /**
   * Builds the section header view for a position. The layout choice here must match the ids
   * returned by getHeaderId for the same position.
   */
  public View getHeaderView(int position, View paramView, ViewGroup parent)
  {
    HeaderHolder localHeaderHolder;
    if (paramView == null)
    {
      localHeaderHolder = new HeaderHolder();
      paramView = this.inflater.inflate(R.layout.standing_fixture_header, parent, false);
      localHeaderHolder.headerText = paramView.findViewById(R.id.standing_fixture_header_text);
      localHeaderHolder.titleLayout = paramView.findViewById(R.id.standing_fixture_header_title);
      localHeaderHolder.pointsLayout = paramView.findViewById(R.id.standing_fixture_header_points);
      localHeaderHolder.pointsFormLayout = paramView.findViewById(R.id.standing_fixture_header_points_form);
      paramView.setTag(localHeaderHolder);
    }
    else
    {
      localHeaderHolder = (HeaderHolder)paramView.getTag();
    }
    // Standings and stages share one header, showing the column titles for points or for form but
    // no title text.
    if (position < this.standingRows.size() + this.stageRows.size())
    {
      localHeaderHolder.titleLayout.setVisibility(View.GONE);
      if (this.formMode)
      {
        localHeaderHolder.pointsLayout.setVisibility(View.GONE);
        localHeaderHolder.pointsFormLayout.setVisibility(View.VISIBLE);
      } 
      else
      {
        localHeaderHolder.pointsFormLayout.setVisibility(View.GONE);
        localHeaderHolder.pointsLayout.setVisibility(View.VISIBLE);
      }

      return paramView;
    }
    // The offset from the start of the fixtures section is compared with the fixtures size.
    // Anything past that offset falls into results.
    if (position - this.standingRows.size() - this.stageRows.size() < this.fixtures.size())
    {
      localHeaderHolder.titleLayout.setVisibility(View.VISIBLE);
      localHeaderHolder.pointsLayout.setVisibility(View.GONE);
      localHeaderHolder.pointsFormLayout.setVisibility(View.GONE);
      localHeaderHolder.headerText.setText(this.context.getString(R.string.fixture));
      
    } 
    else
    {
      localHeaderHolder.titleLayout.setVisibility(View.VISIBLE);
      localHeaderHolder.pointsLayout.setVisibility(View.GONE);
      localHeaderHolder.pointsFormLayout.setVisibility(View.GONE);
      localHeaderHolder.headerText.setText(this.context.getString(R.string.results));
    }
      return paramView;
  }
  
  /**
   * The total covers all four sections. With formMode on, the last two are empty.
   */
  public int getCount()
  {
    return this.standingRows.size() + this.stageRows.size() + this.results.size() + this.fixtures.size();
  }
  
  /**
   * Positions past the end of results throw from List.get.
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
   * The id is just the position, so ids are not stable when the lists change.
   */
  public long getItemId(int position)
  {
    return position;
  }
  
  public View getView(int position, View paramView, ViewGroup parent)
  {
    FixtureRowHolder fixtureRowHolder;
    
    if (paramView == null)
    {
      fixtureRowHolder = new FixtureRowHolder();
      paramView = this.inflater.inflate(R.layout.standing_fixture_row, parent, false);
      fixtureRowHolder.rowLayout = paramView.findViewById(R.id.standing_fixture_row_layout);
      fixtureRowHolder.pointLayout = paramView.findViewById(R.id.standing_fixture_row_point);
      fixtureRowHolder.pointFormLayout = paramView.findViewById(R.id.standing_fixture_row_point_form);
      fixtureRowHolder.stageRowLayout = paramView.findViewById(R.id.standing_fixture_stage_row);
      fixtureRowHolder.fixtureLayout = paramView.findViewById(R.id.standing_fixture_row_fixture);
      fixtureRowHolder.statusColor = paramView.findViewById(R.id.standing_point_status_color);
      fixtureRowHolder.rankText = paramView.findViewById(R.id.standing_point_row_rank);
      fixtureRowHolder.teamText = paramView.findViewById(R.id.standing_point_row_team);
      fixtureRowHolder.playedText = paramView.findViewById(R.id.standing_point_row_played);
      fixtureRowHolder.winText = paramView.findViewById(R.id.standing_point_row_win);
      fixtureRowHolder.drawText = paramView.findViewById(R.id.standing_point_row_draw);
      fixtureRowHolder.lostText = paramView.findViewById(R.id.standing_point_row_lost);
      fixtureRowHolder.goalsForText = paramView.findViewById(R.id.standing_point_row_gf);
      fixtureRowHolder.goalsAgainstText = paramView.findViewById(R.id.standing_point_row_ga);
      fixtureRowHolder.goalDifferenceText = paramView.findViewById(R.id.standing_point_row_gd);
      fixtureRowHolder.pointText = paramView.findViewById(R.id.standing_point_row_point);
      fixtureRowHolder.dateText = paramView.findViewById(R.id.standing_fixture_row_date);
      fixtureRowHolder.homeText = paramView.findViewById(R.id.standing_fixture_row_home);
      fixtureRowHolder.scoreText = paramView.findViewById(R.id.standing_fixture_row_score);
      fixtureRowHolder.awayText = paramView.findViewById(R.id.standing_fixture_row_away);
      fixtureRowHolder.stageIcon = paramView.findViewById(R.id.standing_fixture_header_icon);
      fixtureRowHolder.stageText = paramView.findViewById(R.id.standing_fixture_header_text);
      fixtureRowHolder.statusColorForm = paramView.findViewById(R.id.standing_point_status_color_form);
      fixtureRowHolder.rankFormText = paramView.findViewById(R.id.standing_point_row_rank_form);
      fixtureRowHolder.teamFormText = paramView.findViewById(R.id.standing_point_row_team_form);
      fixtureRowHolder.playedFormText = paramView.findViewById(R.id.standing_point_row_played_form);
      fixtureRowHolder.pointFormText = paramView.findViewById(R.id.standing_point_row_point_form);
      fixtureRowHolder.formBackground1 = paramView.findViewById(R.id.standing_point_row_form_background_1);
      fixtureRowHolder.formText1 = paramView.findViewById(R.id.standing_point_row_form_text_1);
      fixtureRowHolder.formBackground2 = paramView.findViewById(R.id.standing_point_row_form_background_2);
      fixtureRowHolder.formText2 = paramView.findViewById(R.id.standing_point_row_form_text_2);
      fixtureRowHolder.formBackground3 = paramView.findViewById(R.id.standing_point_row_form_background_3);
      fixtureRowHolder.formText3 = paramView.findViewById(R.id.standing_point_row_form_text_3);
      fixtureRowHolder.formBackground4 = paramView.findViewById(R.id.standing_point_row_form_background_4);
      fixtureRowHolder.formText4 = paramView.findViewById(R.id.standing_point_row_form_text_4);
      fixtureRowHolder.formBackground5 = paramView.findViewById(R.id.standing_point_row_form_background_5);
      fixtureRowHolder.formText5 = paramView.findViewById(R.id.standing_point_row_form_text_5);
      paramView.setTag(fixtureRowHolder);
    }
    else
    {
      fixtureRowHolder = (FixtureRowHolder)paramView.getTag();
    }
    // Every row part is hidden first, because a recycled view may still show the layout of another
    // section.
    fixtureRowHolder.pointLayout.setVisibility(View.GONE);
    fixtureRowHolder.pointFormLayout.setVisibility(View.GONE);
    fixtureRowHolder.stageRowLayout.setVisibility(View.GONE);
    fixtureRowHolder.fixtureLayout.setVisibility(View.GONE);
    if (position < this.standingRows.size())
    {
      final TeamPointAndForm r = this.standingRows.get(position);
      if (this.formMode)
      {
        fixtureRowHolder.pointFormLayout.setVisibility(View.VISIBLE);
        fixtureRowHolder.statusColorForm.setBackgroundResource(r.getGroupBackground());
        fixtureRowHolder.rankFormText.setText(r.getRank());
        fixtureRowHolder.teamFormText.setText(r.getTeamName());
        fixtureRowHolder.pointFormText.setText(r.getPoints());
        fixtureRowHolder.playedFormText.setText(r.getStatO());
        bindFormResult(r.getR1(), fixtureRowHolder.formBackground1, fixtureRowHolder.formText1);
        bindFormResult(r.getR2(), fixtureRowHolder.formBackground2, fixtureRowHolder.formText2);
        bindFormResult(r.getR3(), fixtureRowHolder.formBackground3, fixtureRowHolder.formText3);
        bindFormResult(r.getR4(), fixtureRowHolder.formBackground4, fixtureRowHolder.formText4);
        bindFormResult(r.getR5(), fixtureRowHolder.formBackground5, fixtureRowHolder.formText5);
      }
      else
      {
        fixtureRowHolder.pointLayout.setVisibility(View.VISIBLE);
        fixtureRowHolder.statusColor.setBackgroundResource(r.getGroupBackground());
        fixtureRowHolder.rankText.setText(r.getRank());

        // Bold marks teams in highlightedTeamIds. The else branch is needed so a recycled row does
        // not stay bold. Form rows never set the typeface, so they can keep bold from a recycled
        // view.
        if (r.getTeamId() != null && highlightedTeamIds != null &&  this.highlightedTeamIds.contains(r.getTeamId())) {
          fixtureRowHolder.teamText.setTypeface(null, Typeface.BOLD);
        }else {
          fixtureRowHolder.teamText.setTypeface(null, Typeface.NORMAL);
        }
        fixtureRowHolder.teamText.setText(r.getTeamName());
        fixtureRowHolder.playedText.setText(r.getStatO());
        fixtureRowHolder.winText.setText(r.getStatG());
        fixtureRowHolder.drawText.setText(r.getStatB());
        fixtureRowHolder.lostText.setText(r.getStatM());
        fixtureRowHolder.goalsForText.setText(r.getStatA());
        fixtureRowHolder.goalsAgainstText.setText(r.getStatY());
        fixtureRowHolder.goalDifferenceText.setText(r.getAverage());
        fixtureRowHolder.pointText.setText(r.getPoints());
      }

      // Row stripes use the index within the standings, so the first row (index 0) gets the green
      // shade.
      if (position % 2 != 0) {
        fixtureRowHolder.rowLayout.setBackgroundColor(paramView.getResources().getColor(R.color.white));
      }else {
        fixtureRowHolder.rowLayout.setBackgroundColor(paramView.getResources().getColor(R.color.lighterGreenPointTableColor));
      }
      // A new listener is set on each bind. Tapping opens team detail with the team id, name and
      // season.
      fixtureRowHolder.rowLayout.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View parent)
        {
          Bundle localBundle = new Bundle();
          localBundle.putString("teamId", r.getTeamId());
          localBundle.putString("teamName", r.getTeamName());
          localBundle.putParcelable("season", StandingsFixturesAdapter.this.season);
          Intent localIntent = new Intent(StandingsFixturesAdapter.this.context, StandingsTeamDetailActivity.class);
          localIntent.putExtras(localBundle);
          safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(StandingsFixturesAdapter.this.context, localIntent);
        }
      });
      return paramView;
    }
    
    position -= this.standingRows.size();
    if (position < this.stageRows.size())
    {
      final Status stage = this.stageRows.get(position);
      fixtureRowHolder.stageRowLayout.setVisibility(View.VISIBLE);
      fixtureRowHolder.stageIcon.setBackgroundResource(stage.getBackgroundDrawable());
      fixtureRowHolder.stageText.setText(stage.getStatusName());
      fixtureRowHolder.rowLayout.setBackgroundColor(paramView.getResources().getColor(R.color.white));
      // An empty listener replaces the one left from a recycled row, so tapping a stage row does
      // nothing.
      fixtureRowHolder.rowLayout.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View paramAnonymousView) {}
      });
      
      return paramView;
    }
    
    position -= this.stageRows.size();
    // Mode 0 is an upcoming fixture, shown as "vs". Mode 1 is a result, shown with its score.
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
    if (mode != 0) fixtureRowHolder.scoreText.setText(fixture.getHomeTeamScore() + " - " + fixture.getAwayTeamScore());
    else fixtureRowHolder.scoreText.setText("vs");

    // Here position counts from the first fixture, so striping restarts at the fixtures section.
    // It does not restart at results.
    if (position % 2 != 0)
    {
      fixtureRowHolder.rowLayout.setBackgroundColor(paramView.getResources().getColor(R.color.white));
    }
    else
    {
      fixtureRowHolder.rowLayout.setBackgroundColor(paramView.getResources().getColor(R.color.lighterGreenPointTableColor));
    }
    fixtureRowHolder.rowLayout.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View paramAnonymousView)
      {
        Bundle localBundle = new Bundle();
        localBundle.putSerializable("matchId", fixture.getMatchId());
        Intent localIntent = new Intent(context, MatchDetailActivity.class);
        localIntent.putExtras(localBundle);
        safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(context, localIntent);
      }
    });
    return paramView;
  }
  
  // Header id: 0 for standings and stages, 1 for fixtures, 2 for results
  public long getHeaderId(int paramInt)
  {
    if (paramInt < this.standingRows.size() + this.stageRows.size()) {
      return 0L;
    }
    if (paramInt - this.standingRows.size() - this.stageRows.size() < this.fixtures.size()) {
      return 1L;
    }
    return 2L;
  }

  /**
   * Wraps Context.startActivity with a log line. A null intent is skipped, not passed on.
   */
  static void safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(Context context, Intent intent) {
    Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
    if (intent == null) {
      return;
    }
     context.startActivity(intent);
  }

  /**
   * View-holder cached in the row view's tag, so findViewById runs only once per inflated row.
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
   * View-holder for header views, cached the same way.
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
