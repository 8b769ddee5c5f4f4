/*
 * Shows a match that has not started yet. It requests the match detail and runs a one-second
 * countdown to kick-off. A successful detail response sorts the players into home and away
 * starters and substitutes, then either adds lineup rows below a shortened rating area or, without
 * two full elevens, gives the rating area a height based on the screen. Tapping one of the outcome
 * boxes sends a survey vote. The vote counts that come back are turned into percentage bars and
 * the vote prompt is replaced by the results. The `match` argument must be set before
 * onCreateView, because view binding, the timer, voting and result display all read it without a
 * null check.
 */
package com.company.galvanex.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.company.galvanex.GalvaNexApplication;
import com.company.galvanex.R;
import com.company.galvanex.customcomponent.AnimatedExpandableView;
import com.company.galvanex.ui.base.BaseFragment;

import app.animation.ViewAnimations;
import app.galvanex.callbacks.Initializable;
import app.match.model.GeneralMatchInfo;
import app.match.model.Match;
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
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Through Initializable, initialize starts the detail load and isReady reports whether a detail
 * body has arrived.
 */
public class NotStartedMatchBasicDetailFragment extends BaseFragment implements View.OnClickListener, Initializable {
    public static final String TAG = "GalvaNex" + NotStartedMatchBasicDetailFragment.class.getSimpleName();
    /**
     * Read back from the "match" argument in onCreateView and then used as non-null by bindViews,
     * the countdown, submitSurvey and onRateResult.
     */
    public Match match;
    public RelativeLayout homeWinRateRL;
    public RelativeLayout drawRateRL;
    public RelativeLayout awayWinRateRL;
    public LinearLayout percentLayout;
    public LinearLayout noRateLayout;
    public LinearLayout rateResultsLayout;
    public LinearLayout playersContainer;
    public LinearLayout matchDetailRoot;
    public TextView homeWinRateTV;
    public TextView awayWinRateTV;
    public TextView drawRateTV;
    public TextView remainingTimeTV;
    public AnimatedExpandableView homeExpandableView;
    public AnimatedExpandableView awayExpandableView;
    public AnimatedExpandableView drawExpandableView;
    public CountDownTimer countDownTimer;
    /**
     * Set true only when a non-null detail body arrives; nothing resets it, and isReady returns
     * it.
     */
    public boolean loaded;
    public ProgressBar progressBar;

    /**
     * Kept from onCreateView because addLineupViews inflates its header and row layouts after the
     * detail response arrives.
     */
    public LayoutInflater inflater;

    /**
     * Vote responses from submitSurvey go to onRateResult.
     */
    public final Response.Listener<SurveyResponse> surveyListener = this::onRateResult;

    /**
     * The root and the vote prompt are shown and the spinner hidden whether or not the body is
     * null. A null body skips the lineup and leaves loaded false.
     */
    public final Response.Listener<MatchDetailResponse> matchDetailListener = new Response.Listener<MatchDetailResponse>() {
        @Override
        public void onResponse(MatchDetailResponse matchDetail) {
            matchDetailRoot.setVisibility(View.VISIBLE);
            noRateLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            if (matchDetail != null) {
                GeneralMatchInfo generalMatchInfo = groupPlayers(matchDetail.getPlayers());
                updateLineupLayout(generalMatchInfo);
                loaded = true;
            }
        }
    };

    /**
     * The match is stored under the "match" key, which is the key onCreateView reads back.
     */
    public static BaseFragment newInstance(Match match) {
        NotStartedMatchBasicDetailFragment notStartedMatchBasicDetailFragment = new NotStartedMatchBasicDetailFragment();
        Bundle args = new Bundle();
        args.putParcelable("match", match);
        notStartedMatchBasicDetailFragment.setArguments(args);
        return notStartedMatchBasicDetailFragment;
    }


    /**
     * Team id "1" sends a player to the home lists and any other id to the away lists. Within a
     * team, eleven "1" marks a starter and anything else a substitute. For example, teamId "2"
     * with eleven "0" lands in awaySubs. Each list keeps the input order, and all four lists start
     * empty, so an empty input gives four empty lists.
     */
    public final GeneralMatchInfo groupPlayers(List<Player> players) {
        GeneralMatchInfo generalMatchInfo = new GeneralMatchInfo();
        generalMatchInfo.setAwayFirst11(new ArrayList<Player>());
        generalMatchInfo.setAwaySubs(new ArrayList<Player>());
        generalMatchInfo.setHomeFirst11(new ArrayList<Player>());
        generalMatchInfo.setHomeSubs(new ArrayList<Player>());

        for (Player player : players) {
            if (player.getTeamId().equals("1")) {
                if (player.getEleven().equals("1"))
                    generalMatchInfo.getHomeFirst11().add(player);
                else
                    generalMatchInfo.getHomeSubs().add(player);
            } else {
                if (player.getEleven().equals("1"))
                    generalMatchInfo.getAwayFirst11().add(player);
                else
                    generalMatchInfo.getAwaySubs().add(player);
            }
        }
        return generalMatchInfo;

    }


