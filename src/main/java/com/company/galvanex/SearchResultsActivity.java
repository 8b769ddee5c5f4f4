/*
 * Runs a paged user and team search against the server and lists the results. Each call to search
 * hides the list, shows the loading layout and queues a request. Its success goes to the
 * first-page listener, which replaces the adapter, or to the next-page listener, which appends
 * rows and decides from the page size of 20 whether more can load. onLoadMore continues
 * currentQuery from the row number of the last loaded item. Picking a result opens that user's
 * profile and closes the screen.
 */
package com.company.galvanex;

import android.annotation.SuppressLint;
import android.app.SearchManager;
import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.company.galvanex.ui.base.BaseActionBarActivity;

import app.api.request.GetSearchResultsRequest;
import app.api.response.BaseResponse;
import app.api.response.SearchResultResponse;
import app.galvanex.callbacks.ActionListener;
import app.galvanex.callbacks.TextReadyListener;
import app.galvanex.network.ApiEndpoint;
import app.galvanex.network.ErrorHandler;
import app.dialog.DialogUtils;
import app.network.request.GalvaNexRequest;
import app.ui.adapter.EndlessLoadingAdapter;
import app.ui.adapter.SearchAdapter;

public class SearchResultsActivity extends BaseActionBarActivity implements ActionListener {

    public static final String TAG = "GalvaNex" + SearchResultsActivity.class.getSimpleName();

    /**
     * Remembered so that onLoadMore asks for the next page of the same query.
     */
    public String currentQuery = "";

    public ListView resultsList;
    public SearchAdapter resultsAdapter;
    public EndlessLoadingAdapter loadMoreAdapter;

    public LinearLayout loadingLayout;

    public Menu menu;

    @Override
    public String getLogTag() {
        return TAG;
    }

    /**
     * idFrom is the paging cursor, "0" for the first page, and isFetchingNext selects which
     * success listener handles the reply. Errors from either kind of request go to a
     * SearchErrorListener.
     */
    public final void search(final String query, final String idFrom, final boolean isFetchingNext) {
        currentQuery = query;

        resultsList.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);

        final GetSearchResultsRequest params = new GetSearchResultsRequest(getUserId(), query, idFrom);

