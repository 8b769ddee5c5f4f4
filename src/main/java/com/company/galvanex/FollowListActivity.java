package com.company.galvanex;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.company.galvanex.ui.base.BaseActionBarActivity;
import com.facebook.ads.AdView;

import app.ui.adapter.EndlessLoadingAdapter;
import app.ui.adapter.FollowersAdapter;
import app.match.model.User;
import app.api.request.GetFollowingsRequest;
import app.api.request.UpdateFollowingsRequest;
import app.api.response.BaseResponse;
import app.api.response.UsersResponse;
import app.galvanex.callbacks.ActionListener;
import app.galvanex.callbacks.TextReadyListener;
import app.dialog.DialogUtils;
import app.galvanex.network.ApiEndpoint;
import app.galvanex.network.ErrorHandler;
import app.network.request.GalvaNexRequest;
import app.navigation2.FcmTokenManager;
import app.widgets.dialog.alert.MessageDialog;

import java.util.ArrayList;

/**
 * Activity to show Following/Follower lists
 */
public class FollowListActivity extends BaseActionBarActivity implements ActionListener {

	/** Ad view */
	public AdView adView;
	
	/** User id of the user whose lists are shown */
	public String userId;

	/** Follow action list type */
	public int listType = 0; // Default is follower
	
	/** List view adapter */
	public FollowersAdapter followAdapter;
	
	/** Endless loading adapter */
	public EndlessLoadingAdapter listAdapter;
	
	/** Arraylist to hold the follow items */
	public final ArrayList<User> items = new ArrayList<>();
	
	/** Primary/secondary container views */
	public LinearLayout primaryLayout, secondaryLayout;
	
	/** User id of the updating user item */
	public String updatingUserId;

	/** True when the pending update is a follow, false when it is an unfollow */
	public boolean followRequested = true;
	
	/** Total follow count */
	public int totalCount;
	
	/** Flag to represent the user's own profile */
	public boolean ownProfile = false;
	
	/** App. dialog */
	public MessageDialog dialog;

	// Views
	public Toolbar toolbar;

	public LinearLayout loadingLayout;// loading layout

