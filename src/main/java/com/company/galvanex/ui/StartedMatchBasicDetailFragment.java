/*
 * Shows the details of a match that has started: the event list, then, in a footer under that
 * list, the fan vote percentages and either the two lineups or basketball quarter scores.
 * onCreateView binds the views and reads the match from the arguments. It then sends two requests:
 * one for the match detail and one for the survey. The detail response fills the events, groups
 * the players and lays out the lineup or quarter section, then sets loaded. The survey response
 * fills the three vote bars and their counts.
 */
package com.company.galvanex.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.company.galvanex.GalvaNexApplication;
import com.company.galvanex.R;
import com.company.galvanex.customcomponent.AnimatedExpandableView;
import com.company.galvanex.ui.base.BaseFragment;

import app.ui.adapter.MatchEventAdapter;
import app.galvanex.callbacks.Initializable;
import app.match.model.GeneralMatchInfo;
import app.match.model.Match;
import app.match.model.MatchEvent;
import app.match.model.Player;
import app.api.request.GetMatchDetailRequest;
import app.api.request.SurveyVoteRequest;
import app.api.response.BaseResponse;
import app.api.response.MatchDetailResponse;
import app.api.response.SurveyResponse;
import app.form.filter.SportType;
import app.dialog.DialogUtils;
import app.galvanex.network.ApiEndpoint;
import app.galvanex.network.ErrorHandler;
import app.network.request.GalvaNexRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Class used to for started match basic detail (events, lineup, ratings)
 */
public class StartedMatchBasicDetailFragment extends BaseFragment implements Initializable {

    /**
     * Used as the tag returned by getRequestTag.
     */
    public static final String TAG = "GalvaNex" + StartedMatchBasicDetailFragment.class.getSimpleName();
    public Match match;
    public LayoutInflater inflater;
    public AnimatedExpandableView homeRateView;
    public AnimatedExpandableView drawRateView;
    public AnimatedExpandableView awayRateView;
    public TextView homeWinRateText;
    public TextView awayWinRateText;
    public TextView drawRateText;
    public LinearLayout playersContainer;
    public LinearLayout ratingContainer;
    public LinearLayout basketResultsContainer;
    public ListView eventsListView;
    /**
     * Replaced on each setEventsAdapter call; it is never left null once a detail response has
     * been handled, because even an empty event list gets an adapter.
     */
    public MatchEventAdapter eventsAdapter;
    /**
     * Set only after a match detail response has been handled; drives isReady().
     */
    public boolean loaded;

    /**
     * @param match The match which will be used for getting basic details
     * @return The instance of fragment
     */
    public static BaseFragment newInstance(Match match) {
        // The match goes in as a parcelable under "match"; onCreateView reads it back under the
        // same key before any request is built.
        StartedMatchBasicDetailFragment startedMatchBasicDetailFragment = new StartedMatchBasicDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("match", match);
        startedMatchBasicDetailFragment.setArguments(bundle);
        return startedMatchBasicDetailFragment;
    }

    /**
     * Group the players by team and if they are in subs or in team
     *
     * @param players The match players
     * @return The players grouped by team
     */
    public final GeneralMatchInfo groupPlayers(List<Player> players) {
        // All four lists start empty, so callers can add to them and check their sizes without
        // null checks. For example, a player with team id "1" and eleven "0" lands in the home
        // subs. Any team id other than "1" counts as away, and any eleven value other than "1"
        // counts as a sub.
        GeneralMatchInfo generalMatchInfo = new GeneralMatchInfo();
        generalMatchInfo.setAwayFirst11(new ArrayList<Player>());
        generalMatchInfo.setAwaySubs(new ArrayList<Player>());
        generalMatchInfo.setHomeFirst11(new ArrayList<Player>());
        generalMatchInfo.setHomeSubs(new ArrayList<Player>());
        for (Player player : players) {
            if (player.getTeamId().equals("1")) {
                if (player.getEleven().equals("1")) {
                    generalMatchInfo.getHomeFirst11().add(player);
                } else {
                    generalMatchInfo.getHomeSubs().add(player);
                }
            } else {
                if (player.getEleven().equals("1")) {
                    generalMatchInfo.getAwayFirst11().add(player);
                } else {
                    generalMatchInfo.getAwaySubs().add(player);
                }
            }
        }
        return generalMatchInfo;
    }

