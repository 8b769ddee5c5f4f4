/*
 * Builds the pages of a view pager for a league table, one page per title resource. Each page is a
 * list view whose rows come from the general, home or away ranking list of the response, chosen by
 * page position. The list is wrapped in a title header and a footer that lists the league's
 * upcoming fixtures and past results. tabType decides whether rows use RankingTableAdapter or
 * StandingsAdapter, and both get the same ranking list and row listener. Team clicks go to the row
 * listener, and fixture or result clicks go to the URL listener with the match id.
 */
package app.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.company.galvanex.R;

import app.api.response.PointAndFormResponse;
import app.galvanex.callbacks.TextResultListener;
import app.galvanex.callbacks.UrlListener;
import app.match.model.League;
import app.match.model.Match;
import app.match.model.PointAndForm;
import app.util.DateUtils;

import java.util.ArrayList;

public class RankingPagerAdapter extends PagerAdapter {

    public final PointAndFormResponse rankingData;
    /**
     * Page count and page titles come from this array of string resource ids; positions 0, 1 and 2
     * map to the general, home and away rankings, so a fourth title would get a page with no
     * table.
     */
    public final int[] titles;
    public final LayoutInflater inflater;
    public final Context context;
    /**
     * Passed to the row adapters, which call it with a team id when a row is tapped.
     */
    public final TextResultListener rowListener;
    /**
     * When null, fillFixtureSections leaves the footer exactly as inflated.
     */
    public final League fixtureGroup;
    public final UrlListener fixtureClickListener;
    /**
     * 0 selects RankingTableAdapter; every other value selects StandingsAdapter.
     */
    public final int tabType;

    public RankingPagerAdapter(Context context, int[] titles, PointAndFormResponse rankingData, League league, int type,
                               TextResultListener rowListener, UrlListener urlListener) {
        // This inflater, built from the adapter's context, is used for the fixture rows in
        // fillFixtureSections; instantiateItem makes its own from the container's context.
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        this.rowListener = rowListener;
        this.fixtureGroup = league;
        this.tabType = type;
        this.rankingData = rankingData;
        this.titles = titles;
        this.fixtureClickListener = urlListener;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return context.getString(titles[position]);
    }

    @SuppressLint("InflateParams")
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // This local inflater shadows the field and takes the container's context, while strings,
        // colours and the row adapters still use the adapter's context.
        LayoutInflater inflater = (LayoutInflater) container.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Pager view
        View view = inflater.inflate(R.layout.ranking_tabvle_pager_item, null);
        // Ranking table list view's title
        View titleView = inflater.inflate(R.layout.ranking_table_title_item, null);
        // Fixture and past result for a league (footer of ranking list)
        View footerView = inflater.inflate(R.layout.ranking_table_footer, null);
        // The footer is built for every page but is attached only when the chosen ranking list has
        // entries.
        fillFixtureSections(footerView);
        // Ranking table list view
        ListView rankingTableListView = view.findViewById(R.id.rankingTableListview);
        // If rankingData is null or the chosen list is null or empty, the page is still added,
        // with an empty list view and no header or footer.
        if (rankingData != null) {
            ArrayList<PointAndForm> rankings = null;
            switch (position) {
                case 0:
                    rankings = rankingData.getPointAndFormGeneral();
                    break;
                case 1:
                    rankings = rankingData.getPointAndFormHome();
                    break;
                case 2:
                    rankings = rankingData.getPointAndFormAway();
                    break;
            }
            if (rankings != null && rankings.size() > 0) {
                if (tabType == 0) {
                    RankingTableAdapter rankingTableAdapter = new RankingTableAdapter(context, rankings, rowListener);
                    // Header and footer are added before setAdapter; ListView before API 19 throws
                    // if a header is added after the adapter is set. Each page inflates its own
                    // title and footer views because a view can have only one parent.
                    rankingTableListView.addHeaderView(titleView);
                    rankingTableListView.addFooterView(footerView);
                    rankingTableListView.setAdapter(rankingTableAdapter);
                } else {
                    StandingsAdapter standingsAdapter = new StandingsAdapter(context, rankings, rowListener);
                    rankingTableListView.addHeaderView(titleView);
                    rankingTableListView.addFooterView(footerView);
                    rankingTableListView.setAdapter(standingsAdapter);
                }
            }
        }

