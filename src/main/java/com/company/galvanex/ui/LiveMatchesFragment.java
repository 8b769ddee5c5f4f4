/*
 * Shows the football or basketball matches of one day in a list with sticky headers and keeps
 * their scores current. onCreateView binds the views, sets selectedDate to the start of the
 * current UTC day and asks for the full list. liveMatchesListener orders that list with
 * buildMatchList, sorts and shows it in sortAndShowMatches, copies held odd selections onto it and
 * then asks for the user's favorites. applyFavoriteStatuses marks those favorites in the
 * application-wide favorites list and in the header star. While the fragment is resumed,
 * refreshTask asks every five seconds for a lighter list, whose minute, score, card and status
 * values are written into the held Match objects in place. Sport, sort and date changes go through
 * onClick or onDateSet, which set sportType, sortMode or selectedDate before reloading the full
 * list.
 */
package com.company.galvanex.ui;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.company.galvanex.GalvaNexApplication;
import com.company.galvanex.GalvaNexHomeActivity;
import com.company.galvanex.MatchDetailActivity;
import com.company.galvanex.R;
import com.company.galvanex.ui.base.BaseFragment;

import app.ui.adapter.MatchAdapter;
import app.galvanex.callbacks.EventSink;
import app.galvanex.callbacks.UrlListener;
import app.match.model.League;
import app.match.model.LiveMatch;
import app.match.model.Match;
import app.match.model.MatchOdd;
import app.match.model.MatchSimple;
import app.match.model.StandingLeague;
import app.api.request.GetFavouriteMatchOfUserRequest;
import app.api.request.GetLiveMatchListRequest;
import app.api.request.GetMatchListOfDaySimpleRequest;
import app.api.request.UpdateFavRequest;
import app.api.response.BaseResponse;
import app.api.response.FavoriteMatchesResponse;
import app.api.response.LiveMatchListResponse;
import app.api.response.MatchListOfDaySimpleResponse;
import app.form.filter.SportType;
import app.dialog.DialogUtils;
import app.navigation2.FcmTokenManager;
import app.navigation.FragmentNavigator;
import app.navigation.FragmentType;
import app.galvanex.network.ApiEndpoint;
import app.galvanex.network.ErrorHandler;
import app.network.request.GalvaNexRequest;
import app.galvanex.core.storage.FavoriteStore;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class LiveMatchesFragment extends BaseFragment implements StickyListHeadersListView.OnHeaderClickListener, View.OnClickListener, DatePickerDialog.OnDateSetListener {
    /**
     * Also returned by getRequestTag, so every request this fragment queues carries this tag.
     */
    public static final String LOG_TAG = "GalvaNex" + LiveMatchesFragment.class.getSimpleName();

    /**
     * The four sort modes are the values sortMode takes; updateSortButtons and sortAndShowMatches
     * branch on them.
     */
    private static final int SORT_BY_LEAGUE = 0;

    private static final int SORT_BY_DATE = 1;

    private static final int SORT_BY_FAVORITE = 2;

    private static final int SORT_BY_LIVE = 3;

    /**
     * Delay in milliseconds between refresh ticks: 5000 ms, so one light refresh every five
     * seconds at most.
     */
    private static final long REFRESH_DURATION = 5000L;

    public Button liveSortButton;

    public Button leagueSortButton;

    public Button dateSortButton;

    public ImageButton basketSortButton;

    public ImageButton soccerSortButton;

    public StickyListHeadersListView listView;

    /**
     * Set by liveMatchesListener to the ordered list. sortAndShowMatches stores the same list
     * object in allMatches, so edits made to one show in the other.
     */
    public ArrayList<Match> matchList;

    public ArrayList<Match> allMatches;

    public SportType sportType = SportType.FOOTBALL;

    /**
     * Start of the chosen day as epoch seconds in a string; both list requests send it.
     */
    public String selectedDate;

    public MatchAdapter adapter;

    public ImageView calendarButton;

    public ImageView favoriteButton;

    public TextView favoriteCountView;

    public ProgressBar progressBar;

    public TextView calendarText;

    /**
     * Which of the SORT_BY constants drives sortAndShowMatches and updateSortButtons; it starts at
     * league order.
     */
    public int sortMode = SORT_BY_LEAGUE;

    public int dayOfMonth;

    /**
     * Zero-based month, as Calendar.MONTH and DatePickerDialog use it.
     */
    public int month;

    public int year;

    public DatePickerDialog datePickerDialog;

    /**
     * matchId and favoriteStatus hold the values of the latest updateFavoriteStatus call and are
     * read by favoriteStatusListener when the reply comes. A second toggle sent before the first
     * reply arrives replaces them.
     */
    public String matchId;

    public String favoriteStatus;

    /**
     * Gates refreshTask: true lets a tick start a light refresh, and false means one is still on
     * its way or the fragment is stopped.
     */
    public boolean refreshEnabled = true;

    public Handler handler = new Handler();

    /**
     * Ticks every REFRESH_DURATION from onResume until onStop removes it. It re-posts itself
     * before the lighter refresh request finishes, so a tick asks for a refresh only while
     * refreshEnabled is true, and the flag is what stops overlapping polls: loadMatches(true)
     * clears it and the simple-list listener, or the failure of its request, sets it again.
     */
    public Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            if (handler != null) {
                // getActivity() is null once the fragment is detached; checking it and isFinishing
                // keeps runOnUiThread from being called on a missing or closing activity.
                if (refreshEnabled && getActivity() != null && !getActivity().isFinishing())
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadMatches(true);
                            GalvaNexApplication.logError("LIVE_MATCH","update request ");
                        }
                    });
                // Re-posted on every tick, also while a refresh is still on its way; the chain
                // ends when onStop removes it.
                handler.postDelayed(this, REFRESH_DURATION);
            }
        }
    };

    /**
     * Flattens the league groups into one list: UEFA Champions League and UEFA Europa League
     * matches come first, then leagues from the user's country, then all the rest, each keeping
     * the server's order. For example, groups [Other, Country, UEFA] come out as UEFA, Country,
     * Other. Each group must hold at least one match, because its first match decides the bucket.
     */
    public static ArrayList<Match> buildMatchList(ArrayList<LiveMatch> liveMatches) {
        ArrayList<Match> orderedMatches = new ArrayList<>();
        ArrayList<Match> countryMatches = new ArrayList<>();
        ArrayList<Match> uefaMatches = new ArrayList<>();
        ArrayList<Match> otherMatches = new ArrayList<>();
        String countryId = getUserCountryId();
        // First pass: each match takes its league's name, image and country. This must run before
        // the second pass, which reads the league name from the match itself.
        for (int i = 0; i < liveMatches.size(); i++) {
            for (int j = 0; j < liveMatches.get(i).getMatches().size(); j++) {
                liveMatches.get(i).getMatches().get(j).setLeagueName(liveMatches.get(i).getLeague().getLeagueName());
                liveMatches.get(i).getMatches().get(j).setLeagueImage(liveMatches.get(i).getLeague().getLeagueImg());
                liveMatches.get(i).getMatches().get(j).setLeagueCountry(liveMatches.get(i).getLeague().getLeagueCountry());
                liveMatches.get(i).getMatches().get(j).setMatchDateTime(liveMatches.get(i).getMatches().get(j).getMatchDateTime());
            }
        }
        // A whole group goes into one bucket, chosen from its first match. A country match is
        // checked before the UEFA names, so a UEFA group whose first match has the user's country
        // id lands in countryMatches.
        for (int i = 0; i < liveMatches.size(); i++) {

            if (liveMatches.get(i).getMatches().get(0).getCountryId().equals(countryId)) {
                countryMatches.addAll(liveMatches.get(i).getMatches());
            } else if (liveMatches.get(i).getMatches().get(0).getLeagueName().equals("UEFA Champions League") || liveMatches.get(i).getMatches().get(0).getLeagueName().equals("UEFA Europa League")) {
                uefaMatches.addAll(liveMatches.get(i).getMatches());
            } else {
                otherMatches.addAll(liveMatches.get(i).getMatches());
            }
        }
        orderedMatches.addAll(uefaMatches);
        orderedMatches.addAll(countryMatches);
        orderedMatches.addAll(otherMatches);
        return orderedMatches;
    }

    @Override
    public boolean isRefreshable() {
        return true;
    }

    @Override
    public boolean onHomePressed() {
        FragmentNavigator.clearBackStack();
        FragmentNavigator.goBack(1,this);
        return true;
    }

    @Override
    public void initViews() {
        ((GalvaNexHomeActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.onlineResults));
    }

    /**
     * Clears the selections held by the adapter and leaves the list itself as it is.
     */
    public void refreshAdapter() {
        adapter.clearSelections();
    }

    /**
     * Forwards each star toggle from a row to updateFavoriteStatus with the new status and the
     * match id.
     */
    public MatchAdapter.FavoriteListener favoriteListener = new MatchAdapter.FavoriteListener() {

        @Override
        public void onFavoriteToggled(Match match, String status) {
            updateFavoriteStatus(status, match.getMatchId());
        }
    };

    /**
     * A changed odd selection in a row makes the home activity recount its coupon.
     */
    public MatchAdapter.OddsChangeListener oddsChangeListener = new MatchAdapter.OddsChangeListener() {
        @Override
        public void onOddsChanged() {
            ((GalvaNexHomeActivity) getActivity()).refreshCouponCount();
        }
    };
    /**
     * Opens MatchDetailActivity for the tapped match, passing its id under the "matchId" extra.
     */
    public UrlListener matchClickListener = new UrlListener() {

        @Override
        public void onMatchClicked(String matchId) {
            Bundle bundle = new Bundle();
            bundle.putString("matchId", matchId);
            Intent newIntent = new Intent(getActivity(), MatchDetailActivity.class);
            newIntent.putExtras(bundle);
            startActivity(newIntent);
        }
    };

    public EventSink leagueActionListener = new EventSink() {

        @Override
        public void onItemClicked(League league) {
        }

        // Opens the ranking table page for the tapped league; the league id travels in the
        // arguments.
        @Override
        public void onLeagueClicked(String leagueId) {
            Bundle args = new Bundle();
            args.putString("leagueId", leagueId);
            FragmentNavigator.navigateTo(FragmentType.RANKING_TABLE_PAGE, 2, true, args);
        }

        // Wraps the chosen league's id, name and image in a StandingLeague parcel and opens the
        // standings tab with it.
        @Override
        public void onSelected(String leagueId, String leagueName, String leagueImgUrl) {
            StandingLeague leagueItem = new StandingLeague(leagueId, leagueName, leagueImgUrl);
            Bundle args = new Bundle();
            args.putParcelable("league", leagueItem);
            FragmentNavigator.navigateTo(FragmentType.STANDINGS_TAB_FRAGMENT, 0, true, args);
        }
    };

    public final void updateSelectedDate() {
        // Start of the current day
        DateTime dt = new DateTime().withZone(DateTimeZone.UTC).withHourOfDay(0).withMinuteOfHour(0).withSecondOfMinute(0);
        Date date = dt.toDate();
        // Dropping the last three digits turns epoch milliseconds into whole seconds and drops the
        // leftover milliseconds too. For example, 86400123 ms becomes "86400".
        String rawDate = String.valueOf(date.getTime());
        selectedDate = rawDate.substring(0, rawDate.length() - 3);
    }

    public final ArrayList<Match> getAllMatches() {
        return allMatches;
    }

    public final void setAllMatches(ArrayList<Match> liveMatchesList) {
        allMatches = liveMatchesList;
    }

    /**
     * false asks for the full list of the day, shows the progress bar and reports errors through
     * ErrorMessageHandler. true asks for the light list that liveMatchesSimpleListener merges into
     * the held matches, with no progress bar and silent errors. Both requests use the current
     * selectedDate and sportType, so these must be set before the call.
     */
    public final void loadMatches(boolean isLiveList) {
         if (!isLiveList) {

            showProgress();

            GetLiveMatchListRequest matchListRequest = new GetLiveMatchListRequest(selectedDate,
                    getUserId(), getToken());

            GalvaNexRequest<LiveMatchListResponse> request = new GalvaNexRequest<LiveMatchListResponse>(ApiEndpoint.GETLIVEMATCHLIST, matchListRequest, LiveMatchListResponse.class,
                    liveMatchesListener, new ErrorMessageHandler(getActivity()),
                    sportType);
            addToRequestQueue(request);

        } else {


            GetMatchListOfDaySimpleRequest simpleListRequest = new GetMatchListOfDaySimpleRequest(getUserId(), selectedDate, getToken());

            GalvaNexRequest<MatchListOfDaySimpleResponse> requestSimple = new GalvaNexRequest<MatchListOfDaySimpleResponse>(ApiEndpoint.GETLIVEMATCHLIST_SIMPLE, simpleListRequest, MatchListOfDaySimpleResponse.class,
                    liveMatchesSimpleListener, new SilentErrorHandler(getActivity()),
                    sportType);

            addToRequestQueue(requestSimple);
            // Ticks ask for no refresh until liveMatchesSimpleListener, or SilentErrorHandler on
            // a failure, sets the flag back.
            refreshEnabled = false;
        }
    }

    /**
     * Runs after each full list arrives. Its reply, or on failure the ids held by FavoriteStore,
     * goes through applyFavoriteStatuses against matchList.
     */
    public final void loadFavoriteMatches() {
        GetFavouriteMatchOfUserRequest favoritesRequest = new GetFavouriteMatchOfUserRequest(getUserId());
        GalvaNexRequest<FavoriteMatchesResponse> request = new GalvaNexRequest<>(ApiEndpoint.GETFAVORITEMATCHSOFUSER, favoritesRequest, FavoriteMatchesResponse.class,
                favoriteMatchesListener, new ReloadErrorHandler(getActivity()));
        addToRequestQueue(request);
    }

    /**
     * Used for background polling and favorite updates, where failures are ignored without any
     * message; a failed poll lets the next tick ask again.
     */
    public class SilentErrorHandler extends ErrorHandler {

        public SilentErrorHandler(Context context) {
            super(context);
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            // Clearing the block here lets the next refreshTask tick try again. This also runs
            // when a favorite update fails, since updateFavoriteStatus uses this handler too.
            refreshEnabled = true;
        }

        @Override
        public void handleError(VolleyError error, int statusCode, BaseResponse response) {

        }
    }

    /**
     * Error handler of the favorites request.
     */
    public class ReloadErrorHandler extends ErrorHandler {

        public ReloadErrorHandler(Context context) {
            super(context);
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            super.onErrorResponse(error);
            // When the favorites request fails, the favorites the app holds are applied to the
            // list already shown; reloading it would ask for the favorites again, endlessly while
            // they fail.
            applyFavoriteStatuses(FavoriteStore.getFavoriteMatchIds(), matchList);

        }

        @Override
        public void handleError(VolleyError error, int statusCode, BaseResponse response) {
            // A missing connection skips the base error handling. The held favorites are still
            // applied from onErrorResponse.
            if (!(error instanceof NoConnectionError)) {
                super.handleError(error, statusCode, response);

            }
        }
    }

    /*****************
     * Response listeners
     ******************/
    /**
     * Receives all the matches of the day
     */
    public final Response.Listener<LiveMatchListResponse> liveMatchesListener = new Response.Listener<LiveMatchListResponse>() {
        @Override
        public void onResponse(LiveMatchListResponse liveMatchList) {

            // Any exception while building or showing ends this reply with no further step. The
            // progress bar has already been hidden by then.
            try {


                hideProgress();
                if (liveMatchList != null && liveMatchList.getLeagueMatches() != null && liveMatchList.getLeagueMatches().size() > 0) {

                    // Replaces matchList with the newly ordered list before sorting, so the
                    // favorites request that follows checks against this day's matches.
                    matchList = buildMatchList(liveMatchList.getLeagueMatches());

                    sortAndShowMatches(matchList);
                    // attachMatchDetails runs after sortAndShowMatches. In live mode the sort
                    // removes matches from this same list, so only the kept ones get their
                    // selected odds.
                    attachMatchDetails(matchList);
                    loadFavoriteMatches();

                } else {
                    // No match on that day or sport: the previous list is not left on screen.
                    adapter = new MatchAdapter(getActivity(), new ArrayList<Match>(), sortMode, favoriteListener, matchClickListener, oddsChangeListener, leagueActionListener);
                    listView.setAdapter(adapter);
                }
            } catch (Exception e) {

            }
        }
    };

    /**
     * Merges a light refresh into the held matches: for each returned match, the first held match
     * with the same id (case ignored) takes the new minute, red cards, scores and status. The
     * status is set from getScore. The rows show these same objects, also in favorite mode, whose
     * list holds the same Match instances, so notifyDataSetChanged is enough to redraw them.
     */
    public final Response.Listener<MatchListOfDaySimpleResponse> liveMatchesSimpleListener = new Response.Listener<MatchListOfDaySimpleResponse>() {
        @Override
        public void onResponse(MatchListOfDaySimpleResponse response) {

            try {

                if (response.getMatches() != null && response.getMatches().size() > 0) {

                    // These are the list that sortAndShowMatches last shown, so in live mode they
                    // are only the matches that filter kept; the others get no updates.
                    ArrayList<Match> heldMatches = getAllMatches();
                    for (MatchSimple simpleMatch : response.getMatches()) {

                        for (Match m : heldMatches) {

                            if (m.getMatchId().equalsIgnoreCase(simpleMatch.getMatchId())) {
                                m.setMatchMinute(simpleMatch.getMatchMinute());
                                m.setHomeRedCardCount(simpleMatch.getHomeRedCards());
                                m.setAwayRedCardCount(simpleMatch.getAwayRedCards());
                                m.setTeamHomeScore(simpleMatch.getHomeTeamScore());
                                m.setTeamAwayScore(simpleMatch.getAwayTeamScore());
                                m.setStatus(simpleMatch.getScore());

                                break;
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
                // Set only after the merge, so a new light request cannot start while this one is
                // being applied. An empty or null match list still reopens polling.
                refreshEnabled = true;

            } catch (Exception e) {

            }

        }
    };

    /**
     * Receives the ids of the user's favorite matches
     */
    public final Response.Listener<FavoriteMatchesResponse> favoriteMatchesListener = new Response.Listener<FavoriteMatchesResponse>() {
        @Override
        public void onResponse(FavoriteMatchesResponse response) {
            if (response != null) {
                applyFavoriteStatuses(response.getMatchIds(), matchList);
            }
        }
    };

    /**
     * For each match whose id is a key in GalvaNexApplication.selectedOdds, builds a new MatchOdd
     * with the held odd's id, probability, value and name and sets it as the match's selected odd.
     * An empty map leaves the list untouched.
     */
    public final void attachMatchDetails(ArrayList<Match> list) {


        if (GalvaNexApplication.selectedOdds.size() > 0) {
            for (int i = 0; i < list.size(); i++) {


                for (int k = 0; k < GalvaNexApplication.selectedOdds.size(); k++) {


                    if (GalvaNexApplication.selectedOdds.containsKey(list.get(i).getMatchId())) {

                        MatchOdd selectedMatchOdd = new MatchOdd();
                        selectedMatchOdd.setOddId(GalvaNexApplication.selectedOdds.get(list.get(i).getMatchId()).getOddId());
                        selectedMatchOdd.setBwProbability(GalvaNexApplication.selectedOdds.get(list.get(i).getMatchId()).getBwProbability());
                        selectedMatchOdd.setOddValue(GalvaNexApplication.selectedOdds.get(list.get(i).getMatchId()).getOddValue());
                        selectedMatchOdd.setOddName(GalvaNexApplication.selectedOdds.get(list.get(i).getMatchId()).getOddName());


                        list.get(i).setSelectedOdd(selectedMatchOdd);
                    }

                }

            }

        }
    }

    /**
     * The shared items list is cleared and refilled when there is an id list and a non-empty match
     * list; an empty id list leaves no favorites. Otherwise the previous favorites stay and drive
     * the header icon and count below.
     */
    public final void applyFavoriteStatuses(List<String> favoriteIdList, List<Match> matchList) {
        if (favoriteIdList != null && matchList != null && matchList.size() > 0) {
            GalvaNexApplication.favoriteMatches.clear();
            // Matches are compared by exact id. An id that appears twice in favoriteIdList adds
            // the same match twice, and that raises the count shown.
            for (Match match : matchList) {
                for (String favoriteId : favoriteIdList) {
                    if (favoriteId.equals(match.getMatchId())) {
                        GalvaNexApplication.favoriteMatches.add(match);
                    }
                }
            }
        }

        // The header reflects whatever the shared list holds after the step above. With favorites,
        // the star is active, shows the count and opens them on click. With none, the star is
        // inactive and its click handler is removed.
        if (GalvaNexApplication.favoriteMatches.size() > 0) {
            favoriteButton.setImageResource(R.drawable.header_yildiz_aktif);
            favoriteButton.setOnClickListener(this);
            favoriteCountView.setText(GalvaNexApplication.favoriteMatches.size() + "");
            favoriteCountView.setVisibility(View.VISIBLE);

        } else {
            favoriteButton.setImageResource(R.drawable.header_yildiz_pasif);
            favoriteButton.setOnClickListener(null);
            favoriteCountView.setVisibility(View.GONE);
            // In favorite mode updateSortButtons has set every tag to "0", so this click passes
            // onClick's tag check: it switches to league order and reloads the full list.
            if (sortMode == SORT_BY_FAVORITE) {
                leagueSortButton.performClick();
            }
        }
    }

    /**
     * A null or empty list changes nothing, and the previous list stays on screen. Otherwise the
     * list is kept as allMatches and sorted or filtered in place, except in favorite mode.
     */
    public final void sortAndShowMatches(ArrayList<Match> rawMatchList) {
        if (rawMatchList != null && rawMatchList.size() > 0) {
            setAllMatches(rawMatchList);
            if (sortMode == SORT_BY_LEAGUE) {
                // With a Turkish locale, matches whose league name contains "Turkey" move to the
                // front. The copy is walked from its end and each hit is put at index 0, so the
                // hits keep their order. For example, [A, T1, B, T2] becomes [T2, A, T1, B] and
                // then [T1, T2, A, B].
                if (Locale.getDefault().getLanguage().equalsIgnoreCase("tr")) {
                    ArrayList<Match> temp = new ArrayList<>(rawMatchList.size());
                    temp.addAll(rawMatchList);
                    for (int i = temp.size() - 1; i >= 0; i--) {
                        Match match = temp.get(i);
                        if (match.getLeagueName().contains("Turkey")) {
                            rawMatchList.remove(match);
                            rawMatchList.add(0, match);
                        }
                    }
                }

                // Constant comparator: the stable sort keeps the current order
                Collections.sort(rawMatchList, new Comparator<Match>() {
                    @Override
                    public int compare(Match first, Match second) {
                        return 0;

                    }
                });
            } else if (sortMode == SORT_BY_DATE) {

                Collections.sort(rawMatchList, Match.COMPANION.getComparator());
            } else if (sortMode != SORT_BY_LIVE) {
                showFavoriteMatches();
                return;
            } else {

                // Keeps only matches whose status is "1", "3" or "4", removing the others from the
                // list in place, so matchList and allMatches shrink too. After a removal, i--
                // makes the element that moved into slot i get checked next. For example, statuses
                // [1, 2, 2, 3] end as [1, 3].
                for (int i = 0; i < rawMatchList.size(); i++) {

                    if (!rawMatchList.get(i).getStatus().equals("1") &&
                            !rawMatchList.get(i).getStatus().equals("3") &&
                            !rawMatchList.get(i).getStatus().equals("4")) {
                        rawMatchList.remove(rawMatchList.get(i));
                        i--;
                    }
                }
            }

            adapter = new MatchAdapter(getActivity(), rawMatchList, sortMode, favoriteListener, matchClickListener, oddsChangeListener, leagueActionListener);

            // The first visible row and its pixel offset are read before the adapter is swapped
            // and then restored, so a resort or reload keeps the user's scroll place.
            int index = listView.getFirstVisiblePosition();
            View v = listView.getChildAt(0);
            int top = (v == null) ? 0 : v.getTop();
            listView.setAdapter(adapter);
            listView.setSelectionFromTop(index, top);
        }
    }

    /**
     * Today's day, zero-based month and year from the device calendar; the date picker opens on
     * these.
     */
    public final void initDate() {
        Calendar cal = Calendar.getInstance();
        dayOfMonth = cal.get(Calendar.DAY_OF_MONTH);
        month = cal.get(Calendar.MONTH);
        year = cal.get(Calendar.YEAR);
    }

    /**
     * Sorts the shared favorites list in place with the Match comparator and shows it. With no
     * favorites the list on screen stays as it was.
     */
    public final void showFavoriteMatches() {
        if (GalvaNexApplication.favoriteMatches.size() > 0) {
            Collections.sort(GalvaNexApplication.favoriteMatches, Match.COMPANION.getComparator());

            adapter = new MatchAdapter(getActivity(), GalvaNexApplication.favoriteMatches, sortMode, favoriteListener, matchClickListener, oddsChangeListener, leagueActionListener);
            listView.setAdapter(adapter);
        }
    }

    /**
     * The progress bar and the list take turns: one is visible while the other is gone.
     */
    public final void hideProgress() {
        progressBar.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
    }

    public final void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
    }

    /**
     * The tag "1" marks the active sort button, and onClick reads these tags to ignore a tap on
     * the mode already shown. In favorite mode all three tags are "0" and none is highlighted. The
     * live button keeps its unselected background in league and date modes, while the other
     * inactive buttons get none.
     */
    public final void updateSortButtons() {

        if (sortMode == SORT_BY_LEAGUE) {
            dateSortButton.setTag("0");
            liveSortButton.setTag("0");
            leagueSortButton.setTag("1");
            dateSortButton.setBackgroundResource(0);
            liveSortButton.setBackgroundResource(R.drawable.league_unselected_button_bg);
            leagueSortButton.setTextColor(getResources().getColor(R.color.whiteColor));
            dateSortButton.setTextColor(getResources().getColor(R.color.lightGreenColor));
            liveSortButton.setTextColor(getResources().getColor(R.color.lightGreenColor));
            leagueSortButton.setBackgroundResource(R.drawable.league_selected_button_bg);
        } else if (sortMode == SORT_BY_DATE) {
            dateSortButton.setTag("1");
            leagueSortButton.setTag("0");
            liveSortButton.setTag("0");
            leagueSortButton.setBackgroundResource(0);
            liveSortButton.setBackgroundResource(R.drawable.league_unselected_button_bg);
            leagueSortButton.setTextColor(getResources().getColor(R.color.lightGreenColor));
            liveSortButton.setTextColor(getResources().getColor(R.color.lightGreenColor));
            dateSortButton.setTextColor(getResources().getColor(R.color.whiteColor));
            dateSortButton.setBackgroundResource(R.drawable.date_selected_button_bg);

        } else if (sortMode == SORT_BY_LIVE) {

            liveSortButton.setTag("1");
            liveSortButton.setBackgroundResource(R.drawable.league_live_selected_button_bg);
            liveSortButton.setTextColor(getResources().getColor(R.color.whiteColor));

            dateSortButton.setTag("0");
            dateSortButton.setTextColor(getResources().getColor(R.color.lightGreenColor));
            dateSortButton.setBackgroundResource(0);
            leagueSortButton.setTag("0");
            leagueSortButton.setBackgroundResource(0);
            leagueSortButton.setTextColor(getResources().getColor(R.color.lightGreenColor));

        } else {
            dateSortButton.setTag("0");
            leagueSortButton.setTag("0");
            liveSortButton.setTag("0");
            leagueSortButton.setBackgroundResource(0);
            leagueSortButton.setTextColor(getResources().getColor(R.color.lightGreenColor));
            dateSortButton.setTextColor(getResources().getColor(R.color.lightGreenColor));
            dateSortButton.setBackgroundResource(0);
            liveSortButton.setTextColor(getResources().getColor(R.color.lightGreenColor));
            liveSortButton.setBackgroundResource(0);
        }

    }

    /**
     * Needs rootView, which super.onCreateView provides, so it runs after it. Soccer starts
     * selected to match the FOOTBALL default of sportType, and the calendar label shows today's
     * day of the month.
     */
    public final void bindViews() {
        soccerSortButton = rootView.findViewById(R.id.sortSoccer);
        soccerSortButton.setOnClickListener(this);
        soccerSortButton.setSelected(true);
        basketSortButton = rootView.findViewById(R.id.sortBasket);
        basketSortButton.setOnClickListener(this);
        dateSortButton = rootView.findViewById(R.id.sortDateBtn);
        dateSortButton.setOnClickListener(this);
        leagueSortButton = rootView.findViewById(R.id.sortLeagueBtn);
        leagueSortButton.setOnClickListener(this);
        listView = rootView.findViewById(R.id.leaguesLV);
        listView.setOnHeaderClickListener(this);
        listView.setAreHeadersSticky(true);
        calendarButton = rootView.findViewById(R.id.calendarImg);
        calendarButton.setOnClickListener(this);
        favoriteButton = rootView.findViewById(R.id.favoriteImg);
        favoriteButton.setOnClickListener(this);
        favoriteCountView = rootView.findViewById(R.id.favoriteMatchCountTV);
        progressBar = rootView.findViewById(R.id.progress);
        calendarText = rootView.findViewById(R.id.calendarText);
        calendarText.setText(Integer.toString(Calendar.getInstance().get(Calendar.DAY_OF_MONTH)));
        liveSortButton = rootView.findViewById(R.id.sortLiveBtn);
        liveSortButton.setOnClickListener(this);
    }

    /**
     * Runs the light refresh rather than a full reload.
     */
    public void reloadMatches() {
        loadMatches(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // super.onCreateView must come first, since bindViews reads rootView. updateSortButtons
        // sets the tags that onClick reads, and updateSelectedDate sets the date that loadMatches
        // sends.
        super.onCreateView(inflater, container, savedInstanceState);
        FragmentNavigator.getHomeActivity().setCurrentFragment(this);
        setFragmentType(FragmentType.LIVE_MATCHES_PAGE);
        bindViews();
        initDate();
        updateSortButtons();
        updateSelectedDate();
        loadMatches(false);
        return rootView;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // The picked date is stored so that the next time the dialog opens, it shows this date.
        this.dayOfMonth = dayOfMonth;
        month = monthOfYear;
        this.year = year;
        datePickerDialog.updateDate(year, monthOfYear, dayOfMonth);

        Calendar cal = Calendar.getInstance();
        {
            cal.set(Calendar.DAY_OF_MONTH, this.dayOfMonth);
            cal.set(Calendar.MONTH, this.month);
            cal.set(Calendar.YEAR, this.year);
            calendarText.setText(Integer.toString(this.dayOfMonth));

            // Joda months are one-based and the picker's are zero-based, so monthOfYear 0 becomes
            // month 1. Unlike updateSelectedDate, this midnight is in the device's default zone,
            // not in UTC.
            DateTime dayStart = new DateTime().withDate(year, (monthOfYear + 1), dayOfMonth).withHourOfDay(0).withMinuteOfHour(0).withSecondOfMinute(0);
            Date date = dayStart.toDate();
            // Same conversion as updateSelectedDate: epoch milliseconds lose their last three
            // digits and become seconds. The full list for that day is then reloaded with the
            // progress bar.
            String rawDate = String.valueOf(date.getTime());
            selectedDate = rawDate.substring(0, rawDate.length() - 3);
            loadMatches(false);
        }

    }

    @Override
    public void onClick(View v) {
        // A sport button acts only when it is not already selected. Switching sport resets the
        // order to league and reloads the full list for the new sportType.
        if (v == basketSortButton) {
            if (!v.isSelected()) {
                sportType = SportType.BASKETBALL;
                sortMode = SORT_BY_LEAGUE;
                basketSortButton.setSelected(true);
                soccerSortButton.setSelected(false);
                updateSortButtons();
                loadMatches(false);
            }
        } else if (v == soccerSortButton) {
            if (!v.isSelected()) {
                sportType = SportType.FOOTBALL;
                sortMode = SORT_BY_LEAGUE;
                basketSortButton.setSelected(false);
                soccerSortButton.setSelected(true);
                updateSortButtons();
                loadMatches(false);
            }
        } else if (v == dateSortButton) {
            // Date, league and live buttons do nothing when their tag is "1", which means their
            // mode is already shown; otherwise each sets its mode and reloads the full list.
            if (!dateSortButton.getTag().toString().equals("1")) {
                sortMode = SORT_BY_DATE;
                updateSortButtons();
                loadMatches(false);
            }
        } else if (v == leagueSortButton) {
            if (!leagueSortButton.getTag().toString().equals("1")) {
                sortMode = SORT_BY_LEAGUE;
                updateSortButtons();
                loadMatches(false);
            }
        } else if (v == calendarButton) {
            // One dialog is built once and reused; on later opens it moves to the stored date.
            if (datePickerDialog == null) {
                datePickerDialog = new DatePickerDialog(getActivity(), this, year, month, dayOfMonth);
            } else {
                datePickerDialog.updateDate(year, month, dayOfMonth);
            }
            datePickerDialog.show();

        } else if (v == favoriteButton) {
            // Shows the favorites held in memory with no request. applyFavoriteStatuses removes
            // this button's handler while that list is empty.
            sortMode = SORT_BY_FAVORITE;
            updateSortButtons();
            showFavoriteMatches();
        } else if (v == liveSortButton) {
            if (!liveSortButton.getTag().toString().equals("1")) {

                sortMode = SORT_BY_LIVE;
                updateSortButtons();
                loadMatches(false);
            }

        }
    }

    @Override
    public void onResume() {

        super.onResume();
        refreshEnabled = true;
        // An earlier refreshTask is removed first, so one chain runs; onStop removes it.
        handler.removeCallbacks(refreshTask);
        handler.postDelayed(refreshTask, REFRESH_DURATION);
    }

    @Override
    public void onStop() {
        // Clearing the flag and removing the pending tick stops polling until onResume starts it
        // again.
        super.onStop();
        refreshEnabled = false;
        handler.removeCallbacks(refreshTask);
    }

    @Override
    public int getLayoutId() {
        return R.layout.home_page_fragment;
    }

    @Override
    public String getRequestTag() {
        return LOG_TAG;
    }

    @Override
    public String getScreenName() {
        return "Live Matches Fragment";
    }

    @Override
    public void onHeaderClick(StickyListHeadersListView l, View header, int itemPosition, long headerId, boolean currentlySticky) {

    }

    /**
     * Sends the new favorite status of a match with the user id and the device's Android id.
     * Failures go to SilentErrorHandler, so no message is shown.
     */
    public final void updateFavoriteStatus(String status, final String id) {

        UpdateFavRequest favRequest = new UpdateFavRequest(getUserId(), GalvaNexApplication.getAndroidId(getActivity()), id, status);
        matchId = id;
        favoriteStatus = status;
        GalvaNexRequest<BaseResponse> request = new GalvaNexRequest<>(ApiEndpoint.UPDATEMATCH_FAV_STATUS_FOR_USER, favRequest, BaseResponse.class,
                favoriteStatusListener, new SilentErrorHandler(getActivity()));
        addToRequestQueue(request);
    }

    public final Response.Listener<BaseResponse> favoriteStatusListener = new Response.Listener<BaseResponse>() {
        @Override
        public void onResponse(BaseResponse response) {
            // Only a successful reply acts. Status "1" subscribes to the push topic named by the
            // match id, "0" unsubscribes, and any other value does neither.
            if (response != null && response.getSuccess()) {
                if (favoriteStatus.equals("1")) {
                    FcmTokenManager.subscribeToTopic(matchId);
                } else if (favoriteStatus.equals("0")) {
                    FcmTokenManager.unsubscribeFromTopic(matchId);
                }

                // Recomputes favorites from the local store; an empty list clears the shared
                // items list.
                applyFavoriteStatuses(FavoriteStore.getFavoriteMatchIds(), matchList);
                adapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Error handler of the full list request: the progress bar is hidden so the list is not left
     * hidden behind it.
     */
    public class ErrorMessageHandler extends ErrorHandler {

        public ErrorMessageHandler(Context context) {
            super(context);
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            super.onErrorResponse(error);
            hideProgress();
        }

        @Override
        public void handleError(VolleyError error, int statusCode, BaseResponse response) {
            // A missing connection skips the base error handling, but a response body, whatever
            // the error, still shows its detail in an error dialog.
            if (!(error instanceof NoConnectionError)) {
                super.handleError(error, statusCode, response);
            }
            if (response != null) {
                DialogUtils.showError(getActivity(), response.getDetail());
            }
        }
    }
}