    /**
     * Set the percentages from the survey. If all the votes are 0, the total is taken as 1
     * to avoid a division by zero.
     *
     * @param home The home win
     * @param draw The draw percent
     * @param away The away win
     * @param height The parent view height
     */
    @SuppressLint("ResourceAsColor")
    public final void setPercentages(int home, int draw, int away, int height) {
        // The tags "1", "0" and "2" follow the vote numbering that showRatings uses: vote1 is a
        // home win, vote0 a draw and vote2 an away win.
        homeRateView.setPercentTextColor(R.color.lightGreenColor);
        drawRateView.setPercentTextColor(R.color.statsYellowColor);
        awayRateView.setPercentTextColor(R.color.lightGreenColor);

        homeRateView.setTag("1");
        drawRateView.setTag("0");
        awayRateView.setTag("2");

        homeRateView.setMaxPercent(100);
        drawRateView.setMaxPercent(100);
        awayRateView.setMaxPercent(100);

        // Integer division truncates, so the three bars need not sum to 100. For example, votes 1,
        // 1, 1 give 33, 33 and 33. With all votes at 0 the total becomes 1 and each bar shows 0.
        int total = home + draw + away;
        if (total == 0) {
            total = 1;
        }

        homeRateView.setPercent(home * 100 / total);
        drawRateView.setPercent(draw * 100 / total);
        awayRateView.setPercent(away * 100 / total);

        homeRateView.setParentHeight(height);
        drawRateView.setParentHeight(height);
        awayRateView.setParentHeight(height);

    }

    /**
     * Load match detail.
     * @param matchId The match id
     */
    public final void loadMatchDetail(String matchId) {
        // The response goes to matchDetailListener and failures go to RequestErrorListener. The
        // request is tagged with this fragment's request tag.
        GetMatchDetailRequest matchDetailRequest = new GetMatchDetailRequest(getUserId(), matchId);
        GalvaNexRequest<MatchDetailResponse> request = new GalvaNexRequest<MatchDetailResponse>(ApiEndpoint.GETMATCHDETAIL, matchDetailRequest,
                MatchDetailResponse.class, matchDetailListener, new RequestErrorListener(getActivity()));
        addToRequestQueue(request);
    }

    /**
     * Show the match results
     */
    public final void showBasketballResults() {

        // Each quarter row is built only when both teams' scores for that quarter are non-empty.
        // Rows after the first show the running total up to that quarter plus that quarter's own
        // score in brackets.
        View view;
        if (!TextUtils.isEmpty(match.getQ1t1()) &&
                !TextUtils.isEmpty(match.getQ1t2())) {
            view = inflater.inflate(R.layout.layout_finished_basket_match_detail_result, null);
            TextView basketResultTextview = view.findViewById(R.id.basketResultTextView);
            basketResultTextview.setText(getString(R.string.basketQ1Result, match.getQ1t1() + "-" + match.getQ1t2(), ""));
            basketResultsContainer.addView(view);

        }
        if (!TextUtils.isEmpty(match.getQ2t1()) &&
                !TextUtils.isEmpty(match.getQ2t2())) {
            view = inflater.inflate(R.layout.layout_finished_basket_match_detail_result, null);
            TextView basketResultTextview = view.findViewById(R.id.basketResultTextView);
            // For example, Q1 20-18 and Q2 25-22 give a running total of 45-40 followed by
            // "(25-22)". The closing bracket is appended after getString returns, not passed as
            // part of the format argument.
            basketResultTextview.setText(getString(R.string.basketQ2Result, Integer.parseInt(match.getQ1t1()) + Integer.parseInt(match.getQ2t1()) + "-" + (Integer.parseInt(match.getQ1t2()) + Integer.parseInt(match.getQ2t2())), "(" + match.getQ2t1() + "-" + match.getQ2t2()) + ")");
            basketResultsContainer.addView(view);

        }
        if (!TextUtils.isEmpty(match.getQ3t1()) &&
                !TextUtils.isEmpty(match.getQ3t2())) {
            view = inflater.inflate(R.layout.layout_finished_basket_match_detail_result, null);
            TextView basketResultTextview = view.findViewById(R.id.basketResultTextView);
            basketResultTextview.setText(getString(R.string.basketQ3Result, Integer.parseInt(match.getQ1t1()) + Integer.parseInt(match.getQ2t1()) + Integer.parseInt(match.getQ3t1()) + "-" + (Integer.parseInt(match.getQ1t2()) + Integer.parseInt(match.getQ2t2()) + Integer.parseInt(match.getQ3t2())), "(" + match.getQ3t1() + "-" + match.getQ3t2()) + ")");
            basketResultsContainer.addView(view);
        }
        if (!TextUtils.isEmpty(match.getQ4t1()) && !TextUtils.isEmpty(match.getQ4t2())) {
            view = inflater.inflate(R.layout.layout_finished_basket_match_detail_result, null);
            TextView basketResultTextview = view.findViewById(R.id.basketResultTextView);
            basketResultTextview.setText(getString(R.string.basketQ4Result, Integer.parseInt(match.getQ1t1()) + Integer.parseInt(match.getQ2t1()) + Integer.parseInt(match.getQ3t1()) + Integer.parseInt(match.getQ4t1()) + "-" + (Integer.parseInt(match.getQ1t2()) + Integer.parseInt(match.getQ2t2()) + Integer.parseInt(match.getQ3t2()) + Integer.parseInt(match.getQ4t2())), "(" + match.getQ4t1() + "-" + match.getQ4t2()) + ")");
            basketResultsContainer.addView(view);
        }

    }

