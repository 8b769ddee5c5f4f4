/*
 * Shows a comment thread in a RecyclerView. When sharedCoupon is set, position 0 is a header row
 * for that coupon and each later position maps to the comment one index earlier. Every row
 * inflates the same comment_row layout, which holds three sections: a plain coupon, a
 * shared-coupon card and a comment. Each bind hides all three and reveals one, so recycled rows
 * never keep a stale section. Taps on avatars go to commentListener, and coupon actions in the
 * plain-coupon header go to couponCallback.
 */
package app.ui.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.company.galvanex.GalvaNexApplication;
import com.company.galvanex.R;
import com.company.galvanex.customcomponent.CouponView;
import com.company.galvanex.customcomponent.RobotoRegularTextView;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import app.ads.CircleTransform;
import app.galvanex.callbacks.ResultHandler;
import app.galvanex.callbacks.TextReadyListener;
import app.galvanex.callbacks.UrlListener;
import app.dialog.DialogUtils;
import app.match.model.Comment;
import app.match.model.Coupon;
import app.util.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.CommentViewHolder> {
  public List<Comment> comments;
  public Context context;
  public Coupon sharedCoupon;
  public TextReadyListener commentListener;
  /**
   * Stays null when the four-argument constructor is used. It is passed to couponView.setData as
   * it stands.
   */
  public ResultHandler couponCallback;

  public CommentAdapter(Context context, Coupon sharedCoupon, List<Comment> comments, TextReadyListener commentListener) {
    this.context = context;
    this.sharedCoupon = sharedCoupon;
    this.comments = comments;
    this.commentListener = commentListener;
  }
  public CommentAdapter(Context context, Coupon sharedCoupon, List<Comment> comments, TextReadyListener commentListener, ResultHandler couponCallback) {
    this.context = context;
    this.sharedCoupon = sharedCoupon;
    this.comments = comments;
    this.commentListener = commentListener;
    this.couponCallback = couponCallback;
  }

  @Override
  public CommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.comment_row, parent, false);
    return new CommentViewHolder(view);
  }

  @Override
  public void onBindViewHolder(final CommentViewHolder holder, int position) {
    // Hides all sections first, because any holder may have last shown a different kind of row.
    holder.sharedCouponLayout.setVisibility(View.GONE);
    holder.couponView.setVisibility(View.GONE);
    holder.commentLayout.setVisibility(View.GONE);

    // The header appears only when a coupon was supplied, and always at position 0. getItemCount
    // adds one row for it.
    if (sharedCoupon != null && position == 0) {

      // With no nested shared coupon, the coupon itself is drawn in couponView, sized to its line
      // count. The UrlListener is empty, so match taps in this header do nothing.
      if (sharedCoupon.getSharedCoupon() == null) {
        holder.couponView.setVisibility(View.VISIBLE);
        holder.couponView.buildCoupon(sharedCoupon.getCouponLines().size(), false, false);
        holder.couponView.setData(sharedCoupon, couponCallback, new UrlListener() {
          @Override
          public void onMatchClicked(String matchId) {

          }
        }, commentListener);

      } else {
        // With a nested coupon, the card shows the sharer's name, message, team and country images
        // and avatar, then builds the nested coupon below.
        holder.sharedUserName.setText(sharedCoupon.getUsername());
        holder.sharedUserMessage.setText(sharedCoupon.getUserComment());

        // The three image loads share one try block. An exception in an earlier load is printed
        // and also skips the loads after it.
        try {
          Picasso.with(context)
              .load(context.getResources().getIdentifier(
                  SearchAdapter3.resolveDrawableName(sharedCoupon.getTeamImgUrl(), context), "drawable", context.getPackageName()))
              .into(holder.sharedTeamImage);

          Picasso.with(context)
              .load(context.getResources().getIdentifier(
                  SearchAdapter2.toResourceName(sharedCoupon.getCountryImgUrl()), "drawable", context.getPackageName()))
              .into(holder.sharedCountryImage);

          // The avatar is resized to 100 dp converted to pixels: with a density of 2.0 it is
          // decoded at 200 x 200 px. It is cropped by CircleTransform, with user_male shown while
          // loading and on error.
          Picasso.with(context)
              .load("https://ws.sportsapp.example/images/profile/" + sharedCoupon.getUserId() + ".png")
              .resize((int) (100 * GalvaNexApplication.displayMetrics.density), (int) (100 * GalvaNexApplication.displayMetrics.density))
              .placeholder(R.drawable.user_male)
              .transform(new CircleTransform())
              .error(R.drawable.user_male)
              .into(holder.sharedUserImage);

        } catch (Exception e) {
          e.printStackTrace();
        }

        holder.sharedCouponLayout.setVisibility(View.VISIBLE);
        holder.sharedCouponView.buildCoupon(sharedCoupon.getSharedCoupon().getCouponLines().size(), false, true);
        // Actions and match taps from the nested shared coupon are ignored, since both listeners
        // are empty.
        holder.sharedCouponView.setData(sharedCoupon.getSharedCoupon(), (coupon, actionType) -> {
        }, new UrlListener() {
          @Override
          public void onMatchClicked(String matchId) {

          }
        });

      }

    } else {
      // Shifts past the header when there is one: with a shared coupon, position 3 shows
      // comments.get(2), and without one it shows comments.get(3).
      int commentPosition;
      if (sharedCoupon != null) {
        commentPosition = position - 1;
      } else {
        commentPosition = position;
      }
      final Comment comment = comments.get(commentPosition);
      final String commentText;

      holder.commentLayout.setVisibility(View.VISIBLE);
      holder.messageText.setText(comment.getCommentStr());
      holder.userNameText.setText(comment.getUsername());
      // When commentStr is null or empty, the message field is shown instead and becomes the text
      // for the long-press copy below.
      if (comment.getCommentStr() != null && comment.getCommentStr().length() != 0) {
        commentText = comment.getCommentStr();
      } else {
        commentText = comment.getMessage();
        holder.messageText.setText(comment.getMessage());
      }
      // Forwards only the comment's userId, and does nothing if no listener was given.
      holder.userImage.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          if (commentListener != null) {
            commentListener.onUserClicked(comment.getUserId());
          }
        }
      });
      // A comment with no datetime shows the device's current time as dd-MM-yyyy HH:mm in the
      // default locale.
      if (comment.getDatetime() != null) {
        holder.dateText.setText(DateUtils.formatDateTime(comment.getDatetime()));
      } else {
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.getDefault());
        String currentDateandTime = sdf.format(new Date());
        holder.dateText.setText(currentDateandTime);
      }
      try {
        // Both cache policies are set to NO_CACHE, so every bind fetches the avatar again rather
        // than reusing a cached copy.
        Picasso.with(context)
            .load("https://ws.sportsapp.example/images/profile/" + comment.getUserId() + ".png")
            .memoryPolicy(MemoryPolicy.NO_CACHE)
            .networkPolicy(NetworkPolicy.NO_CACHE)
            .transform(new CircleTransform())
            .placeholder(R.drawable.user_male)
            .error(R.drawable.user_male)
            .into(holder.userImage);
      } catch (Exception e) {
        e.printStackTrace();
      }

      // Long press copies the text only when it is non-empty; otherwise a listener set on a
      // recycled row earlier is cleared.
      if (commentText != null && !"".equals(commentText))
        holder.commentLayout.setOnLongClickListener(new View.OnLongClickListener() {
          @Override
          public boolean onLongClick(View v) {
            ClipboardManager clipboard = (ClipboardManager) context
                .getSystemService(Context.CLIPBOARD_SERVICE);
            // The comment text is used as both the clip label and the copied content. A warning
            // dialog then confirms the copy.
            ClipData clip = ClipData.newPlainText(commentText, commentText);
            clipboard.setPrimaryClip(clip);
            DialogUtils.showWarning(context, context.getString(R.string.comment_copied));
            return true;
          }
        });
      else
        holder.commentLayout.setOnLongClickListener(null);

    }
  }

  /**
   * Null comments give zero rows, even when a shared coupon is set. Otherwise the header adds one
   * row, so 5 comments make 6 rows.
   */
  @Override
  public int getItemCount() {
    if (comments == null) {
      return 0;
    }
    if (sharedCoupon != null) {
      return comments.size() + 1;
    } else {
      return comments.size();
    }
  }

  /**
   * Holds views for all three sections of comment_row, because any position may be rebound as a
   * header or as a comment.
   */
  public class CommentViewHolder extends RecyclerView.ViewHolder {
    public RelativeLayout sharedCouponLayout;
    public CouponView sharedCouponView;
    public ImageView sharedUserImage;
    public RobotoRegularTextView sharedUserName;
    public ImageView sharedCountryImage;
    public ImageView sharedTeamImage;
    public RobotoRegularTextView sharedUserMessage;
    public CouponView couponView;
    public RelativeLayout commentLayout;

    public TextView messageText;
    public TextView userNameText;
    public TextView dateText;
    public ImageView userImage;

    public CommentViewHolder(View itemView) {
      super(itemView);
      sharedCouponLayout = itemView.findViewById(R.id.comment_row_shared_coupon_layout);
      sharedCouponView = itemView.findViewById(R.id.comment_row_shared_coupon_coupon);
      sharedUserImage = itemView.findViewById(R.id.comment_row_shared_coupon_user_img);
      sharedUserName = itemView.findViewById(R.id.comment_row_shared_coupon_user_name);
      sharedCountryImage = itemView.findViewById(R.id.comment_row_shared_coupon_user_country_image);
      sharedTeamImage = itemView.findViewById(R.id.comment_row_shared_coupon_user_team_image);
      sharedUserMessage = itemView.findViewById(R.id.comment_row_shared_coupon_user_message);

      couponView = itemView.findViewById(R.id.comment_row_coupon_layout);
      commentLayout = itemView.findViewById(R.id.comment_row_comment_layout);
      messageText = itemView.findViewById(R.id.comment_row_message);
      userNameText = itemView.findViewById(R.id.comment_row_user_name);
      dateText = itemView.findViewById(R.id.comment_row_date);
      userImage = itemView.findViewById(R.id.comment_row_user_image);
    }
  }
}
