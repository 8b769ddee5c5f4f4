/*
 * Lets the user pick a country from a searchable list and returns it to the calling activity. The
 * list is read from the bundled asset response/Countries.json and shown through SearchAdapter2.
 * Text typed in the toolbar search view filters that adapter. Choosing a row finishes with
 * RESULT_OK and the CountryData under the "country" extra.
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

import app.api.response.BwGetCountryListResponse;
import app.match.model.CountryData;
import app.ui.adapter.SearchAdapter2;
import e.e.a.asset.JsonAssetLoader;

import java.util.ArrayList;

public class CountrySelectionActivity extends BaseActionBarActivity {
    public static final String TAG = "GalvaNex" + CountrySelectionActivity.class.getSimpleName();

    public SearchAdapter2 adapter;
    public ListView listView;
    public LinearLayout loadingLayout;

    @Override
    public String getLogTag() {
        return TAG;
    }

    /**
     * The loading layout is shown and hidden in the same call. loadCountries reads the asset
     * synchronously on the main thread, so the spinner has no chance to draw between the two.
     */
    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.country_selection_activity);
        setupToolbar();
        findViews();

        showLoading();
        setupAdapter(loadCountries());
        showCountryList();
    }

    @Override
    public void onBackPressed() {
        hideKeyboard();
        finish();
    }

    /**
     * Swaps visibility so exactly one of the list and the loading layout is visible.
     */
    public final void showCountryList() {
        listView.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
    }

    public final ArrayList<CountryData> loadCountries() {
        return new JsonAssetLoader<BwGetCountryListResponse>("response/Countries.json", BwGetCountryListResponse.class)
                .load(this).getCountries();
    }

    public final void setupAdapter(ArrayList<CountryData> countryList) {
        adapter = new SearchAdapter2(this, countryList, onCountrySelected);
        listView.setAdapter(adapter);
    }

    public final void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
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

    /**
     * Must run before showLoading and setupAdapter, which dereference listView and loadingLayout.
     */
    public final void findViews() {
        listView = findViewById(R.id.searchListView);
        loadingLayout = findViewById(R.id.loadingLL);
        loadingLayout.setVisibility(View.GONE);
    }

    public final void showLoading() {
        listView.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The search action is expanded as soon as the menu is built, so the search field is open on
     * entry. Collapsing it finishes the activity, making closing the search the same as leaving.
     */
    @SuppressLint("NewApi")
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_menu, menu);
        MenuItem actionSearch = menu.findItem(R.id.action_search);
        MenuItemCompat.expandActionView(actionSearch);
        MenuItemCompat.setOnActionExpandListener(actionSearch, new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                return true;
            }
            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                finish();
                return true;
            }
        });
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(actionSearch);
        searchView.setQueryHint(getString(R.string.searchCountryHint));
        // The searchable config is resolved for this activity's own component.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setIconifiedByDefault(false);
        
        // Submit and each keystroke both re-run the adapter's filter with the current text. The
        // null check skips filtering whenever no adapter has been set.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                if (adapter != null)
                    adapter.getFilter().filter(query);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                if (adapter != null)
                    adapter.getFilter().filter(newText);
                return true;
            }
        });
        return true;
    }

    /**
     * Consumes taps on the search item itself, so they do not reach the base class handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_search) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * A null selection still ends the screen, but as RESULT_CANCELED with an empty intent. Callers
     * should therefore read "country" only on RESULT_OK.
     */
    public final SearchAdapter2.OnCountryClickListener onCountrySelected = new SearchAdapter2.OnCountryClickListener() {
        @Override
        public void onItemSelected(CountryData countryData) {
            Intent resultIntent = new Intent();
            if(countryData!=null) {
                resultIntent.putExtra("country", countryData);
                setResult(Activity.RESULT_OK, resultIntent);
                finish();
            }else{
                setResult(Activity.RESULT_CANCELED, resultIntent);
                finish();
            }
        }
    };
}