    /**
     * Initialize the events listview
     * @param events the match events
     */
    public final void setEventsAdapter(ArrayList<MatchEvent> events) {
        // With null or no events the list gets an empty adapter: the rating and lineup footer is
        // attached to this list and shows only once the list has an adapter.
        if (events != null && events.size() > 0) {
            // The list is made visible only when there are events.
            eventsAdapter = new MatchEventAdapter(getActivity(), events);
            eventsListView.setAdapter(eventsAdapter);
            eventsListView.setVisibility(View.VISIBLE);
        } else {
            eventsListView.setAdapter(eventsAdapter = new MatchEventAdapter(getActivity(), new ArrayList<MatchEvent>()));
        }
    }

    /**
     * Populate on the screen the players that are in team or in subs
     * @param generalMatchInfo The game information
     */
    public final void showPlayers(GeneralMatchInfo generalMatchInfo) {
        View view;
        int max;
        // The subs are appended to the starting-eleven lists themselves, so index 0 to 10 holds
        // the starters and index 11 onward holds the subs. updateLineupLayout calls this only when
        // both first elevens hold exactly 11 players.
        ArrayList<Player> homePlayers = generalMatchInfo.getHomeFirst11();
        ArrayList<Player> awayPlayers = generalMatchInfo.getAwayFirst11();
        homePlayers.addAll(generalMatchInfo.getHomeSubs());
        awayPlayers.addAll(generalMatchInfo.getAwaySubs());
        // Pass 0 adds the team-name header and 11 rows of starters; pass 1 adds a "subs" header
        // and the sub rows.
        for (int i = 0; i < 2; i++) {
            view = inflater.inflate(R.layout.match_player_header, null);
            TextView homeName = view.findViewById(R.id.teamHomeNameTV);
            TextView awayName = view.findViewById(R.id.teamAwayNameTV);
            if (i == 0) {
                max = 11;
                homeName.setText(match.getTeamHomeName());
                awayName.setText(match.getTeamAwayName());
            } else {
                // The number of sub rows is the larger of the two teams' sub counts. For example,
                // 16 home players and 14 away players give 5 rows; the away cells in the last two
                // rows are left blank. If both teams have no subs, max is 0 and only the header is
                // added.
                max = homePlayers.size() - 11;
                int maxAway = awayPlayers.size() - 11;
                homeName.setText(getString(R.string.subs));
                awayName.setText(getString(R.string.subs));
                max = Math.max(max, maxAway);
            }

            view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            playersContainer.addView(view);

            for (int j = 0; j < max; j++) {
                int index = i == 1 ? j + 11 : j;
                view = inflater.inflate(R.layout.match_player_list_item, null);
                TextView homeNumber = view.findViewById(R.id.playerHomeNumberTV);
                TextView homePlayerName = view.findViewById(R.id.playerHomeNameTV);
                TextView awayNumber = view.findViewById(R.id.playerAwayNumberTV);
                TextView awayPlayerName = view.findViewById(R.id.playerAwayNameTV);
                // A team with fewer players than the row index gets empty text in that row, so the
                // rows stay aligned across both columns.
                if (homePlayers.size() > index) {
                    homePlayerName.setText(homePlayers.get(index).getPlayerName());
                    homeNumber.setText(homePlayers.get(index).getPlayerNumber());
                } else {
                    homePlayerName.setText("");
                    homeNumber.setText("");
                }
                if (awayPlayers.size() > index) {
                    awayPlayerName.setText(awayPlayers.get(index).getPlayerName());
                    awayNumber.setText(awayPlayers.get(index).getPlayerNumber());
                } else {
                    awayPlayerName.setText("");
                    awayNumber.setText("");
                }
                view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                playersContainer.addView(view);
            }
        }
    }

