/*
 * Shows the live forum comments of one match, passed as a Parcelable argument, in a RecyclerView,
 * with a text field and send button for posting. initialize loads the first page.
 * onInitialComments builds the adapter, keeps the message list in the arguments bundle under
 * "comments", and adds a scroll listener that asks for older pages through onCommentsAppended,
 * which adds to that stored list. A post goes through onCommentPosted, which either puts the new
 * comment at the top or loads the first page again. The flags isLoadingMore and isSending block
 * repeat requests while one is in flight.
 */
package com.company.galvanex.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.company.galvanex.ProfileActivity;
import com.company.galvanex.R;
import com.company.galvanex.customcomponent.RobotoRegularEditText;
import com.company.galvanex.customcomponent.WrapperLinearLayout;
import com.company.galvanex.ui.base.BaseFragment;
import com.safedk.android.utils.Logger;

import app.galvanex.callbacks.Initializable;
import app.galvanex.callbacks.TextReadyListener;
import app.galvanex.network.ApiEndpoint;
import app.network.request.GalvaNexRequest;
import app.ui.adapter.CommentAdapter;
import app.match.model.Comment;
import app.match.model.Match;
import app.api.request.GetLiveMatchForumRequest;
import app.api.request.WriteLiveMatchForumRequest;
import app.api.response.EmptyResponse;
import app.api.response.LiveMatchForumResponse;

import java.util.ArrayList;

public class MatchDetailForumFragment extends BaseFragment implements TextReadyListener, Initializable {

    public static final String TAG = "GalvaNex" + MatchDetailForumFragment.class.getSimpleName();

    public RobotoRegularEditText commentInput;
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    /**
     * Set when a next page is requested. It is cleared by a page with comments or by a failed
     * request, and an empty page leaves it set.
     */
    public boolean isLoadingMore = false;
    /**
     * Becomes true only after a first page with at least one comment; isReady reports it.
     */
    public boolean initialLoaded;
    /**
     * Blocks a second send until the post succeeds or SendErrorListener clears it.
     */
    public boolean isSending = false;

    public static BaseFragment newInstance(Match match) {

        MatchDetailForumFragment fragment = new MatchDetailForumFragment();
        Bundle param = new Bundle();
        param.putParcelable("match", match);
        fragment.setArguments(param);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_match_detail_comment;
    }

    @Override
    public boolean onHomePressed() {
        return false;
    }

    @Override
    public void initViews() {
    }

    @Override
    public void showDialog() {

        // The activity is checked before posting to the UI thread and again inside the Runnable,
        // because the fragment can be detached before the Runnable runs.
        if (getActivity() == null)
            return;
        getActivity().runOnUiThread(new Runnable() {
            public void run() {

                if (getActivity() == null || getActivity().isFinishing())
                    return;

                // A dialog still up from an earlier call is closed before the field takes the new one.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // Cancel and outside touches are turned off, so only dismissDialog closes the
                // loader.
                progressDialog = new Dialog(getActivity(), R.style.customDialogTheme);
                progressDialog.setContentView(R.layout.loading_view);
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
            }
        });
    }

    @Override
    public void onUserClicked(String userId) {

        Bundle data = new Bundle();
        data.putString("userId", userId);

        Intent intent = new Intent(getActivity(), ProfileActivity.class);
        intent.putExtras(data);
        launchActivity(getActivity(), intent);
    }

    // Logs the call and starts the activity unless the intent is null.
    public static void launchActivity(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }

    @Override
    public boolean isReady() {
        return initialLoaded;
    }

    @Override
    public String getRequestTag() {
        return TAG;
    }

    @Override
    public boolean isRefreshable() {
        return false;
    }

    @Override
    public String getScreenName() {
        return "Match Detail Forum Fragment";
    }

    public final void loadComments() {

        showDialog();
        // The first page uses a fixed start index, while later pages start one below the last
        // message id shown.
        final GetLiveMatchForumRequest param = new GetLiveMatchForumRequest(getMatch().getMatchId(), getUserId(), "9999999");
        final GalvaNexRequest<LiveMatchForumResponse> request = new GalvaNexRequest<>(
                ApiEndpoint.GETLIVEMATCHFORUM,
                param,
                LiveMatchForumResponse.class,
                onInitialComments,
                new SilentErrorListener());
        addToRequestQueue(request);
    }

    /**
     * Needs the arguments set through newInstance; without them getArguments returns null.
     */
    public final Match getMatch() {
        Bundle args = getArguments();
        return args.getParcelable("match");
    }

    @Override
    public void initialize() {
        loadComments();
    }