        // Index 0 puts the new page first among the container's children; the pager places pages
        // itself, and isViewFromObject matches the returned view to its page.
        container.addView(view, 0);
        return view;
    }

    /**
     * For each of the league's two match lists, inflates one fixture_row per match into the
     * footer's container, or hides that container and its header when the list is null or empty.
     * Rows alternate between two greys by index, so row 0 is dark and row 1 light.
     */
    public final void fillFixtureSections(View footerView) {
        if (fixtureGroup != null) {
            LinearLayout fixtureContainer = footerView.findViewById(R.id.fixtureContainer);
            if (fixtureGroup.getArrNextTenMatch() != null && fixtureGroup.getArrNextTenMatch().size() > 0) {
                RelativeLayout fixtureHeaderView = footerView.findViewById(R.id.fixtureHeader);
                TextView titleTV = fixtureHeaderView.findViewById(R.id.leagueTitleTV);
                ImageView leagueImg = fixtureHeaderView.findViewById(R.id.leagueImg);
                // The header layout is shared with league headers, so its league image is hidden
                // and its title replaced with the fixture label.
                leagueImg.setVisibility(View.GONE);
                titleTV.setText(context.getString(R.string.fixture));
                for (int i = 0; i < fixtureGroup.getArrNextTenMatch().size(); i++) {
                    View matchRowView = inflater.inflate(R.layout.fixture_row, null);
                    LinearLayout fixtureItemLL = matchRowView.findViewById(R.id.fixtureItemLL);
                    Match match = fixtureGroup.getArrNextTenMatch().get(i);
                    // A null match still gets an inflated, striped, empty row, so the stripe
                    // pattern stays in step with the index.
                    if (match != null) {
                        if (match.getMatchDateTime() != null) {
                            TextView timeTV = matchRowView.findViewById(R.id.timeTV);
                            timeTV.setText(DateUtils.formatDateTime(fixtureGroup.getArrNextTenMatch().get(i).getMatchDateTime()));
                        }
                        if (match.getTeamHomeName() != null) {
                            TextView homeTeamTV = matchRowView.findViewById(R.id.homeTeamTV);
                            homeTeamTV.setText(fixtureGroup.getArrNextTenMatch().get(i).getTeamHomeName());
                        }
                        if (match.getTeamAwayName() != null) {
                            TextView awayTeamTV = matchRowView.findViewById(R.id.awayTeamTV);
                            awayTeamTV.setText(fixtureGroup.getArrNextTenMatch().get(i).getTeamAwayName());
                        }
                        TextView resultTV = matchRowView.findViewById(R.id.resultTV);
                        // Upcoming matches carry no score, so the result column always shows "vs".
                        resultTV.setText("vs");
                        // Each iteration declares its own match, so each row's lambda captures its
                        // own match; the listener and the match id are checked at click time, not
                        // when the row is built.
                        matchRowView.setOnClickListener(view -> {
                            if (fixtureClickListener != null && match.getMatchId() != null) {
                                fixtureClickListener.onMatchClicked(match.getMatchId());
                            }
                        });
                    }
                    // Parity of the index alone sets the stripe: i = 3 is odd, so that row gets
                    // teamsGrayColor.
                    if (i % 2 == 0) {
                        fixtureItemLL.setBackgroundColor(context.getResources().getColor(R.color.rankingDarkGrayColor));
                    } else {
                        fixtureItemLL.setBackgroundColor(context.getResources().getColor(R.color.teamsGrayColor));
                    }
                    fixtureContainer.addView(matchRowView);
                }
            } else {
                fixtureContainer.setVisibility(View.GONE);
                View fixtureHeaderView = footerView.findViewById(R.id.fixtureHeader);
                fixtureHeaderView.setVisibility(View.GONE);
            }
            LinearLayout pastResultContainer = footerView.findViewById(R.id.pastMatchContainer);
            // Same structure as the fixture section, but the result column shows the score instead
            // of "vs".
            if (fixtureGroup.getArrLastTenResult() != null && fixtureGroup.getArrLastTenResult().size() > 0) {
                RelativeLayout pastMatchHeaderView = footerView.findViewById(R.id.pastMatchHeader);
                TextView titleTV = pastMatchHeaderView.findViewById(R.id.leagueTitleTV);
                ImageView leagueImg = pastMatchHeaderView.findViewById(R.id.leagueImg);
                leagueImg.setVisibility(View.GONE);
                titleTV.setText(context.getString(R.string.results));
                for (int i = 0; i < fixtureGroup.getArrLastTenResult().size(); i++) {
                    View matchRowView = inflater.inflate(R.layout.fixture_row, null);
                    LinearLayout fixtureItemLL = matchRowView.findViewById(R.id.fixtureItemLL);
                    Match match = fixtureGroup.getArrLastTenResult().get(i);
                    if (match != null) {
                        if (match.getMatchDateTime() != null) {
                            TextView timeTV = matchRowView.findViewById(R.id.timeTV);
                            timeTV.setText(DateUtils.formatDateTime(fixtureGroup.getArrLastTenResult().get(i).getMatchDateTime()));
                        }
                        if (match.getTeamHomeName() != null) {
                            TextView homeTeamTV = matchRowView.findViewById(R.id.homeTeamTV);
                            homeTeamTV.setText(fixtureGroup.getArrLastTenResult().get(i).getTeamHomeName());
                        }
                        if (match.getTeamAwayName() != null) {
                            TextView awayTeamTV = matchRowView.findViewById(R.id.awayTeamTV);
                            awayTeamTV.setText(fixtureGroup.getArrLastTenResult().get(i).getTeamAwayName());
                        }
                        // The score text is built only when both scores are non-null, for example
                        // 2 and 1 give "2 - 1"; otherwise the column keeps the text from the
                        // layout.
                        if (match.getTeamHomeScore() != null && match.getTeamAwayScore() != null) {
                            TextView resultTV = matchRowView.findViewById(R.id.resultTV);
                            resultTV.setText(match.getTeamHomeScore() + " - " + match.getTeamAwayScore());
                        }
                        matchRowView.setOnClickListener(view -> {
                            if (fixtureClickListener != null && match.getMatchId() != null) {
                                fixtureClickListener.onMatchClicked(match.getMatchId());
                            }
                        });
                    }
                    if (i % 2 == 0) {
                        fixtureItemLL.setBackgroundColor(context.getResources().getColor(R.color.rankingDarkGrayColor));
                    } else {
                        fixtureItemLL.setBackgroundColor(context.getResources().getColor(R.color.teamsGrayColor));
                    }
                    pastResultContainer.addView(matchRowView);
                }
            } else {
                pastResultContainer.setVisibility(View.GONE);
                View pastMatchHeaderView = footerView.findViewById(R.id.pastMatchHeader);
                pastMatchHeaderView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page objects are the views themselves, so an identity comparison is enough.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the page when the pager drops it; the next instantiateItem call for that
        // position inflates a fresh page, header, footer and row adapter.
        container.removeView((View) object);
    }
}
