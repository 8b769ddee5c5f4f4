/*
 * Lists search results for a ListView-style BaseAdapter, reusing rows through a RowHolder kept as
 * the row view's tag. Results of object type "1" are users: they show a follower count, team and
 * country badges taken from local drawables, and a profile image loaded from a URL, and a tap
 * passes the object id to the TextReadyListener. Every other type shows a fan count and a single
 * local drawable, and a tap opens StandingsTeamDetailActivity with the object's id and name.
 * addItems appends to the list given to the constructor and refreshes the rows.
 */
package app.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.company.galvanex.GalvaNexApplication;
import com.company.galvanex.R;
import com.company.galvanex.standing.StandingsTeamDetailActivity;
import com.safedk.android.utils.Logger;

import app.ads.CircleTransform;
import app.galvanex.callbacks.TextReadyListener;
import app.match.model.SearchResult;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

public class SearchAdapter extends BaseAdapter{
    /**
     * This is the list passed to the constructor itself, and addItems appends to it.
     */
    private ArrayList<SearchResult> items;
    private Context context;
    private LayoutInflater inflater;
    private TextReadyListener listener;


    public SearchAdapter(Context ctx, ArrayList<SearchResult> items, TextReadyListener listener){
        this.items = items;
        this.context=ctx;
        this.listener = listener;
        inflater=LayoutInflater.from(context);
    }

    /**
     * Appends rather than replaces, so later batches accumulate and duplicates are kept.
     */
    public void addItems(ArrayList<SearchResult> items){
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public SearchResult getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Uses the position as the id, so ids shift whenever the list changes.
        return i;
    }

    @Override
    public View getView(int position, View v, ViewGroup vg) {
        RowHolder holder=null;
        // A new row is inflated and its views looked up only once; a recycled row gets its holder
        // back from the tag.
        if(v==null){
            v=inflater.inflate(R.layout.search_row, null);
            holder=new RowHolder();
            holder.nameText = v.findViewById(R.id.nameTV);
            holder.followersText = v.findViewById(R.id.fanFollowersCountTV);
            holder.searchImage=v.findViewById(R.id.searchImg);
            holder.teamImage = v.findViewById(R.id.teamImage);
            holder.countryImage = v.findViewById(R.id.countryImage);
            v.setTag(holder);
        }
        else
            holder=(RowHolder) v.getTag();

        final SearchResult item = items.get(position);
        if(item!=null){
            // Type "1" marks a user row, and every other type takes the else branch below.
            if (item.getObjectType().equals("1")){
                String USER_PROFILE_IMAGE_BASE_URL = "https://ws.example/images/profile/";
                String imageUrlForUser = USER_PROFILE_IMAGE_BASE_URL + item.getObjectImageUrl();
                holder.countryImage.setVisibility(View.VISIBLE);
                holder.teamImage.setVisibility(View.VISIBLE);
                if (item.getFanFollowerNum() != null)
                    holder.followersText.setText(item.getFanFollowerNum() + " " + context.getString(R.string.follower));

                // Each badge is turned into a drawable resource id by name and resized to 60 dp in
                // pixels, for example 120 px at density 2.0. If any step throws, the stack trace
                // is printed and the badges already set on the row stay as they were.
                try{
                    RequestCreator creator = Picasso.with(context).load(context.getResources().getIdentifier(SearchAdapter3.resolveDrawableName(item.getUserTeamImageUrl(), context) ,"drawable", context.getPackageName()));
                    creator.resize((int) (60 * GalvaNexApplication.displayMetrics.density), (int) (60 * GalvaNexApplication.displayMetrics.density));
                    creator.transform(new CircleTransform());
                    creator.into(holder.teamImage);
                    creator = Picasso.with(context).load(context.getResources().getIdentifier(SearchAdapter2.toResourceName(item.getUserCountryImageUrl()),"drawable", context.getPackageName()));
                    creator.resize((int) (60 * GalvaNexApplication.displayMetrics.density), (int) (60 * GalvaNexApplication.displayMetrics.density));
                    creator.transform(new CircleTransform());
                    creator.into(holder.countryImage);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The click handler is attached only when there is an id, else a recycled row's
                // handler is cleared. The id is rechecked at click time before it is handed to the
                // listener.
                if (item.getObjectId() != null) {
                    v.setOnClickListener(view -> {
                        if (listener != null && item.getObjectId() != null)
                            listener.onUserClicked(item.getObjectId());
                    });
                } else {
                    v.setOnClickListener(null);
                }


                // The profile image uses user_male both as placeholder and on error, so a missing
                // or failing URL still shows an image.
                RequestCreator creator = Picasso.with(context)
                        .load(imageUrlForUser);

                creator.resize((int) (60 * GalvaNexApplication.displayMetrics.density), (int) (60 * GalvaNexApplication.displayMetrics.density));
                creator.placeholder(R.drawable.user_male);
                creator.transform(new CircleTransform());
                creator.error(R.drawable.user_male);
                creator.into(holder.searchImage);
            }
            else{
                // Non-user rows hide the badges, and user rows make them visible again when the
                // view is reused.
                holder.countryImage.setVisibility(View.GONE);
                holder.teamImage.setVisibility(View.GONE);
                if (item.getFanFollowerNum() != null)
                    holder.followersText.setText(item.getFanFollowerNum() + " " + context.getString(R.string.fan));

                try {
                    // Type "2" resolves its drawable through SearchAdapter3 with a context. All
                    // other non-user types go through SearchAdapter2.
                    if (item.getObjectType().equals("2")) {
                        RequestCreator creator = Picasso.with(context).load(context.getResources().getIdentifier(SearchAdapter3.resolveDrawableName(item.getObjectImageUrl(), context), "drawable", context.getPackageName()));
                        creator.resize((int) (60 * GalvaNexApplication.displayMetrics.density), (int) (60 * GalvaNexApplication.displayMetrics.density));
                        creator.transform(new CircleTransform());
                        creator.into(holder.searchImage);
                    } else {
                        RequestCreator creator = Picasso.with(context).load(context.getResources().getIdentifier(SearchAdapter2.toResourceName(item.getObjectImageUrl()), "drawable", context.getPackageName()));
                        creator.resize((int) (60 * GalvaNexApplication.displayMetrics.density), (int) (60 * GalvaNexApplication.displayMetrics.density));
                        creator.transform(new CircleTransform());
                        creator.into(holder.searchImage);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


                // The id and name are passed as serializable extras under "teamId" and "teamName";
                // either can be null.
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle bundle = new Bundle();
                        Intent intent = new Intent(context, StandingsTeamDetailActivity.class);
                        bundle.putSerializable("teamId", item.getObjectId());
                        bundle.putSerializable("teamName", item.getObjectName());
                        intent.putExtras(bundle);
                        startActivitySafely(context, intent);
                    }
                });
            }


            // The name is set only when present.
            if(item.getObjectName()!=null){
                holder.nameText.setText(item.getObjectName());
            }
        }
        return v;
    }

    // Logs the call and ignores a missing intent before starting the activity
    private static void startActivitySafely(Context context, Intent intent) {
        // Writes a fixed debug log line before the null check, so the line is logged even when
        // nothing starts.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

    /**
     * Holds one row's views; getView stores it as the row's tag and fetches it again for recycled
     * rows.
     */
    public static class RowHolder{
        public TextView nameText;
        public TextView followersText;
        public ImageView searchImage;
        public ImageView teamImage;
        public ImageView countryImage;
    }

}
