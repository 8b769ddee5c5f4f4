/*
 * Shows one league's table, either as a points page with fixtures or as a form page, depending on
 * the view type in the arguments. All screen state lives in the arguments Bundle and is read back
 * through the getters and setters: league, view type, chosen season, general/home/away type and
 * the last response. On creation a first request goes out with no season chosen. Its reply only
 * fills the season spinner and starts a second request for the first season. Replies that arrive
 * with a season set are stored and passed to populateTable, which colors the stage statuses,
 * filters teams by type and binds a StandingsFixturesAdapter.
 */
package com.company.galvanex.standing;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.android.volley.Response;
import com.company.galvanex.GalvaNexApplication;
import com.company.galvanex.GalvaNexHomeActivity;
import com.company.galvanex.R;
import com.company.galvanex.customcomponent.RobotoMediumTextView;
import com.company.galvanex.ui.base.BaseFragment;

import app.galvanex.callbacks.Initializable;
import app.galvanex.network.ApiEndpoint;
import app.navigation.FragmentNavigator;
import app.ads.NameTranslator;
import app.ads.CircleTransform;
import app.ui.adapter.SearchAdapter2;
import app.ui.adapter.StandingsFixturesAdapter;
import app.match.model.Season;
import app.match.model.StandingLeague;
import app.match.model.Status;
import app.match.model.TeamPointAndForm;
import app.api.request.StandingsPointsFormRequest;
import app.api.response.StandingsPointsAndFormResponse;
import app.network.request.GalvaNexRequest;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class StandingsPointTableFragment extends StandingsFragment implements Initializable {

    /**
     * Returned by getRequestTag as the tag for this fragment's requests.
     */
    public static final String TAG = "GalvaNex"
            + StandingsPointTableFragment.class.getSimpleName();

    /**
     * LEAGUE and VIEW_TYPE use the same strings as the keys StandingsTabFragment writes, so the
     * values that fragment puts into the arguments are found here.
     */
    public static final String LEAGUE = "league";
    public static final String RESPONSE = "response";
    public static final String SEASON = "season";

    public static final String VIEW_TYPE = "viewType";

    /**
     * Holds the table type as a string: "1" general, "2" home, "3" away, as set by the tab
     * buttons.
     */
    public static final String TYPE = "type";

    public RelativeLayout tabsLayout;

    public ImageView leagueIcon;

    public RobotoMediumTextView leagueNameText;

    public RobotoMediumTextView seasonText;

    public ImageView seasonImage;

    public Spinner seasonSpinner;

    public StickyListHeadersListView standingsList;

    public Button generalButton;

    public Button homeButton;

    public Button awayButton;

    /**
     * Seven circle drawables, paired by index with stageColors; populateTable takes the same index
     * from both arrays for one status.
     */
    public int[] stageCircleDrawables = {R.drawable.standing_stage_circle1,
            R.drawable.standing_stage_circle2, R.drawable.standing_stage_circle3,
            R.drawable.standing_stage_circle4, R.drawable.standing_stage_circle5,
            R.drawable.standing_stage_circle6, R.drawable.standing_stage_circle7};

    public int[] stageColors = {R.color.stageColor1, R.color.stageColor2,
        R.color.stageColor3, R.color.stageColor4, R.color.stageColor5,
        R.color.stageColor6, R.color.stageColor7};

    /**
     * Index 6, where relegation statuses start before counting down.
     */
    public int lastStageIndex = stageCircleDrawables.length - 1;

    @Override
    public String getRequestTag() {
        return TAG;
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_standings_point_table_fragment;
    }

    @Override
    public String getScreenName() {
        return "Standings Point Table Fragment";
    }

    @Override
    public boolean onHomePressed() {
        FragmentNavigator.goBack(1, this);
        return true;
    }

    @Override
    public void initViews() {
        // The action bar is changed only when hosted by GalvaNexHomeActivity; back navigation is
        // set false and then true, so it ends up enabled.
        if (getActivity() instanceof GalvaNexHomeActivity) {
            ((GalvaNexHomeActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.pointTable));
            ((GalvaNexHomeActivity) getActivity()).setBackNavigationEnabled(false);
            ((GalvaNexHomeActivity) getActivity()).setBackNavigationEnabled(true);
        }
    }

    @Override
    public void initialize() {
    }

    /**
     * Each accessor reads or writes the arguments Bundle, so these values are held with the
     * fragment's arguments and not in fields.
     */
    public final StandingLeague getLeague() {
        return getArguments().getParcelable(LEAGUE);
    }

    public final int getViewType() {
        return getArguments().getInt(VIEW_TYPE);
    }

    /**
     * Read under the literal key "teams", which has no constant here; the list goes to every
     * adapter built in populateTable.
     */
    public final List<String> getTeams() {
        return getArguments().getStringArrayList("teams");
    }

    public final StandingsPointsAndFormResponse getResponse() {
        return getArguments().getParcelable(RESPONSE);
    }

    public final Season getSeason() {
        return getArguments().getParcelable(SEASON);
    }

    /**
     * Passing null marks that no season is chosen, which sends the next reply down the season-list
     * branch of responseListener.
     */
    public final void setSeason(Season season) {
        getArguments().putParcelable(SEASON, season);
    }

    /**
     * The response stored here is what populateTable and the spinner listener read; tab changes
     * reuse it without a new request.
     */
    public final void setResponse(StandingsPointsAndFormResponse response) {
        getArguments().putParcelable(RESPONSE, response);
    }

    public final String getType() {
        return getArguments().getString(TYPE);
    }

    public final void setType(String type) {
        getArguments().putString(TYPE, type);
    }

    @Override
    public boolean isRefreshable() {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        tabsLayout = view.findViewById(R.id.layout_standings_point_table_fragment_tabs);
        leagueIcon = view.findViewById(R.id.layout_standings_point_table_league_icon);
        leagueNameText = view.findViewById(R.id.layout_standings_point_table_league_name);
        seasonText = view.findViewById(R.id.layout_standings_point_table_season);
        seasonImage = view.findViewById(R.id.layout_standings_point_table_league_season_image);
        seasonSpinner = view.findViewById(R.id.layout_standings_point_table_season_spinner);
        standingsList = view.findViewById(R.id.layout_standings_point_table_fragment_list_view);
        generalButton = view.findViewById(R.id.layout_standings_point_table_fragment_general_button);
        homeButton = view.findViewById(R.id.layout_standings_point_table_fragment_home_button);
        awayButton = view.findViewById(R.id.layout_standings_point_table_fragment_away_button);

        setupViews();
        // Start on the general table; the type is sent with every request and is also used to
        // filter teams.
        setType("1");
        // A season kept in the arguments from an earlier view is cleared, so this first response
        // only fills the season spinner. It then triggers a second load for the first season.
        setSeason(null);
        // The first request carries "1" as its season id; because the season is null,
        // responseListener uses only the reply's seasons list.
        loadStandings("1");
        return view;
    }

    /**
     * Fills the header and wires the listeners before any data arrives, so only the league from
     * the arguments is used.
     */
    public final void setupViews() {
        String leagueText = "";
        try {
            // A name such as "A:B" becomes the translated text for the key of "A", a colon, then
            // "B"; a name without a colon makes parts[1] throw, and any failure in this block
            // falls back to the raw name.
            String[] parts = getLeague().getLeagueName().split(":");
            leagueText = getString(NameTranslator.toResId(NameTranslator.toKey(parts[0]))) + ":" + parts[1];
        }
        catch (Exception e) {
            leagueText = getLeague().getLeagueName();
        }
        leagueNameText.setText(leagueText);

        try {
            // The drawable is looked up by a resource name built from the league's image URL and
            // drawn 25dp square, e.g. 75 px at density 3, center cropped and clipped to a circle;
            // errors are only printed, so the icon keeps its layout image.
            int id = getActivity().getResources().getIdentifier(SearchAdapter2.toResourceName(getLeague().getLeagueImgUrl()), "drawable",
                    getActivity().getPackageName());
            RequestCreator requestCreator = Picasso.with(getActivity())
                    .load(id);
            requestCreator.resize((int)(GalvaNexApplication.displayMetrics.density * 25.0F), (int)(GalvaNexApplication.displayMetrics.density * 25.0F));
            requestCreator.centerCrop();
            requestCreator.transform(new CircleTransform());
            requestCreator.into(leagueIcon);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        // Tapping the season image or the season text opens the spinner's list.
        seasonImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                seasonSpinner.performClick();
            }
        });
        seasonText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                seasonSpinner.performClick();
            }
        });

        seasonSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view,
                                       int index, long id) {
                // With no stored response the selection is ignored; otherwise the index picks the
                // Season at the same position in the response's seasons list, the order the
                // spinner was filled in, then stores it and reloads.
                if (getResponse() == null) {
                    return;
                }
                Season season = getResponse().getSeasons().get(index);
                setSeason(season);
                loadStandings(season.getSeasonId());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // The form page has no general/home/away tabs.
        if (getViewType() == StandingsTabFragment.FORM_TYPE) {
            tabsLayout.setVisibility(View.GONE);
        }

        // The tab buttons pass "1", "2" or "3"; updateTabSelection refills the table from the
        // stored response without a network call.
        generalButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateTabSelection("1");
            }
        });

        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateTabSelection("2");
            }
        });

        awayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateTabSelection("3");
            }
        });
    }

    /**
     * All three buttons are reset to their plain style first so that exactly one ends up active;
     * any type other than "1" or "2" selects away.
     */
    public final void updateTabSelection(String type) {
        // Set All items to default
        generalButton.setTextColor(getResources().getColor(R.color.lightGreenColor));
        homeButton.setTextColor(getResources().getColor(R.color.lightGreenColor));
        awayButton.setTextColor(getResources().getColor(R.color.lightGreenColor));

        generalButton.setBackgroundResource(R.drawable.standings_tab_button_left_background);
        homeButton.setBackgroundResource(R.drawable.standings_tab_button_middle_background);
        awayButton.setBackgroundResource(R.drawable.standings_tab_button_right_background);

        // Set selected item
        if (type.equalsIgnoreCase("1")) {
            generalButton.setTextColor(getResources().getColor(R.color.white));
            generalButton.setBackgroundResource(R.drawable.standings_tab_button_left_active_background);
        }
        else if (type.equalsIgnoreCase("2")) {
            homeButton.setTextColor(getResources().getColor(R.color.white));
            homeButton.setBackgroundResource(R.drawable.standings_tab_button_middle_active_background);
        }
        else {
            awayButton.setTextColor(getResources().getColor(R.color.white));
            awayButton.setBackgroundResource(R.drawable.standings_tab_button_right_active_background);
        }

        // The type must be stored before populateTable, which filters teams by it.
        setType(type);
        populateTable();
    }

    public final Response.Listener<StandingsPointsAndFormResponse> responseListener = new Response.Listener<StandingsPointsAndFormResponse>() {
        @Override
        public void onResponse(StandingsPointsAndFormResponse response) {
            // With no season set, the reply only feeds the spinner and is not stored. The first
            // season is chosen and loaded, and the dialog stays open for that second request. A
            // missing or empty seasons list closes the dialog and leaves the table empty. With a
            // season set, the reply is stored and shown, and the dialog is closed.
            if (getSeason() == null) {
                if (response.getSeasons() != null && response.getSeasons().size() > 0) {
                    List<String> yearNames = new ArrayList<String>();
                    for (Season season : response.getSeasons())
                        yearNames.add(season.getSeason());

                    ArrayAdapter adapter = new ArrayAdapter<String>(getActivity(),
                            android.R.layout.simple_spinner_item, yearNames);
                    adapter
                            .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    seasonSpinner.setAdapter(adapter);
                    setSeason(response.getSeasons().get(0));
                    loadStandings(response.getSeasons().get(0).getSeasonId());
                }
                else {
                    dismissDialog();
                }
            }
            else {
                setResponse(response);
                populateTable();
                dismissDialog();
            }
        }
    };

    /**
     * Each load shows the dialog, which responseListener or the error listener later closes; the
     * current type travels with the request, so it must be set before calling.
     */
    public final void loadStandings(String seasonId) {
        showDialog();
        StandingsPointsFormRequest params = new StandingsPointsFormRequest(
                BaseFragment.getUserId(), getLeague().getLeagueId(), seasonId, getType());
        // A failed request shows its error and closes the dialog.
        addToRequestQueue(new GalvaNexRequest<>
                (ApiEndpoint.GET_STANDINGS_POINTS_AND_FORMS_LIST, params, StandingsPointsAndFormResponse.class, responseListener, new DialogErrorListener()));
    }

    /**
     * Does nothing until a response is stored. Each kept status gets a circle and color from the
     * shared palette, and teams take the color of their group's status.
     */
    public final void populateTable() {
        int index = -1;
        int stageIndexCounter = lastStageIndex;
        String type = getType();
        List<TeamPointAndForm> standingPoints = new ArrayList<TeamPointAndForm>();
        ArrayList<Status> status = new ArrayList<Status>();
        HashMap<String, Integer> groupColorMap = new HashMap<>();

        StandingsPointsAndFormResponse response = getResponse();
        if (response == null) {
            return;
        }

        if (response.getStatuses() != null) {
            for (Status statusItem : response.getStatuses()) {
                // Statuses with no name, or a name starting with "None", get no color and are left
                // out of the list passed to the adapter.
                if (statusItem.getStatusName() == null
                        || statusItem.getStatusName().isEmpty()
                        || statusItem.getStatusName().startsWith("None"))
                    continue;

                // Relegation stages take their colors from the end of the palette
                if (statusItem.getStatusName().contains("Relegation")) {
                    statusItem.setBackgroundDrawable(stageCircleDrawables[stageIndexCounter]);
                    status.add(statusItem);
                    groupColorMap.put(statusItem.getStatusId(), stageColors[stageIndexCounter]);
                    stageIndexCounter--;
                }
                else {
                    // Other statuses count up from index 0, so statuses Champions, Europa and
                    // Relegation, in that order, get indexes 0, 1 and 6; colors are keyed by
                    // status id for the team loop below.
                    index = index + 1;
                    statusItem.setBackgroundDrawable(stageCircleDrawables[index]);
                    status.add(statusItem);
                    groupColorMap.put(statusItem.getStatusId(), stageColors[index]);
                }
            }
        }

        if (response.getPoints() != null) {
            // Only teams whose type matches the selected tab are kept; each gets its group's
            // status color, or transparent when no kept status has that group id.
            for (TeamPointAndForm team : response.getPoints()) {
                if (team.getType().equalsIgnoreCase(type)) {
                    standingPoints.add(team);
                    if (groupColorMap.containsKey(team.getGroupId())) {
                        team.setGroupBackground(groupColorMap.get(team.getGroupId()));
                    }
                    else {
                        team.setGroupBackground(R.color.transparentColor);
                    }
                }
            }
        }

        // The response's statuses are replaced with the kept, colored ones, so the adapter and any
        // later call see only those.
        response.setStatuses(status);
        seasonText.setText(getSeason().getSeason());

        // Only the points page passes the upcoming fixtures and the results to the adapter.
        if (getViewType() == StandingsTabFragment.POINT_TYPE) {
            StandingsFixturesAdapter adapter = new StandingsFixturesAdapter(getActivity(), getSeason(), standingPoints,
                    response.getStatuses(), response.getFixtureNext10Match(), response.getFixtureLast10Match(), getTeams());
            standingsList.setAdapter(adapter);
        }
        else {
            StandingsFixturesAdapter adapter = new StandingsFixturesAdapter(getActivity(), getSeason(), standingPoints,
                    response.getStatuses(), getTeams());
            standingsList.setAdapter(adapter);
        }
    }
}
