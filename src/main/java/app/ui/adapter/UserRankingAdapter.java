/*
 * Lists user rankings in a ListView, with views mixed into the data by
 * BannerAds.insertAdsWithMode, both at construction and on each addItems call. The single items
 * list therefore holds two kinds of entry: LinearLayout views, which are shown as they are, and
 * Rank objects. Each Rank is bound into an inflated row with name, rank number, points and three
 * circular images loaded through Picasso. A click on a rank row goes to the MatchChangeListener.
 */
package app.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.company.galvanex.GalvaNexApplication;
import com.company.galvanex.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import app.galvanex.callbacks.MatchChangeListener;
import app.ads.BannerAds;
import app.ads.CircleTransform;
import app.ads.InterstitialAds;
import app.match.model.Rank;

import java.util.ArrayList;
import java.util.List;

public class UserRankingAdapter extends BaseAdapter {

    /**
     * A raw list of Rank and LinearLayout entries only; getView casts anything that is not a
     * LinearLayout to Rank.
     */
    public List items;

    public Context context;
    public final LayoutInflater inflater;
    public final ListView listView;
    private MatchChangeListener listener;


    public UserRankingAdapter(ListView listView, Context context, List<Rank> items, MatchChangeListener listener) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.items = new ArrayList<>();
        // Copied into a list the adapter owns, so addItems appends to this list rather than to the
        // caller's.
        this.items.addAll(BannerAds.insertAdsWithMode(listView, items, false, 2));
        this.listener = listener;
        this.listView = listView;
    }

    /**
     * Appends further ranks with the same view mixing, then tells the ListView to re-read the
     * count and rows; existing data is kept, not replaced.
     */
    public void addItems(ArrayList<Rank> pItems) {
        this.items.addAll(BannerAds.insertAdsWithMode(listView, pItems, false, 2));
        notifyDataSetChanged();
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

    @Override
    public int getViewTypeCount() {
        // Two types: 0 for LinearLayout entries and 1 for Rank rows, matching getItemViewType.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (items.get(position) instanceof LinearLayout) {
            return 0;
        } else {
            return 1;
        }
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        UserRowHolder holder = null;
        if (type == 1) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.list_row, null);
                holder = new UserRowHolder();
                holder.nameView = convertView.findViewById(R.id.userNameTV);
                holder.rankingView = convertView.findViewById(R.id.userRankingTV);
                holder.pointsView = convertView.findViewById(R.id.userPointTV);
                holder.profileImage = convertView.findViewById(R.id.userPicImg);
                holder.countryImage = convertView.findViewById(R.id.userCountryImg);
                holder.teamImage = convertView.findViewById(R.id.userTeamImg);
                convertView.setTag(holder);
            } else
                holder = (UserRowHolder) convertView.getTag();
            final Rank rank = (Rank) items.get(position);
            if (rank != null) {
                if (rank.getUserName() != null)
                    holder.nameView.setText(rank.getUserName());
                // An empty or missing rank number falls back to the position in items, which also
                // counts the mixed-in views; for example, a rank at index 3 after one view entry
                // shows 3.
                if (rank.getRankNo() != null && !rank.getRankNo().equals(""))
                    holder.rankingView.setText(rank.getRankNo());
                else
                    holder.rankingView.setText(position + "");
                if (rank.getValue() != null && !rank.getValue().equals(""))
                    holder.pointsView.setText(InterstitialAds.amountToCents(rank.getValue()));

                // Each image load sits in its own try block, so a failure is printed and the other
                // images and the click listener are still set.
                try {
                    RequestCreator userProfileRequestCreator = Picasso.with(context).load("https://ws.scoreapp.example/images/profile/" + rank.getUserId() + ".png");
                    // Converts 80 density-independent pixels to pixels; for example, density 2.0
                    // gives 160 by 160.
                    userProfileRequestCreator.resize((int) (80 * GalvaNexApplication.displayMetrics.density), (int) (80 * GalvaNexApplication.displayMetrics.density));
                    userProfileRequestCreator.transform(new CircleTransform());
                    userProfileRequestCreator.error(R.drawable.user_male);
                    userProfileRequestCreator.error(R.drawable.user_male);
                    userProfileRequestCreator.into(holder.profileImage);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // The logo is a drawable in this app, looked up by the name
                    // SearchAdapter3.resolveDrawableName gives; getIdentifier returns 0 when no
                    // drawable has that name.
                    RequestCreator teamLogoRequestCreator = Picasso.with(context).load(context.getResources().getIdentifier(SearchAdapter3.resolveDrawableName(rank.getTeamImgUrl(), context), "drawable", context.getPackageName()));
                    teamLogoRequestCreator.resize((int) (80 * GalvaNexApplication.displayMetrics.density), (int) (80 * GalvaNexApplication.displayMetrics.density));
                    // Picasso's centerCrop needs the target size that resize has just set.
                    teamLogoRequestCreator.centerCrop();
                    teamLogoRequestCreator.transform(new CircleTransform());
                    teamLogoRequestCreator.into(holder.teamImage);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // Uses the same lookup as the team logo, with the name taken from
                    // SearchAdapter2.toResourceName.
                    RequestCreator countryImageRequestCreator = Picasso.with(context).load(context.getResources().getIdentifier(SearchAdapter2.toResourceName(rank.getCountryImgUrl()), "drawable", context.getPackageName()));
                    countryImageRequestCreator.resize((int) (80 * GalvaNexApplication.displayMetrics.density), (int) (80 * GalvaNexApplication.displayMetrics.density));
                    countryImageRequestCreator.centerCrop();
                    countryImageRequestCreator.transform(new CircleTransform());
                    countryImageRequestCreator.into(holder.countryImage);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Set on every bind, so a recycled row reports the rank it now shows.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onRankClicked(rank);
                        }
                    }
                });
            }
            return convertView;
        } else {
            // View entries are returned as the row itself, so convertView is not used for them.
            return (View) items.get(position);
        }

    }

    public static class UserRowHolder {
        public TextView nameView;
        public TextView rankingView;
        public TextView pointsView;
        public ImageView profileImage;
        public ImageView teamImage;
        public ImageView countryImage;
    }
}