    /**
     * Percentages use integer division, so they truncate. Votes 3, 1, 4 give a sum of 8 and bars
     * of 37, 12 and 50, which add up to 99. A zero sum is replaced by 1 so that no votes gives 0
     * on every bar instead of a division by zero. The tags "1", "0" and "2" match the answer codes
     * onClick sends for home, draw and away.
     */
    @SuppressLint("ResourceAsColor")
    public final void setRatePercents(int homeVotes, int drawVotes, int awayVotes, int parentHeight) {
        homeExpandableView.setPercentTextColor(R.color.lightGreenColor);
        drawExpandableView.setPercentTextColor(R.color.statsYellowColor);
        awayExpandableView.setPercentTextColor(R.color.lightGreenColor);
        homeExpandableView.setTag("1");
        drawExpandableView.setTag("0");
        awayExpandableView.setTag("2");

        homeExpandableView.setMaxPercent(100);
        drawExpandableView.setMaxPercent(100);
        awayExpandableView.setMaxPercent(100);
        int sum = homeVotes + drawVotes + awayVotes;
        if (sum == 0)
            sum = 1;
        homeExpandableView.setPercent((100 * homeVotes) / sum);
        drawExpandableView.setPercent((100 * drawVotes) / sum);
        awayExpandableView.setPercent((100 * awayVotes) / sum);

        homeExpandableView.setParentHeight(parentHeight);
        drawExpandableView.setParentHeight(parentHeight);
        awayExpandableView.setParentHeight(parentHeight);

    }

    /**
     * Success is handled by matchDetailListener. Failure goes to MatchDetailErrorHandler, which
     * makes the same visibility changes so the screen is not left on the spinner.
     */
    public final void loadMatchDetail(String matchId) {
        GetMatchDetailRequest matchDetailRequest = new GetMatchDetailRequest(BaseFragment.getUserId(), matchId);
        addToRequestQueue(new GalvaNexRequest<>(ApiEndpoint.GETMATCHDETAIL, matchDetailRequest, MatchDetailResponse.class,
                matchDetailListener, new MatchDetailErrorHandler(getActivity())));
    }

    @Override
    public boolean isReady() {
        return loaded;
    }

    /**
     * The substitutes are appended in place to the two starter lists taken from generalMatchInfo,
     * so a side's combined list holds its starters at indexes 0–10 and its substitutes from 11 on.
     * The first pass writes the team names and eleven rows. The second writes "subs" headers and
     * one row per substitute position. Each row pairs the home and away players at the same index.
     */
    public final void addLineupViews(GeneralMatchInfo generalMatchInfo) {
        ArrayList<Player> first11Home = generalMatchInfo.getHomeFirst11();
        ArrayList<Player> first11Away = generalMatchInfo.getAwayFirst11();
        first11Home.addAll(generalMatchInfo.getHomeSubs());
        first11Away.addAll(generalMatchInfo.getAwaySubs());

        // This relies on both sides having exactly eleven starters, which updateLineupLayout
        // checks before calling here.
        for (int teamIndex = 0; teamIndex < 2; teamIndex++) {
            View header = inflater.inflate(R.layout.match_player_header, null);
            TextView teamHomeNameTV = header.findViewById(R.id.teamHomeNameTV);
            TextView teamAwayNameTV = header.findViewById(R.id.teamAwayNameTV);
            int homeTeamListSize;
            int awayTeamListSize;
            if (teamIndex == 0) {
                homeTeamListSize = 11;
                awayTeamListSize = 11;
                teamHomeNameTV.setText(match.getTeamHomeName());
                teamAwayNameTV.setText(match.getTeamAwayName());
            } else {
                // A combined list of 18 gives 7 substitute rows on that side.
                homeTeamListSize = first11Home.size() - 11;
                awayTeamListSize = first11Away.size() - 11;
                teamHomeNameTV.setText(getString(R.string.subs));
                teamAwayNameTV.setText(getString(R.string.subs));
            }

            playersContainer.addView(header);

            // The longer side sets the row count. With 7 home and 5 away substitutes there are 7
            // rows, and the away cells in the last two are blank.
            int listSize = (homeTeamListSize > awayTeamListSize) ? homeTeamListSize : awayTeamListSize;
            // substitutes follow the first eleven in the combined lists
            int offset = teamIndex == 0 ? 0 : 11;
            for (int playerIndex = 0; playerIndex < listSize; playerIndex++) {
                View row = inflater.inflate(R.layout.match_player_list_item, null);
                TextView playerHomeNumberTV = row.findViewById(R.id.playerHomeNumberTV);
                TextView playerHomeNameTV = row.findViewById(R.id.playerHomeNameTV);
                TextView playerAwayNumberTV = row.findViewById(R.id.playerAwayNumberTV);
                TextView playerAwayNameTV = row.findViewById(R.id.playerAwayNameTV);

                // The index is past this side's list, so the cells are cleared rather than left
                // with the layout's default text.
                if (first11Home.size() > playerIndex + offset) {
                    playerHomeNameTV.setText(first11Home.get(playerIndex + offset).getPlayerName());
                    playerHomeNumberTV.setText(first11Home.get(playerIndex + offset).getPlayerNumber());
                } else {
                    playerHomeNameTV.setText("");
                    playerHomeNumberTV.setText("");
                }

                if (first11Away.size() > playerIndex + offset) {
                    playerAwayNameTV.setText(first11Away.get(playerIndex + offset).getPlayerName());
                    playerAwayNumberTV.setText((first11Away.get(playerIndex + offset).getPlayerNumber()));
                } else {
                    playerAwayNameTV.setText("");
                    playerAwayNumberTV.setText("");
                }

                playersContainer.addView(row);
            }

        }
    }


