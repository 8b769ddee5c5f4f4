/*
 * Lets the user pick a team from a list read out of the bundled asset "response/Teams.json" and
 * narrow it with a search view. The asset is read synchronously in onCreate, so the loading layout
 * is hidden again in the same pass. A picked team is returned to the caller as the "team" extra
 * with RESULT_OK; a null pick returns RESULT_CANCELED. Collapsing the search view or pressing back
 * closes the screen without setting a result here.
 */
package com.company.galvanex;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;

import com.company.galvanex.ui.base.BaseActionBarActivity;

import app.api.response.BwTeamListResponse;
import app.match.model.TeamData;
import app.ui.adapter.SearchAdapter3;
import e.e.a.asset.JsonAssetLoader;

import java.util.ArrayList;

public class TeamSelectionActivity extends BaseActionBarActivity {

    public static final String TAG = "GalvaNex" + TeamSelectionActivity.class.getSimpleName();

    public ListView teamList;
    public SearchAdapter3 teamAdapter;

    public SearchView searchView;

    public LinearLayout loadingLayout;

    @Override
    public String getLogTag() {
        return TAG;
    }

    /**
     * Both branches set a result on the same empty Intent before finishing, so the caller always
     * receives an answer for a tap.
     */
    public final SearchAdapter3.OnSearchItemClickListener onTeamPicked = team -> {
        final Intent result = new Intent();
        if (team != null) {
            result.putExtra("team", team);
            setResult(Activity.RESULT_OK, result);
            finish();
        } else {
            setResult(Activity.RESULT_CANCELED, result);
            finish();
        }
    };


    /**
     * Reads and parses the JSON asset on the calling thread and returns its team list.
     */
    public final ArrayList<TeamData> loadTeams() {
        return new JsonAssetLoader<BwTeamListResponse>("response/Teams.json", BwTeamListResponse.class)
                .load(this).getTeams();
    }

    public final void setupTeamAdapter(final ArrayList<TeamData> teams) {
        teamAdapter = new SearchAdapter3(this, teams, onTeamPicked);
        teamList.setAdapter(teamAdapter);
    }

    public final void showList() {
        teamList.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
    }

    public final void showLoading() {
        teamList.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
    }

    public final void setupToolbar() {

        final Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setBackgroundColor(getResources().getColor(R.color.primaryGreenColor));

        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_arrow_back_wht_32cv_24dp));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public final void bindViews() {
        this.teamList = findViewById(R.id.searchListView);
        this.loadingLayout = findViewById(R.id.loadingLL);
        this.loadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        hideKeyboard();
        finish();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.country_selection_activity);

        setupToolbar();
        bindViews();

        // Both visibility calls run within onCreate, so the list, not the loading layout, is what
        // shows once onCreate returns.
        showLoading();
        setupTeamAdapter(loadTeams());
        showList();
    }

    @SuppressLint("NewApi")
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {

        getMenuInflater().inflate(R.menu.search_menu, menu);

        final MenuItem searchMenuItem = menu.findItem(R.id.action_search);
        // The search item starts expanded, and setIconifiedByDefault(false) keeps the text field
        // open. Collapsing it closes the screen.
        MenuItemCompat.expandActionView(searchMenuItem);

        MenuItemCompat.setOnActionExpandListener(searchMenuItem,
                new MenuItemCompat.OnActionExpandListener() {
                    @Override
                    public boolean onMenuItemActionCollapse(final MenuItem item) {
                        finish();
                        return true; // Return true to collapse action view
                    }

                    @Override
                    public boolean onMenuItemActionExpand(final MenuItem item) {
                        return true; // Return true to expand action view
                    }
                });
        // Get the SearchView and set the searchable configuration
        final SearchManager searchManager =
                (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchView = (SearchView) MenuItemCompat.getActionView(searchMenuItem);
        // Assumes current activity is the searchable activity
        searchView.setQueryHint(getString(R.string.searchTeamHint));
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setIconifiedByDefault(false);
        // Filtering runs on both submit and every text change, so the list narrows as the user
        // types; the null check skips filtering while no adapter exists.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(final String query) {
                if (teamAdapter != null) {
                    teamAdapter.getFilter().filter(query);
                }
                return true;
            }

            @Override
            public boolean onQueryTextChange(final String newText) {
                if (teamAdapter != null) {
                    teamAdapter.getFilter().filter(newText);
                }
                return true;
            }
        });

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        final int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_search) {
            // Search item clicks are consumed here because the action view handles all input.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
