/*
 * Shows notifications in a list, one recycled row per entry, with a circular profile picture, a
 * message and a background that marks unread items. getView chooses whose picture to show, loads
 * it asynchronously with Picasso, and calls bindMessage. bindMessage both builds the message text
 * and replaces the row's click listener. A click is first forwarded to the enclosing AdapterView
 * as an item click. It then either opens a profile screen for one push type or goes to the
 * listener given at construction.
 */
package app.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.company.galvanex.GalvaNexApplication;
import com.company.galvanex.ProfileActivity;
import com.company.galvanex.R;
import com.safedk.android.utils.Logger;

import app.ads.CircleTransform;
import app.match.model.Notification;
import app.util.DateUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

public class NotificationAdapter extends BaseAdapter {

    public final Context context;
    public final LayoutInflater inflater;
    public ArrayList<Notification> notifications;
    /**
     * May be null; the click handler checks it before calling.
     */
    public final NotificationClickListener listener;

    /**
     * Receives the tapped notification for every push type except "7", which opens a profile
     * directly instead.
     */
    public interface NotificationClickListener {
        void onNotificationClick(Notification notification);
    }

    public NotificationAdapter(Context context, ArrayList<Notification> notifications, NotificationClickListener listener) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.notifications = notifications;
        this.listener = listener;
    }

    public static class NotificationViewHolder {
        public ImageView userPicImg;
        public TextView messageText;
        public TextView timeText;
    }

    @Override
    public int getCount() {
        return notifications.size();
    }

    @Override
    public Object getItem(int position) {
        return notifications.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressLint("InflateParams")
    public View getView(final int position, View view, ViewGroup parent) {
        NotificationViewHolder holder;

        // A new row is inflated without a parent, and its three child views are cached in a holder
        // stored as the tag, so recycled rows skip the findViewById lookups.
        if (view == null) {
            view = inflater.inflate(R.layout.notification_list_row, null, false);
            holder = new NotificationViewHolder();
            holder.messageText = view.findViewById(R.id.notificationMessageTV);
            holder.timeText = view.findViewById(R.id.notificationTimeTV);
            holder.userPicImg = view.findViewById(R.id.userPicImg);

            view.setTag(holder);
        } else {
            holder = (NotificationViewHolder) view.getTag();
        }

        final Notification notification = notifications.get(position);

        if (notification != null) {
            if (notification.getSendDate() != null && !notification.getSendDate().equals("")) {
                DateUtils.formatTime(notification.getSendDate());
            }

            // Both branches set a colour, so a recycled row that last showed an unread item does
            // not keep its highlight.
            if (!notification.isRead()) {
                view.setBackgroundColor(context.getResources().getColor(R.color.notificationUnReadColor));
            } else {
                view.setBackgroundColor(context.getResources().getColor(R.color.transparentColor));
            }

            String userImageId;
            // The related user's picture is preferred; the notification's own user id is used when
            // the related id is null or empty.
            if (!TextUtils.isEmpty(notification.getRelatedUserId())) {
                userImageId = notification.getRelatedUserId();
            } else {
                userImageId = notification.getUserId();
            }

            String imageUrl = "https://ws.appservice.example/images/profile/" + userImageId + ".png";

            // Any exception while building the request is only logged; into is then never reached,
            // and a recycled row keeps the image it had.
            try {
                RequestCreator creator = Picasso.with(context).load(imageUrl);
                creator.placeholder(R.drawable.user_male);
                // The target is 100 density-independent pixels square, converted with the shared
                // display density; at density 2.0 the image is resized to 200 by 200 pixels before
                // the circle transform.
                creator.resize((int) (100 * GalvaNexApplication.displayMetrics.density), (int) (100 * GalvaNexApplication.displayMetrics.density));
                creator.transform(new CircleTransform());
                creator.error(R.drawable.user_male);
                creator.into(holder.userPicImg);
            } catch (Exception exc) {
                exc.printStackTrace();
            }

            // bindMessage must run on every bind, not only on inflation, because it attaches the
            // click listener for this particular notification to the row.
            holder.messageText.setText(bindMessage(notification, view));
        }
        return view;
    }

    /** A row's own click listener takes the list's item click, so the row hands it on. */
    public void performItemClick(View row, Notification notification) {
        // indexOf uses the notification's equals and returns the first match, or -1 if the item is
        // no longer in the list; the same index serves as both position and id, matching
        // getItemId.
        if (row.getParent() instanceof AdapterView)
            ((AdapterView<?>) row.getParent()).performItemClick(row, notifications.indexOf(notification), notifications.indexOf(notification));
    }

    // Logs the call before starting the activity; a null intent is ignored.
    public static void startActivityLogged(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

    public String bindMessage(final Notification notification, View view) {
        String message = "";
        // A non-empty description always wins. Otherwise the push type selects a format string
        // filled with expression1, or with expression2 for types "5" and "2". Any other type
        // leaves the message empty.
        if (notification.getDescription() != null && !notification.getDescription().equals("")) {
            message = notification.getDescription();
        } else if (notification.getPushType().equals("12")) {
            message = context.getString(R.string.not_money_update, notification.getExpression1());
        } else if (notification.getPushType().equals("6")) {
            message = context.getString(R.string.not_user_comment_coupon, notification.getExpression1());
        } else if (notification.getPushType().equals("4")) {
            message = context.getString(R.string.not_user_like_coupon, notification.getExpression1());
        } else if (notification.getPushType().equals("5")) {
            message = context.getString(R.string.not_user_share_coupon, notification.getExpression2());
        } else if (notification.getPushType().equals("2")) {
            message = String.format(context.getString(R.string.not_coupon_won), notification.getExpression2());
        } else if (notification.getPushType().equals("7")) {
            message = context.getString(R.string.not_user_followed, notification.getExpression1());
        }

        // The click behaviour depends only on the push type, even when a description supplied the
        // text, so a type "7" row opens the profile whatever its message says.
        if (notification.getPushType().equals("7")) {
            // After reporting the item click, it opens ProfileActivity with the notification's
            // object id under the "userId" extra; the adapter's listener is not called for this
            // type.
            view.setOnClickListener(notificationView -> {
                performItemClick(notificationView, notification);
                Bundle bundle = new Bundle();
                bundle.putSerializable("userId", notification.getObjectId());
                Intent intent = new Intent(context, ProfileActivity.class);
                intent.putExtras(bundle);
                startActivityLogged(context, intent);
            });
        } else {
            // Every other push type reports the item click and then hands the notification to the
            // adapter's listener, if one was given.
            view.setOnClickListener(notificationView -> {
                performItemClick(notificationView, notification);
                if (listener != null) {
                    listener.onNotificationClick(notification);
                }
            });
        }

        return message;
    }
}
