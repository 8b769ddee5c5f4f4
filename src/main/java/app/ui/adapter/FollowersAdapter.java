/*
 * Shows a growing list of users, each with a name, a circular profile picture loaded by Picasso
 * and, when enabled, a follow or unfollow button. Callers append pages with addItems and can read
 * the id of the last loaded user with getLastUserId. followMode decides whether the followed state
 * is read from each user (mode 0) or assumed for everyone (any other value). Button clicks go to
 * FollowListener with an operation code, and row clicks send the user id to the TextReadyListener.
 */
package app.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.company.galvanex.GalvaNexApplication;
import com.company.galvanex.R;

import app.ads.CircleTransform;
import app.galvanex.callbacks.TextReadyListener;
import app.match.model.User;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

public class FollowersAdapter extends BaseAdapter {

    public Context context;
    public FollowListener followListener;
    public TextReadyListener userClickListener;
    public final LayoutInflater inflater;
    /**
     * Starts empty and only grows; nothing here removes entries.
     */
    public ArrayList<User> items = new ArrayList<>();
    public int followMode;
    public final boolean showFollowButtons;

    public interface FollowListener {
        /**
         * operation is "1" from the follow button and "0" from the unfollow button, and both
         * button views are passed with it.
         */
        void onFollowClick(String userName, String userId, String operation, LinearLayout followBtn, LinearLayout unFollowBtn);
    }

    public FollowersAdapter(Context context, FollowListener followListener, TextReadyListener userClickListener, int followMode, boolean showFollowButtons) {
        this.context = context;
        inflater = LayoutInflater.from(context);

        this.userClickListener = userClickListener;
        this.followListener = followListener;
        this.followMode = followMode;
        this.showFollowButtons = showFollowButtons;

    }

    /**
     * Appends rather than replaces, then notifies the list so it redraws with the new count.
     */
    public void addItems(ArrayList<User> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Returns null while the list is empty, so callers must handle that case before the first page
     * arrives.
     */
    public String getLastUserId() {
        if (!items.isEmpty())
            return items.get(items.size() - 1).getUserId();
        else
            return null;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        FollowerHolder holder;
        if (view == null) {
            // Inflated with a null parent, so layout_ attributes on the layout's root are not
            // applied; the SuppressLint annotation silences the lint warning for this.
            view = inflater.inflate(R.layout.followers_list_row, null);
            holder = new FollowerHolder();

            holder.userName = view.findViewById(R.id.userNameTV);
            holder.followButton = view.findViewById(R.id.followBtn);
            holder.unfollowButton = view.findViewById(R.id.breakFollowBtn);
            holder.userPic = view.findViewById(R.id.userPicImg);


            view.setTag(holder);
        } else {
            holder = (FollowerHolder) view.getTag();
        }

        final User item = items.get(position);

        if (null != item) {
            boolean followed;


            // When showFollowButtons is false, button visibility is not touched and stays as
            // inflated or as a recycled row last had it.
            if (showFollowButtons) {
                // In mode 0 a user counts as followed when getFollowed() is non-empty; in every
                // other mode all users are treated as followed and show only the unfollow button.
                if (followMode == 0) {
                    followed = !TextUtils.isEmpty(item.getFollowed());
                } else {
                    followed = true;
                }
                if (followed) {
                    holder.followButton.setVisibility(View.GONE);
                    holder.unfollowButton.setVisibility(View.VISIBLE);
                } else {
                    holder.unfollowButton.setVisibility(View.GONE);
                    holder.followButton.setVisibility(View.VISIBLE);
                }
            }

            if (item.getUsername() != null) {
                holder.userName.setText(item.getUsername());
            }

            try {

                // The URL is built from the user id, so id 42 loads ".../profile/42.png". The
                // target is 100 dp square in pixels, e.g. 200 x 200 at density 2.0; user_male
                // shows while loading and on error, and any exception while setting up the request
                // is printed and the row still renders.
                RequestCreator creator = Picasso.with(context).load("https://ws.appserver.example/images/profile/" + item.getUserId() + ".png");

                creator.resize((int) (100 * GalvaNexApplication.displayMetrics.density)
                        , (int) (100 * GalvaNexApplication.displayMetrics.density));
                creator.error(R.drawable.user_male);
                creator.placeholder(R.drawable.user_male);
                creator.transform(new CircleTransform());
                creator.into(holder.userPic);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Listeners are reassigned on every bind so a recycled row acts on its current user;
            // followListener and userClickListener are called without null checks, so both must be
            // non-null.
            holder.followButton.setOnClickListener(v -> {
                followListener.onFollowClick(item.getUsername(), item.getUserId(), "1", holder.followButton, holder.unfollowButton);
            });

            holder.unfollowButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    followListener.onFollowClick(item.getUsername(), item.getUserId(), "0", holder.followButton, holder.unfollowButton);
                }
            });

            view.setOnClickListener(v -> userClickListener.onUserClicked(item.getUserId()));
        }

        return view;
    }


    public static class FollowerHolder {
        public TextView userName;
        public LinearLayout followButton, unfollowButton;
        public ImageView userPic;
    }

}