    public final Response.Listener<LiveMatchForumResponse> onInitialComments = new Response.Listener<LiveMatchForumResponse>() {
        @Override
        public void onResponse(LiveMatchForumResponse response) {

            dismissDialog();

            // A new layout manager and adapter are installed on every first-page answer, so a
            // reload after posting replaces the whole list.
            recyclerView.setLayoutManager(layoutManager = new WrapperLinearLayout(getActivity()));
            recyclerView.setAdapter(new CommentAdapter(getActivity(), null, response.getMessages(), MatchDetailForumFragment.this));
            if (response.getMessages() != null && response.getMessages().size() > 0) {
                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        // Only downward scrolls can trigger a load.
                        if (dy > 0) //check for scroll down
                        {
                            int visibleItemCount = layoutManager.getChildCount();
                            int totalItemCount = layoutManager.getItemCount();
                            int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

                            // Fires once the last item is on screen; isLoadingMore blocks repeats
                            // until a page with comments arrives or the request fails.
                            if ((visibleItemCount + firstVisibleItem) >= totalItemCount && !isLoadingMore) {
                                isLoadingMore = true;
                                try {
                                    ArrayList<Comment> result = getArguments().getParcelableArrayList("comments");
                                    final GetLiveMatchForumRequest param = new GetLiveMatchForumRequest(getMatch().getMatchId(), getUserId(),
                                            Integer.toString(Integer.parseInt(result.get(result.size() - 1).getMessageId()) - 1));
                                    final GalvaNexRequest<LiveMatchForumResponse> request = new GalvaNexRequest<>(
                                            ApiEndpoint.GETLIVEMATCHFORUM,
                                            param,
                                            LiveMatchForumResponse.class,
                                            onCommentsAppended,
                                            new SilentErrorListener());
                                    addToRequestQueue(request);
                                } catch (Exception e) {

                                }
                            }
                        }
                    }
                });
                initialLoaded = true;
            }
            // Stored even when the page is empty or null, so onCommentPosted can tell whether a
            // list exists.
            getArguments().putParcelableArrayList("comments", response.getMessages());
        }
    };
    public final Response.Listener<LiveMatchForumResponse> onCommentsAppended = new Response.Listener<LiveMatchForumResponse>() {
        @Override
        public void onResponse(LiveMatchForumResponse response) {

            // An empty page leaves isLoadingMore set, so scrolling stops asking once the server
            // has no older comments.
            if (response.getMessages() != null && response.getMessages().size() > 0) {
                getArguments().getParcelableArrayList("comments").addAll(response.getMessages());
                recyclerView.getAdapter().notifyDataSetChanged();
                isLoadingMore = false;
            }
        }
    };
    public final Response.Listener<EmptyResponse> onCommentPosted = new Response.Listener<EmptyResponse>() {
        @Override
        public void onResponse(EmptyResponse response) {
            Comment comment = new Comment(getUserId(), getUsername(), commentInput.getText().toString(), null);
            ArrayList<Comment> comments = getArguments().getParcelableArrayList("comments");
            if (comments != null && recyclerView.getAdapter() != null) {
                // The comment is put at position 0 and the view scrolls there, so the newest
                // comment shows first.
                comments.add(0, comment);
                recyclerView.getAdapter().notifyItemInserted(0);
                recyclerView.scrollToPosition(0);
            } else {
                // No page is shown yet (the first load failed, has not answered or had no list):
                // the first page, which holds the new comment, is loaded.
                loadComments();
            }
            isSending = false;
            commentInput.setText("");
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = super.onCreateView(inflater, container, savedInstanceState);

        commentInput = view.findViewById(R.id.fragment_match_detail_comment_text);
        Button send = view.findViewById(R.id.fragment_match_detail_sent);
        recyclerView = view.findViewById(R.id.fragment_match_detail_comment_recycler);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends only when no post is in flight and the text has at least 3 characters.
                if (!isSending && commentInput.getText().length() >= 3) {
                    isSending = true;
                    final WriteLiveMatchForumRequest param = new WriteLiveMatchForumRequest(getUserId(), getMatch().getMatchId(),
                            commentInput.getText().toString());
                    final GalvaNexRequest<EmptyResponse> request = new GalvaNexRequest<>(
                            ApiEndpoint.WriteLiveMatchForum,
                            param,
                            EmptyResponse.class,
                            onCommentPosted,
                            new SendErrorListener());
                    addToRequestQueue(request);
                }
            }
        });

        return view;
    }

    /**
     * Only clears isSending; the typed text stays in the field so the user can send it again.
     */
    public class SendErrorListener implements Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError error) {
            isSending = false;
        }
    }

    /**
     * Closes the loader and shows no message for failed forum loads.
     */
    public class SilentErrorListener implements Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError error) {
            dismissDialog();
            // A failed page lets the next scroll ask for it again.
            isLoadingMore = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Hides the keyboard for the comment field each time the screen comes back.
        hideEditTextKeyboard(commentInput);
    }
}