    /**
     * Show players or basketball results, or resize the rating view
     * @param generalMatchInfo The game information
     */
    public final void updateLineupLayout(GeneralMatchInfo generalMatchInfo) {
        // Basketball shows quarter scores instead of lineups, and the rating container keeps its
        // layout size.
        if (match.getSportType() == SportType.BASKETBALL) {
            basketResultsContainer.setVisibility(View.VISIBLE);
            showBasketballResults();
        } else {
            // Lineups are drawn only when both starting elevens are complete. In that case the
            // rating container gets its fixed dimension height, leaving room for the player rows
            // below it in the footer.
            if (generalMatchInfo.getHomeFirst11() != null &&
                    generalMatchInfo.getHomeFirst11().size() == 11 &&
                    generalMatchInfo.getAwayFirst11() != null &&
                    generalMatchInfo.getAwayFirst11().size() == 11) {

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        (int) getActivity().getResources().getDimension(R.dimen.match_detail_rating_layout_height));
                ratingContainer.setLayoutParams(layoutParams);
                showPlayers(generalMatchInfo);
            } else {

                // Without full lineups the rating container takes a share of the screen height
                // instead. For example, on a display 1920 pixels tall it becomes 768 pixels high
                // and sits at the bottom centre.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        (int) (GalvaNexApplication.displayMetrics.heightPixels / 2.5f));
                layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                ratingContainer.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Used to display the survey result.
     * @param surveyResponse The survey response
     */
    public final void showRatings(SurveyResponse surveyResponse) {
        // Nothing is shown unless all three vote counts are present.
        if (surveyResponse != null &&
                surveyResponse.getVote0Num() != null &&
                surveyResponse.getVote1Num() != null &&
                surveyResponse.getVote2Num() != null) {
            try {
                // The bar height is based on the screen height; for example, a display 1920 pixels
                // tall gives 800. The argument order maps vote1 to home, vote0 to draw and vote2
                // to away.
                setPercentages(Integer.parseInt(surveyResponse.getVote1Num()),
                        Integer.parseInt(surveyResponse.getVote0Num()),
                        Integer.parseInt(surveyResponse.getVote2Num()),
                        (int) (GalvaNexApplication.displayMetrics.heightPixels / 2.4f));
            } catch (NumberFormatException e) {
                // When a count is not a number, the bars are left unset, but the raw strings below
                // are still written to the text views.
                e.printStackTrace();
            }

            homeWinRateText.setText(surveyResponse.getVote1Num());
            awayWinRateText.setText(surveyResponse.getVote2Num());
            drawRateText.setText(surveyResponse.getVote0Num());
        }
    }

    /**
     * Receives the survey response requested by requestSurvey.
     */
    public final Response.Listener<SurveyResponse> rateListener = new Response.Listener<SurveyResponse>() {
        @Override
        public void onResponse(SurveyResponse surveyResponse) {
            showRatings(surveyResponse);
        }
    };

    /**
     * Request to get the survey result
     */
    public final void requestSurvey() {
        // The vote value is sent as "-1"; the response's vote counts are what this screen uses.
        SurveyVoteRequest surveyRequest = new SurveyVoteRequest(getUserId(), match.getMatchId()
                , "-1");
        GalvaNexRequest<SurveyResponse> request = new GalvaNexRequest<SurveyResponse>(ApiEndpoint.UPDATEMATCHSURVEYFORUSER, surveyRequest,
                SurveyResponse.class, rateListener,
                new RequestErrorListener(getActivity()));
        addToRequestQueue(request);
    }

    public final Response.Listener<MatchDetailResponse> matchDetailListener = new Response.Listener<MatchDetailResponse>() {
        @Override
        public void onResponse(MatchDetailResponse matchDetailResponse) {
            // A null body leaves loaded false, so showing the tab again requests the detail again.
            if (matchDetailResponse == null) return;

            // The events adapter is set before the lineup layout, so the footer that holds the
            // ratings and lineups appears with the list. loaded is set last, only after all three
            // steps have run without throwing.
            setEventsAdapter(matchDetailResponse.getEvents());
            GeneralMatchInfo generalMatchInfo = groupPlayers(matchDetailResponse.getPlayers());
            updateLineupLayout(generalMatchInfo);
            loaded = true;
        }

    };

    /**
     * Extends the shared error handling: it shows the server's detail text in a dialog, and
     * dismisses the dialog after a failed response.
     */
    public class RequestErrorListener extends ErrorHandler {

        public RequestErrorListener(Context context) {
            super(context);
        }

        @Override
        public void handleError(VolleyError volleyError, int responseCode,
                                BaseResponse errorResponse) {

            // The base handling always runs first; the dialog is added only when an error body was
            // parsed.
            super.handleError(volleyError, responseCode, errorResponse);
            if (errorResponse != null) {
                DialogUtils.showError(getActivity(), errorResponse.getDetail());
            }
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            super.onErrorResponse(error);
            dismissDialog();
        }
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initialize() {
        // Both requests depend on match, so this runs only after onCreateView has read the
        // arguments. The two responses can arrive in either order, because they fill separate
        // views.
        loadMatchDetail(match.getMatchId());
        requestSurvey();
    }

    @Override
    public boolean isReady() {
        // Stays false after a survey-only response or a failed detail request.
        return loaded;
    }

    public final void bindViews() {
        // The footer is inflated once and attached to the event list. The rating bars, counts and
        // lineup container all live inside it, while the basketball container comes from the root
        // layout.
        eventsListView = rootView.findViewById(R.id.matchEventsLV);
        View view = inflater.inflate(R.layout.match_rate_footer, null);
        ratingContainer = view.findViewById(R.id.percentLL);
        homeWinRateText = view.findViewById(R.id.homeWinRateTV);
        awayWinRateText = view.findViewById(R.id.awayWinRateTV);
        drawRateText = view.findViewById(R.id.drawRateTV);
        homeRateView = view.findViewById(R.id.homeAnimatedExpandableView);
        awayRateView = view.findViewById(R.id.awayAnimatedExpandableView);
        drawRateView = view.findViewById(R.id.drawAnimatedExpandableView);
        playersContainer = view.findViewById(R.id.playersContainerLL);
        basketResultsContainer = rootView.findViewById(R.id.resultsBasketContainerLL);
        // The footer uses AbsListView layout params because a ListView requires these for its
        // footer views.
        view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        eventsListView.addFooterView(view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.match_event_layout;
    }

    @Override
    public boolean isRefreshable() {
        return false;
    }

    @Override
    public String getScreenName() {
        return "Started Match Detail Fragment";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // bindViews reads rootView and uses the inflater field, so it runs after the base call and
        // after the field is assigned.
        super.onCreateView(inflater, container, savedInstanceState);
        this.inflater = inflater;
        bindViews();
        // match is read after bindViews and before initialize, which builds both requests from it.
        match = getArguments().getParcelable("match");
        // Each new view is empty, so the detail and survey are requested for it even when an
        // earlier view had them.
        initialize();

        return rootView;
    }

    @Override
    public String getRequestTag() {
        return TAG;
    }

    @Override
    public boolean onHomePressed() {
        return false;
    }
}
