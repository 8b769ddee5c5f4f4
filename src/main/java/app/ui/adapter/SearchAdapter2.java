/*
 * Lists countries with a flag and a localized name, and narrows the list to those whose localized
 * name starts with the typed text. allItems keeps the full list and items the list shown; both
 * start as the same list. SearchFilter computes matches from allItems, then swaps items in
 * publishResults. getCount, getItem and getView all read items, so the rows change only once a
 * filter pass is published. toResourceName is also used by StandingsFixtureAdapter2 to find header
 * icons.
 */
package app.ui.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.company.galvanex.GalvaNexApplication;
import com.company.galvanex.R;

import app.ads.NameTranslator;
import app.match.model.CountryData;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SearchAdapter2 extends BaseAdapter implements Filterable {

    public ArrayList<CountryData> allItems;
    /**
     * Replaced by filter results and never written back into allItems.
     */
    public ArrayList<CountryData> items;
    public Context context;
    public OnCountryClickListener listener;
    public LayoutInflater inflater;
    public SearchFilter filter;

    /**
     * Receives the country of the tapped row.
     */
    public interface OnCountryClickListener {
        void onItemSelected(CountryData countryData);
    }

    public SearchAdapter2(Context context, ArrayList<CountryData> items, OnCountryClickListener listener) {
        this.items = items;
        this.allItems = items;
        this.context = context;
        this.listener = listener;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public CountryData getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Filter getFilter() {
        // Created on first request and reused, so every later call returns the same filter.
        if (filter == null)
            filter = new SearchFilter();
        return filter;
    }

    public class SearchFilter extends Filter {
        @Override
        public FilterResults performFiltering(CharSequence constraint) {
            // Runs off the UI thread through Filter. If allItems is null or empty, the result
            // keeps a null value and a count of zero.
            FilterResults result = new FilterResults();

            // Every filter pass starts again from the full list, so narrowing is never applied on
            // top of an earlier result. The list shown is only replaced in publishResults.
            ArrayList<CountryData> items = allItems;
            if (items != null && items.size() > 0) {
                // check if field is empty
                if (constraint == null || constraint.length() == 0) {
                    result.values = items;
                    result.count = items.size();
                } else {
                    // items that match the constraint
                    List<CountryData> filteredItems = new ArrayList<CountryData>();

                    for (CountryData p : items) {
                        // Both sides are upper-cased with the default locale, so case is ignored.
                        // Example: typing "ger" matches "Germany" but not "East Germany", since
                        // only prefixes count.
                        String name = getLocalizedName(p.getName(), context).toUpperCase();
                        String upperCaseConstraint = constraint.toString().toUpperCase();

                        if (name.startsWith(upperCaseConstraint)) {
                            filteredItems.add(p);
                        }

                    }

                    result.values = filteredItems;
                    result.count = filteredItems.size();
                }
            }

            return result;
        }

        @Override
        public void publishResults(CharSequence constraint, FilterResults results) {
            // When the list shown is null or empty, published results are ignored.
            if (items != null && items.size() > 0) {

                // If nothing matches, the view is invalidated and items keeps the list shown
                // before.
                if (results.count == 0) {
                    notifyDataSetInvalidated();
                } else {
                    // performFiltering stores an ArrayList of countries in values, so this cast
                    // holds.
                    items = (ArrayList<CountryData>) results.values;
                    notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        SearchViewHolder holder = null;

        if (convertView == null) {
            // Inflated with no parent, so the row's layout params are not resolved against the
            // list.
            convertView = inflater.inflate(R.layout.search_row, null);

            holder = new SearchViewHolder();

            holder.nameView = convertView.findViewById(R.id.nameTV);
            holder.followersView = convertView.findViewById(R.id.fanFollowersCountTV);
            holder.imageView = convertView.findViewById(R.id.searchImg);

            convertView.setTag(holder);
        } else {
            holder = (SearchViewHolder) convertView.getTag();
        }

        final CountryData item = items.get(position);
        if (item != null) {

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null)
                        listener.onItemSelected(item);
                }
            });

            // flag image
            try {
                // The flag drawable is looked up by name at run time, and getIdentifier gives 0
                // when no drawable has that name. Any exception lands in the catch, which only
                // logs the derived name.
                String resourceName = SearchAdapter2.toResourceName(item.getFlagImageUrl());
                RequestCreator request = Picasso.with(context).load(context.getResources().getIdentifier(resourceName, "drawable", context.getPackageName()));
                request.resize((int) (GalvaNexApplication.displayMetrics.density * 60.0F), (int) (GalvaNexApplication.displayMetrics.density * 60.0F));
                request.centerCrop();
                request.into(holder.imageView);
            } catch (Exception exception) {
                Log.println(Log.DEBUG, "CountryImage", "Country Image with id: " + SearchAdapter2.toResourceName(item.getFlagImageUrl()) + " not found");
            }

            holder.nameView.setText(getLocalizedName(item.getName(), context));
            // This list never shows a follower count.
            holder.followersView.setVisibility(View.GONE);
        }

        return convertView;
    }

    public static class SearchViewHolder {
        public TextView nameView;
        public TextView followersView;
        public ImageView imageView;
    }

    public static String getLocalizedName(String name, Context context) {
        String result = name;
        try {
            // Maps the name to a string resource id through NameTranslator. Any exception, such as
            // a name with no mapping, keeps the name as given.
            int id = NameTranslator.toResId(NameTranslator.toKey(name));

            result = context.getString(id);
        } catch (Exception exception) {}

        return result;
    }

    public static String toResourceName(String url) {
        // Example: "Côte d'Ivoire.png" becomes "r_côte d'ivoire" here, then "r_côte_d_ivoire"
        // after the next step, and "r_cote_d_ivoire" once accents are split off and dropped. A
        // null url throws.
        url = "r_" + url.toLowerCase(Locale.US).replace(".png", "").replace(".jpg", ""); // r_nome_image
        // Each dot, dollar, bar, comma, semicolon, apostrophe, whitespace or hyphen becomes an
        // underscore.
        url = url.replaceAll("[.$|,|;|'|\\s|-]", "_");
        // NFD splits an accented letter into its base letter and a combining mark, so the next
        // step removes only the accent.
        url = Normalizer.normalize(url, Normalizer.Form.NFD);
        url = url.replaceAll("[^\\p{ASCII}]", "");
        return url;
    }
}