	public ListView followersListView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.follow_list_activity);

		// Fetch the intent bundle to get the list type and the user whose list is shown
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			userId = bundle.getString("userId");
			listType = bundle.getInt("type");
			// Only entered when extras exist; a bundle without "userId" leaves it null and this
			// call throws. Without extras, userId stays null and listType stays 0 (followers).
			ownProfile = userId.equals(getUserId());
		}

		// Toolbar title depends on listType, so the extras must be read before this call.
		setupToolbar();
		// Views must be bound before setupAdapter, which sets the adapter on followersListView,
		// and before any response arrives that toggles these views.
		bindViews();
		
		// Query the followers - first page
		setupAdapter();
		// "0" is the starting cursor; later pages pass the last loaded user id instead (see
		// onLoadMore).
		fetchFollowPage("0");
	}

	/**
	 * Update the follow state on the server for the user
	 * @param userId the user id whose follow state will be updated
	 * @param newValue new value for the follow status
	 */
	public final void updateFollowings(String userId, String newValue) {
		final UpdateFollowingsRequest request = new UpdateFollowingsRequest(userId, newValue, getUserId());
		// Only one pending update is tracked; a second click before the response overwrites this,
		// and the success handler then acts on the newer id and the layouts of the last click.
		updatingUserId = userId;
		addToRequestQueue(new GalvaNexRequest<>(ApiEndpoint.UPDATE_FOLLOWINGS,
				request, BaseResponse.class, updateResponseListener, new UpdateFollowingsErrorListener(getActivity())));
		startRequestQueue();
	}

	/**
	 * Query the followers list asynchronously
	 * @param fromUserId the user id to be fetched from
	 */
	public final void fetchFollowPage(String fromUserId) {
		final GetFollowingsRequest request = new GetFollowingsRequest(userId, fromUserId);
		// listType 0 selects followers; any other value selects followings, matching the toolbar
		// title choice.
		final ApiEndpoint endPoint = listType == 0 ?
				ApiEndpoint.GETUSERFOLLOWERS : ApiEndpoint.GETUSERFOLLOWINGS;
		addToRequestQueue(new GalvaNexRequest<>(endPoint,
				request, UsersResponse.class, listResponseListener, new FollowersErrorListener(getActivity())));
		startRequestQueue();
	}

	/**
	 * Setup the list adapter
	 */
	public final void setupAdapter() {
		// listType and ownProfile are handed over once here, so they must be set from the extras
		// before setupAdapter runs.
		followAdapter = new FollowersAdapter(getActivity(), followListener, userClickListener, listType, ownProfile);
		createListAdapter();
	}

	/**
	 * Create list adapter
	 */
	public final void createListAdapter() {
		// totalCount is still 0 on first setup, so hasMore starts false until the first page
		// arrives and populateList recomputes it.
		listAdapter = new EndlessLoadingAdapter(FollowListActivity.this,
				followAdapter,
				-1,
				followAdapter.getCount() < totalCount,
				"following",
				null,
				null,
				null) {
		};
		followersListView.setAdapter(listAdapter);
	}

	// Listener for user clicks in the list
	public final TextReadyListener userClickListener = new TextReadyListener() {
		@Override
		public void onUserClicked(String userId) {
			// Open the profile of the clicked user
			openProfile(userId);
		}
	};

	/**
	 * Append the incoming user list items
	 * @param items the new items to be appended to the list view
	 */
	public final void populateList(ArrayList<User> items) {
		followersListView.setVisibility(View.VISIBLE);
		loadingLayout.setVisibility(View.GONE);
		followAdapter.addItems(items);
		// Clearing the loading view makes the endless adapter stop showing its spinner for the
		// page just delivered.
		listAdapter.loadingView = null;
		// More pages are expected only while fewer rows are loaded than the server's total; for
		// example 20 of 45 loaded means true, 45 of 45 means false.
		listAdapter.setHasMore(followAdapter.getCount() < totalCount);
	}
	
	// Primary link click actions (dis/follow)
	public final FollowersAdapter.FollowListener followListener = new FollowersAdapter.FollowListener() {
		@Override
		public void onFollowClick(final String name, final String userId, final String value,
				LinearLayout primaryFollowLayout, LinearLayout secondaryFollowLayout) {
			// Set the reference of the layouts
			primaryLayout = primaryFollowLayout;
			secondaryLayout = secondaryFollowLayout;
			
			// "1" means follow and is sent at once; any other value is an unfollow and waits for
			// confirmation.
			if (value.equals("1")) {
				// Follow was clicked
				followRequested = true;
				updateFollowings(userId, value);
			} else {
				// Unfollow was clicked - show warning
				if (dialog == null) {
					dialog = new MessageDialog(getActivity());
				}
				dialog.showMessage(name + " " + getString(R.string.breakFollowWarning), getString(R.string.ok),
						MessageDialog.Type.CONFIRM, (short) 5000);
				dialog.setOnConfirmListener(new MessageDialog.OnConfirmListener() {
					
					@Override
					public void onConfirm(Parcelable v) {
						// Recorded before the request so the success handler knows to show the
						// follow button again and drop the topic subscription.
						followRequested = false;
						updateFollowings(userId, value);
					}
				});
			}
		}
	};
	
	// Follow fetching volley callbacks
	public final Response.Listener<UsersResponse> listResponseListener = new Response.Listener<UsersResponse>() {

		@Override
		public void onResponse(UsersResponse response) {
			// Show the list view and hide the loading view
			followersListView.setVisibility(View.VISIBLE);
			loadingLayout.setVisibility(View.GONE);

			// Retrieve follow items
			if (response == null || response.getFollowings() == null) {
				// A null list leaves the loading view hidden and hasMore unchanged, so no further
				// page is requested.
				return;
			}
			items.addAll(response.getFollowings());
			
			// Set total count from the server if available
			try {
				if (response.getTotalNumberOfUsers() != null) {
					// When the server omits the total, the previous totalCount is kept, so hasMore
					// compares against the last known count.
					totalCount = Integer.parseInt(response.getTotalNumberOfUsers());
				}
			} catch (NumberFormatException e) {
				// An unparsable total discards this page from the adapter, although it was already
				// added to items above.
				return;
			}
			
			// Add this list to the list
			populateList(response.getFollowings());
		}
	};
	
	// Update followings volley callbacks
	public final Response.Listener<BaseResponse> updateResponseListener = new Response.Listener<BaseResponse>() {

		@Override
		public void onResponse(BaseResponse response) {
			if (response == null || !response.getSuccess()) {
				// Show alert dialog error
				DialogUtils.showError(getActivity(), getString(R.string.parseError));
				return;
			}

			// Success - update UI state
			if (followRequested) {
				// Follow succeeded: primary (follow) control is hidden and secondary (following)
				// control shown.
				primaryLayout.setVisibility(View.GONE);
				secondaryLayout.setVisibility(View.VISIBLE);
			} else {
				// Unsubscribe from the user's notifications
				FcmTokenManager.unsubscribeFromUserTopic(updatingUserId);
				
				secondaryLayout.setVisibility(View.GONE);
				primaryLayout.setVisibility(View.VISIBLE);
			}
		}
	};

	// Error listener for the update followings action
	public class UpdateFollowingsErrorListener extends ErrorHandler {

		public UpdateFollowingsErrorListener(Context context) {
			super(context);
		}
		
		@Override
		public void handleError(VolleyError error, int statusCode, BaseResponse baseResponse) {
			// The base handler runs first; the detail dialog is shown only when the server
			// returned a parsed body.
			super.handleError(error, statusCode, baseResponse);
			
			if (baseResponse != null) {
				// Show error dialog
				DialogUtils.showError(getActivity(), baseResponse.getDetail());
			}
		}

		@Override
		public void onErrorResponse(VolleyError error) {
			super.onErrorResponse(error);
			dismissDialog();
		}
	}

	// Error listener class for the follow list
	public class FollowersErrorListener extends ErrorHandler {

		public FollowersErrorListener(Context context) {
			super(context);
		}
		
		@Override
		public void handleError(VolleyError error, int statusCode, BaseResponse baseResponse) {
			super.handleError(error, statusCode, baseResponse);
		}
		
		@Override
		public void onErrorResponse(VolleyError error) {
			super.onErrorResponse(error);
			// Failure in a list fetch still reveals the list and hides the spinner so the screen
			// is not left loading forever.
			try {
				// Dismiss dialogs and loading views
				dismissDialog();
				
				// Show the list view and hide the loading view
				followersListView.setVisibility(View.VISIBLE);
				loadingLayout.setVisibility(View.GONE);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// Destroy the ad view
		if (adView != null) {
			// The ad view is never assigned in this class, so this only runs if something else
			// sets it.
			adView.destroy();
		}
	}

	@Override
	public String getLogTag() {
		return TAG;
	}
	
	// Followers handler class tag
	public static final String TAG = "GalvaNex" + FollowListActivity.class.getSimpleName();

	/**
	 * Callback for the end of the list, loads the next page
	 */
	@Override
	public void onLoadMore() {
		// The last loaded user id is the cursor for the next page; the server returns users after
		// it.
		final String lastUserId = followAdapter.getLastUserId();
		fetchFollowPage(lastUserId);
	}

	public final void setupToolbar() {
		toolbar = findViewById(R.id.toolbar);
		// 255 makes the toolbar background fully opaque.
		toolbar.getBackground().setAlpha(255);
		setSupportActionBar(toolbar);
		if (listType == 0) {
			getSupportActionBar().setTitle(getString(R.string.followers));
		} else {
			getSupportActionBar().setTitle(getString(R.string.followings));
		}

		toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_arrow_back_wht_32cv_24dp));
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FollowListActivity.this.finish();
			}
		});
	}

	public final void bindViews() {
		followersListView = findViewById(R.id.followersLV);
		followersListView.setVisibility(View.GONE);

		loadingLayout = findViewById(R.id.loadingLL);
		loadingLayout.setVisibility(View.VISIBLE);
	}

}