    /**
     * The lineup is built only when both starter lists hold exactly 11 players. Then the rating
     * area takes its fixed dimension. Otherwise no rows are added, and the rating area is sized to
     * 1/2.5 of the screen height and anchored at the bottom centre. For example, 1920 px gives 768
     * px.
     */
    public final void updateLineupLayout(GeneralMatchInfo generalMatchInfo) {
        if (generalMatchInfo.getHomeFirst11() != null && generalMatchInfo.getHomeFirst11().size() == 11 &&
                generalMatchInfo.getAwayFirst11() != null && generalMatchInfo.getAwayFirst11().size() == 11) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) getActivity().getResources().getDimension(R.dimen.match_detail_rating_layout_height));
            percentLayout.setLayoutParams(layoutParams);
            addLineupViews(generalMatchInfo);
        } else {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) ((GalvaNexApplication.displayMetrics.heightPixels / 2.5f)));
            layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            percentLayout.setLayoutParams(layoutParams);
        }
    }

    /**
     * A null response or any missing count returns without changing the screen. The counts are
     * parsed with Integer.parseInt, so they must be decimal integer strings. The bar parent height
     * is 1/2.4 of the screen height, which is 800 px on a 1920 px screen. Vote 1 is home, 0 is
     * draw and 2 is away.
     */
    public final void onRateResult(SurveyResponse surveyResponse) {
        if (surveyResponse == null || surveyResponse.getVote0Num() == null || surveyResponse.getVote1Num() == null || surveyResponse.getVote2Num() == null)
            return;

        setRatePercents(Integer.parseInt(surveyResponse.getVote1Num()), Integer.parseInt(surveyResponse.getVote0Num()),
                Integer.parseInt(surveyResponse.getVote2Num()), (int) (GalvaNexApplication.displayMetrics.heightPixels / 2.4f));
        homeWinRateTV.setText(surveyResponse.getVote1Num());
        awayWinRateTV.setText(surveyResponse.getVote2Num());
        drawRateTV.setText(surveyResponse.getVote0Num());
        // Clearing the listeners stops another vote from being sent from these boxes once results
        // are shown.
        homeWinRateRL.setOnClickListener(null);
        awayWinRateRL.setOnClickListener(null);
        drawRateRL.setOnClickListener(null);

        ViewAnimations.fadeOutAndHide(noRateLayout);
        ViewAnimations.fadeInAndShow(rateResultsLayout);
        homeExpandableView.setVisibility(View.VISIBLE);
        // The draw bar is shown only for football; for other sports it keeps its layout
        // visibility.
        if (match.getSportType() == SportType.FOOTBALL)
            drawExpandableView.setVisibility(View.VISIBLE);
        awayExpandableView.setVisibility(View.VISIBLE);
        // This re-measures and redraws the rating area after its children changed visibility and
        // size.
        percentLayout.requestLayout();
        percentLayout.invalidate();
    }

    /**
     * Answer codes come from onClick: "1" for home, "0" for draw, "2" for away. Failures use the
     * same handler as the detail load.
     */
    public final void submitSurvey(String answer) {
        SurveyVoteRequest surveyVoteRequest = new SurveyVoteRequest(BaseFragment.getUserId(), match.getMatchId(), answer);
        addToRequestQueue(new GalvaNexRequest<>(ApiEndpoint.UPDATEMATCHSURVEYFORUSER, surveyVoteRequest, SurveyResponse.class,
                surveyListener, new MatchDetailErrorHandler(getActivity())));
    }

    @Override
    public String getRequestTag() {
        return TAG;
    }

    @Override
    public int getLayoutId() {
        return R.layout.macth_detail_layout;
    }

    @Override
    public String getScreenName() {
        return "Not Started Match Fragment";
    }

    @Override
    public boolean isRefreshable() {
        return false;
    }

    @Override
    public boolean onHomePressed() {
        return false;
    }

    @Override
    public void initViews() {
    }

    /**
     * rootView must already be set by the base onCreateView. The results layout is made INVISIBLE,
     * not GONE, so it keeps its space until a vote result fades it in. For basketball the draw box
     * and its count are removed.
     */
    public final void bindViews() {
        matchDetailRoot = rootView.findViewById(R.id.matchDetailRootLL);
        percentLayout = rootView.findViewById(R.id.percentLL);
        noRateLayout = rootView.findViewById(R.id.noRateLL);
        rateResultsLayout = rootView.findViewById(R.id.rateResultsLL);
        rateResultsLayout.setVisibility(View.INVISIBLE);
        awayWinRateRL = rootView.findViewById(R.id.rateResultAwayWinRL);
        awayWinRateRL.setOnClickListener(this);
        homeWinRateRL = rootView.findViewById(R.id.rateResultHomeWinRL);
        homeWinRateRL.setOnClickListener(this);
        drawRateRL = rootView.findViewById(R.id.rateResultDrawRL);
        drawRateRL.setOnClickListener(this);
        homeWinRateTV = rootView.findViewById(R.id.homeWinRateTV);
        awayWinRateTV = rootView.findViewById(R.id.awayWinRateTV);
        drawRateTV = rootView.findViewById(R.id.drawRateTV);
        homeExpandableView = rootView.findViewById(R.id.homeAnimatedExpandableView);
        awayExpandableView = rootView.findViewById(R.id.awayAnimatedExpandableView);
        drawExpandableView = rootView.findViewById(R.id.drawAnimatedExpandableView);
        remainingTimeTV = rootView.findViewById(R.id.remainingTimeTV);
        progressBar = rootView.findViewById(R.id.progress);
        playersContainer = rootView.findViewById(R.id.playersContainerLL);
        if (match.getSportType() == SportType.BASKETBALL) {
            drawRateRL.setVisibility(View.GONE);
            drawRateTV.setVisibility(View.GONE);
        }

    }


    @Override
    public void initialize() {
        loadMatchDetail(match.getMatchId());
    }

    /**
     * The view is matched by identity against the three outcome boxes. Any other view does
     * nothing.
     */
    @Override
    public void onClick(View v) {
        if (v == homeWinRateRL)
            submitSurvey("1");
        else if (v == drawRateRL)
            submitSurvey("0");
        else if (v == awayWinRateRL)
            submitSurvey("2");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // bindViews and the returned view both use the rootView available after this call.
        super.onCreateView(inflater, container, savedInstanceState);
        this.inflater = inflater;
        Bundle bundle = this.getArguments();
        if (bundle != null)
            match = bundle.getParcelable("match");
        bindViews();
        // Each new view is empty, so the detail is requested for it even when an earlier view
        // had it.
        initialize();


        // The match time is read as whole seconds and scaled to milliseconds. For example, "1000"
        // gives 1,000,000 ms. The countdown length is that minus the current time.
        long matchStartTimeStamp = Long.parseLong(match.getMatchDateTime()) * 1000;
        Calendar currentCalender = Calendar.getInstance();
        long currentTimeStamp = currentCalender.getTimeInMillis();
        // A timer of an earlier view of this fragment is stopped before the new one replaces it.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer((matchStartTimeStamp - currentTimeStamp), 1000) {
            public void onTick(long millisUntilFinished) {
                // Hours are not wrapped at 24, and minutes and seconds are the remainders after
                // whole hours and whole minutes. For example, 90,061,000 ms shows as "25:01:01".
                String hms = String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
                        TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));
                remainingTimeTV.setText(hms);
            }

            // Nothing happens at zero; the text keeps the value from the last tick.
            public void onFinish() {
            }
        }.start();

        return rootView;
    }


    /**
     * Stops the countdown so it no longer writes to remainingTimeTV after the fragment is
     * destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Used for both the detail and the vote requests. Because it is an inner class, after the base
     * handling it can reveal the root and prompt and hide the spinner. It also shows the server's
     * detail text in a dialog when an error body was parsed.
     */
    public class MatchDetailErrorHandler extends ErrorHandler {
        public MatchDetailErrorHandler(Context context) {
            super(context);
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            super.onErrorResponse(error);
        }

        @Override
        public void handleError(VolleyError error, int code, BaseResponse errorResponse) {
            super.handleError(error, code, errorResponse);
            matchDetailRoot.setVisibility(View.VISIBLE);
            noRateLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            if (errorResponse != null) {
                DialogUtils.showError(getActivity(), errorResponse.getDetail());
            }
        }
    }
}
