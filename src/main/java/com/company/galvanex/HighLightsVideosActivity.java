/*
 * Shows a list of highlight videos taken from a required "urls" string-list extra, and swaps that
 * list for a full-screen video view when the adapter reports one. onCreate checks for the extra
 * before inflating the layout, then sets up the toolbar and gives the urls to the adapter,
 * registering this activity as both its listener and its bound-item handler. onCustomViewShown and
 * onHideCustomView are meant to be called in pairs with the same view: the first hides the root
 * layout, adds the view, forces landscape and goes full screen, and the second reverses each step.
 */
package com.company.galvanex;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.company.galvanex.customcomponent.WrapperLinearLayout;
import com.company.galvanex.ui.HighLightsOfDayMatchesFragment;
import com.company.galvanex.ui.base.BaseActionBarActivity;

import app.ads.InterstitialAds;
import app.ui.adapter.HighlightsVideoAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity that lists highlight videos
 */
public class HighLightsVideosActivity extends BaseActionBarActivity implements HighlightsVideoAdapter.HighlightItem,
        HighlightsVideoAdapter.HighlightsVideoListener {

    /** Logging tag */
    public static final String TAG = HighLightsOfDayMatchesFragment.class.getSimpleName();
    @Override
    public String getLogTag() {
        return TAG;
    }

    /** Video list */
    public RecyclerView recyclerView;

    /** Container for the full-screen video view */
    public FrameLayout customViewContainer;

    /** Root layout */
    public LinearLayout rootLayout;

    /** Video urls */
    public List<String> videoUrls;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The check runs before setContentView, so a missing extra ends the launch with an
        // exception instead of showing an empty list; an extra that is present but holds null
        // still passes.
        if (getIntent().getExtras() == null || !getIntent().getExtras().containsKey("urls")) {
            throw new NullPointerException("Video urls must be set to bundle");
        }

        setContentView(R.layout.highlighs_videos_fragment);
        setupToolbar();

        recyclerView = findViewById(R.id.highlights_fragment_recyclerview);
        customViewContainer = findViewById(R.id.customViewContainer);
        rootLayout = findViewById(R.id.rootViewHighLights);

        // Use a linear layout manager
        recyclerView.setLayoutManager(new WrapperLinearLayout(this));

        // Get urls from bundle
        videoUrls = getIntent().getExtras().getStringArrayList("urls");

        // The cast back to ArrayList holds because the field was assigned from getStringArrayList.
        HighlightsVideoAdapter adapter = new HighlightsVideoAdapter((ArrayList<String>) videoUrls);
        adapter.setListener(this);
        adapter.onItemBound(this);
        recyclerView.setAdapter(adapter);

        // Consider displaying an interstitial ad
        InterstitialAds.showInterstitialIfDue(getActivity(), true, false);
    }

    public final void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        // An alpha of 255 makes the toolbar background fully opaque.
        toolbar.getBackground().setAlpha(255);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.highLightsOfDayMatches));
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_arrow_back_wht_32cv_24dp));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HighLightsVideosActivity.this.finish();
            }
        });
    }

    @Override
    public void onCustomViewShown(View view, WebChromeClient.CustomViewCallback customViewCallback) {
        // Hiding the root layout leaves the container as the only visible content, so the added
        // view fills the screen.
        rootLayout.setVisibility(View.GONE);
        customViewContainer.setVisibility(View.VISIBLE);
        customViewContainer.addView(view);
        // Landscape and FLAG_FULLSCREEN are set together here and cleared together in
        // onHideCustomView.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public void onHideCustomView(View view) {
        customViewContainer.setVisibility(View.GONE);
        rootLayout.setVisibility(View.VISIBLE);

        // Remove the video frame from the container
        customViewContainer.removeView(view);
        // Portrait is forced rather than the orientation in use before the video, so any earlier
        // rotation is not restored.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