        addToRequestQueue(new GalvaNexRequest<>(ApiEndpoint.GETSEARCH_RESULT,
                params,
                SearchResultResponse.class,
                isFetchingNext ? nextPageListener : firstPageListener,
                new SearchErrorListener(this.getActivity())));
    }

    public final void setupResultsAdapter() {
        // Load-more starts enabled only when the first page holds at least 20 rows. For example,
        // 20 results enable it and 7 do not.
        loadMoreAdapter = new EndlessLoadingAdapter(getActivity(), resultsAdapter, -1, resultsAdapter.getCount() >= 20, "search", null, null, null) {
        };
        resultsList.setAdapter(loadMoreAdapter);
    }

    public final void bindResults(final SearchResultResponse result) {
        // Each first page builds a new adapter, so results from an earlier query are dropped, not
        // merged.
        resultsAdapter = new SearchAdapter(this, result.getSearchResults(), resultPickedListener);
        setupResultsAdapter();
    }

    public final Response.Listener<SearchResultResponse> firstPageListener = new Response.Listener<SearchResultResponse>() {

        @Override
        public void onResponse(final SearchResultResponse response) {

            loadingLayout.setVisibility(View.INVISIBLE);
            resultsList.setVisibility(View.VISIBLE);

            // An empty or missing first page sets no adapter, so a list the query listeners
            // cleared stays empty.
            if (response != null && response.getSearchResults() != null && response.getSearchResults().size() > 0) {
                bindResults(response);
            }

            // Re-runs the search-item handler so the search view is expanded and its listeners are
            // attached. menu is null until onCreateOptionsMenu has run, so a reply that arrives
            // earlier skips this step.
            if (menu != null && menu.findItem(R.id.action_search) != null) {
                onOptionsItemSelected(menu.findItem(R.id.action_search));
            }

            hideKeyboard();
        }

    };

    public final Response.Listener<SearchResultResponse> nextPageListener = new Response.Listener<SearchResultResponse>() {

        @Override
        public void onResponse(final SearchResultResponse response) {

            loadingLayout.setVisibility(View.INVISIBLE);
            resultsList.setVisibility(View.VISIBLE);

            if (response != null && response.getSearchResults() != null) {
                // resultsAdapter is non-null here because a next page is only requested from
                // onLoadMore, which reads the adapter's last item.
                resultsAdapter.addItems(response.getSearchResults());
                // A short page is taken as the last one. For example, 12 rows disable load-more,
                // while exactly 20 allow another request; if that request returns nothing, the
                // else branch below disables it.
                if (response.getSearchResults().size() < 20) {
                    loadMoreAdapter.setHasMore(false);
                } else {
                    loadMoreAdapter.setHasMore(true);
                }
            } else {
                loadMoreAdapter.setHasMore(false);
            }
            loadMoreAdapter.loadingView = null;
            hideKeyboard();
        }

    };

    public final void setupToolbar() {

        final Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setBackgroundColor(getResources().getColor(R.color.primaryGreenColor));

        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_arrow_back_wht_32cv_24dp));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchResultsActivity.this.finish();
            }
        });
    }

    public final void bindViews() {
        this.resultsList = findViewById(R.id.searchListView);
        this.loadingLayout = findViewById(R.id.loadingLL);
    }

    @Override
    public void onBackPressed() {
        hideKeyboard();
        finish();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_result_activity);

        setupToolbar();
        bindViews();

        // The first request uses an empty query with cursor "0".
        search("", "0", false);
    }

    public TextReadyListener resultPickedListener = new TextReadyListener() {
        @Override
        public void onUserClicked(final String userId) {
            // The profile is opened before finish, so it replaces this screen.
            openProfile(userId);
            hideKeyboard();
            finish();
        }
    };

    @SuppressLint("NewApi")
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // Kept so firstPageListener can find the search menu item later.
        this.menu = menu;
        getMenuInflater().inflate(R.menu.search_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        final int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_search) {

            // Collapsing the search view always finishes the activity. If the list has no rows, an
            // empty-query search is sent first.
            MenuItemCompat.expandActionView(item);

            MenuItemCompat.setOnActionExpandListener(item,
                    new MenuItemCompat.OnActionExpandListener() {
                        @Override
                        public boolean onMenuItemActionCollapse(final MenuItem item) {
                            if (resultsList == null || resultsList.getCount() == 0) {
                                search("", "0", false);
                            }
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
            final SearchView searchView = (SearchView) MenuItemCompat.getActionView(item);
            // Assumes current activity is the searchable activity
            searchView.setQueryHint(getString(R.string.search_user_or_team));
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
            searchView.setIconifiedByDefault(true);
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

                @Override
                public boolean onQueryTextSubmit(final String query) {
                    // Only queries of three or more trimmed characters are sent. For example, "
                    // ab " trims to "ab" and is ignored, while "abc" is searched. The adapter is
                    // cleared first so old results vanish while the new ones load.
                    if (query.trim().length() > 2) {
                        final String trimmedQuery = query.trim();
                        resultsList.setAdapter(null);
                        search(trimmedQuery, "0", false);
                    }

                    return true;
                }

                @Override
                public boolean onQueryTextChange(final String newText) {
                    // Clearing the text empties the list and reloads the empty-query results from
                    // cursor "0".
                    if (newText.isEmpty()) {
                        resultsList.setAdapter(null);
                        search("", "0", false);
                    }
                    return true;
                }
            });

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Requests the page after the last loaded item, whose row number is the cursor. resultsAdapter must be
     * non-null and non-empty here.
     */
    @Override
    public void onLoadMore() {
        // Passing true routes the reply to nextPageListener, which appends the rows to the current
        // adapter.
        search(currentQuery, resultsAdapter.getItem(resultsAdapter.getCount() - 1).getRowNo(), true);
    }

    /**
     * Swaps the loading layout back to the list so a failed request does not leave the spinner
     * showing. It delegates to ErrorHandler, then shows the server's error detail in a dialog when
     * an error body came back.
     */
    public class SearchErrorListener extends ErrorHandler {

        public SearchErrorListener(final Context context) {
            super(context);
        }

        @Override
        public void handleError(final VolleyError volleyError, final int statusCode, final BaseResponse errorResponse) {
            loadingLayout.setVisibility(View.INVISIBLE);
            resultsList.setVisibility(View.VISIBLE);
            super.handleError(volleyError, statusCode, errorResponse);
            if (errorResponse != null) {
                DialogUtils.showError(SearchResultsActivity.this.getActivity(), errorResponse.getDetail());
            }
        }

        @Override
        public void onErrorResponse(VolleyError volleyError) {
            super.onErrorResponse(volleyError);
        }
    }

}
