/*
 * Feeds a sticky-header ListView of matches grouped by league, with ad rows placed at list
 * positions 3, 52 and 102. Each method that takes a list position first shifts it back by the
 * number of ad slots before it, which gives the index in matches, and getCount adds those slots to
 * the match count. getHeaderId groups rows by numeric league id, and getHeaderView draws the
 * league title and logo for each group. Match clicks go to the MatchClickListener and header
 * clicks to the EventSink.
 */
package app.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.company.galvanex.GalvaNexApplication;
import com.company.galvanex.R;

import app.ads.BannerAds;
import app.ads.CircleTransform;
import app.ads.NameTranslator;
import app.galvanex.callbacks.EventSink;
import app.match.model.Match;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class MatchListAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    public LayoutInflater inflater;
    /**
     * Kept by reference, so the list passed to the constructor is the one that setMatches clears
     * and refills.
     */
    public List<Match> matches;
    public final Context context;
    public MatchClickListener matchClickListener;
    public EventSink leagueClickListener;

    public MatchListAdapter(Context context, ArrayList<Match> matches, MatchClickListener matchClickListener, EventSink leagueClickListener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.matches = matches;
        this.matchClickListener = matchClickListener;
        this.leagueClickListener = leagueClickListener;
    }

    /**
     * Reuses the header view through its tag holder, then binds the league of the match that the
     * shifted position points at.
     */
    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        LeagueHeaderViewHolder holder;
        if (convertView == null) {
            holder = new LeagueHeaderViewHolder();
            convertView = inflater.inflate(R.layout.league_header_view, parent, false);
            holder.headerLayout = convertView.findViewById(R.id.leagueHeaderRL);
            holder.innerLayout = convertView.findViewById(R.id.leagueInnerLayout);
            holder.titleView = convertView.findViewById(R.id.leagueTitleTV);
            holder.logoView = convertView.findViewById(R.id.leagueImg);
            convertView.setTag(holder);
        } else {
            holder = (LeagueHeaderViewHolder) convertView.getTag();
        }

        // map list position to data index, skipping the ad rows
        if (position >= 3 && position < 52) {
            position = position - 1;
        } else if (position >= 52 && position < 102) {
            position = position - 2;
        } else if (position >= 102) {
            position = position - 3;
        }

        // The check fails only for a null entry, which gets no binding.
        if (matches.get(position) instanceof Match) {
            final Match match = matches.get(position);

            try {
                // Loads the drawable fb first, resized to 60 dp on each side (120 px at density 2)
                // with a center crop and a circle transform. The league image loaded below, when
                // there is a league name, replaces it.
                RequestCreator requestCreator =
                        Picasso.with(context).load(R.drawable.fb);
                requestCreator.resize((int) (60 * GalvaNexApplication.displayMetrics.density),
                        (int) (60 * GalvaNexApplication.displayMetrics.density));
                requestCreator.centerCrop();
                requestCreator.transform(new CircleTransform());
                requestCreator.into(holder.logoView);

            } catch (Exception e) {
                e.printStackTrace();
            }


            if (match.getLeagueName() != null) {

                String leagueNameTxt;
                try {
                    // Names are expected as "league:rest". The prefix is translated, and the part
                    // after the first colon is kept as is. A name without a colon throws on
                    // nameParts[1] and falls back to the raw name.
                    String[] nameParts = match.getLeagueName().split(":");
                    int stringId = NameTranslator.toResId(NameTranslator.toKey(nameParts[0]));
                    leagueNameTxt = context.getString(stringId) + ":" + nameParts[1];
                } catch (Exception e) {
                    leagueNameTxt = match.getLeagueName();
                }


                holder.titleView.setText(leagueNameTxt);

                holder.logoView.setVisibility(View.VISIBLE);

                try {

                    // SearchAdapter2.toResourceName maps the league image to a drawable name in
                    // this package. Exceptions thrown while building the request are printed, and
                    // the first logo stays.
                    Picasso.with(context)
                            .load(context.getResources().getIdentifier(SearchAdapter2.toResourceName(match.getLeagueImage()), "drawable", context.getPackageName()))
                            .into(holder.logoView);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }


            // The click is rebound on every call so that it carries this header's league. A match
            // with no league id ignores the click.
            holder.innerLayout.setOnClickListener(view -> {
                if (leagueClickListener != null) {
                    if (match.getLeagueId() != null)
                        leagueClickListener.onSelected(match.getLeagueId(), match.getLeagueName(), match.getLeagueImage());
                }
            });

        }
        return convertView;
    }

    /**
     * Clears and refills the shared list, then notifies the view. Passing the adapter's own list
     * would clear it before the copy and leave it empty.
     */
    public void setMatches(ArrayList<Match> matches) {
        this.matches.clear();
        this.matches.addAll(matches);
        this.notifyDataSetChanged();
    }

    /**
     * Returns the header id for a position. Rows in the same league share an id. A league id that
     * is missing, empty or not purely digits gives 0.
     */
    @Override
    public long getHeaderId(int position) {

        // Uses the same shift as getView, so the ad rows at 3, 52 and 102 take the header id of
        // the match just above them.
        if (position >= 3 && position < 52) {
            position = position - 1;
        } else if (position >= 52 && position < 102) {
            position = position - 2;
        } else if (position >= 102) {
            position = position - 3;
        }

        Match match = matches.get(position);
        if (!TextUtils.isEmpty(match.getLeagueId()) && TextUtils.isDigitsOnly(match.getLeagueId())) {
            // For example, a league id of "1204" gives 1204, while an empty id or one with letters
            // gives 0, so all such matches share one header.
            return Integer.parseInt(match.getLeagueId());
        } else {
            return 0;
        }
    }

    @Override
    public int getCount() {

        // Example: 60 matches give 62 rows, because slots 3 and 52 are both reached. 52 matches
        // already reach slot 52 (the last one sits at row 53), and 101 reach slot 102, as in the
        // position mapping.
        int count = matches.size();

        // add one row per ad slot
        if (count >= 3 && count < 52) {
            // The bounds apply to the match count, not the row count. For example, 3 matches fill
            // rows 0 to 2 and the ad takes row 3, so 3 matches give 4 rows, while 2 matches give 2
            // rows and no ad.
            count = count + 1;
        } else if (count >= 52 && count < 101) {
            count = count + 2;
        } else if (count >= 101) {
            count = count + 3;
        }

        return count;

    }

    @Override
    public Object getItem(int position) {
        // Indexes matches directly by the position given, without the ad shift used by the other
        // methods.
        return matches.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // There are two types, ad and match, so the list recycles an ad view only into an ad slot
        // and a match row only into a match slot. getView relies on this when it casts the tag.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 3 || position == 52 || position == 102) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MatchRowViewHolder holder;

        // An ad view is inflated once per new view, with its inner ad view hidden. Each call, new
        // or recycled, then hands the whole view to BannerAds.showAdInGroup.
        if (getItemViewType(position) == 0) {
            View view = null;
            if (convertView == null) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_ad_large, parent, false);
                AdViewHolder adHolder = new AdViewHolder();
                adHolder.adView = view.findViewById(R.id.layout_ad_large_ad_view);
                adHolder.adView.setVisibility(View.GONE);
                view.setTag(adHolder);
            } else {
                view = convertView;
            }

            BannerAds.showAdInGroup((ViewGroup) view, view.getContext(), "HighlighsOfDay Matches", 2);
            return view;
        } else {

            if (convertView == null) {

                // Inflated with a null parent, so the root layout params from the XML are not
                // applied.
                convertView = inflater.inflate(R.layout.highlights_finished_match_item, null);

                holder = new MatchRowViewHolder();

                holder.homeTeamNameView = convertView.findViewById(R.id.homeTeamNameTV);
                holder.awayTeamNameView = convertView.findViewById(R.id.awayTeamNameTV);
                holder.homeRedCardsView = convertView.findViewById(R.id.homeTeamRedCardCountTV);
                holder.minuteView = convertView.findViewById(R.id.minuteTV);
                holder.scoreView = convertView.findViewById(R.id.msTV);
                holder.statusView = convertView.findViewById(R.id.matchStatus);

                convertView.setTag(holder);


            } else {
                holder = (MatchRowViewHolder) convertView.getTag();
            }

            // Uses the same shift as getHeaderView. For example, row 60 shows matches.get(58).
            if (position >= 3 && position < 52) {
                position = position - 1;
            } else if (position >= 52 && position < 102) {
                position = position - 2;
            } else if (position >= 102) {
                position = position - 3;
            }

            final Match match = matches.get(position);

            // A null entry leaves the recycled view as it was, including its old click listener.
            if (match != null) {

                // A null status throws here. Status 2 shows FT in place of the minute. The live
                // statuses 1, 3 and 4 show the live minute, with the known text codes translated
                // and any other code cleared. Any other status shows neither.
                if (match.getStatus().equals("2")) {
                    holder.minuteView.setVisibility(View.GONE);
                    holder.statusView.setVisibility(View.VISIBLE);
                    holder.statusView.setText(R.string.matchStatusFT);
                } else if (match.getStatus().equals("1") || match.getStatus().equals("3") || match.getStatus().equals("4")) {
                    holder.minuteView.setVisibility(View.VISIBLE);
                    holder.statusView.setVisibility(View.GONE);

                    if (match.getMatchMinute() != null && TextUtils.isDigitsOnly(match.getMatchMinute())) {
                        holder.minuteView.setText(match.getMatchMinute() + "'");
                    } else if ("HT".equals(match.getMatchMinute())) {
                        holder.minuteView.setText(context.getString(R.string.matchStatusHT));
                    } else if ("FT".equals(match.getMatchMinute())) {
                        holder.minuteView.setText(context.getString(R.string.matchStatusFT));
                    } else if ("PostP.".equals(match.getMatchMinute())) {
                        holder.minuteView.setText(context.getString(R.string.matchStatusPostP));
                    } else if ("AET".equals(match.getMatchMinute())) {
                        holder.minuteView.setText(context.getString(R.string.matchStatusAet));
                    } else if ("Cancl.".equals(match.getMatchMinute())) {
                        holder.minuteView.setText(context.getString(R.string.matchStatusCanceled));
                    } else {
                        holder.minuteView.setText("");
                    }


                } else {
                    holder.minuteView.setVisibility(View.GONE);
                    holder.statusView.setVisibility(View.GONE);
                }


                // A null name leaves whatever text the recycled view held.
                if (match.getTeamHomeName() != null) {
                    holder.homeTeamNameView.setText(match.getTeamHomeName());
                }

                if (match.getTeamAwayName() != null) {
                    holder.awayTeamNameView.setText(match.getTeamAwayName());
                }

                if (match.getTeamHomeScore() != null && match.getTeamAwayScore() != null) {
                    // Statuses 1, 3 and 4 turn the score red. Other statuses take the layout's
                    // black back, so a recycled view does not stay red.
                    if (match.getStatus().equals("1") || match.getStatus().equals("3") || match.getStatus().equals("4")) {
                        holder.scoreView.setTextColor(context.getResources().getColor(R.color.red));

                    } else {
                        holder.scoreView.setTextColor(context.getResources().getColor(R.color.black));
                    }
                    holder.scoreView.setText(match.getTeamHomeScore() + " - " + match.getTeamAwayScore());
                }


                // A new listener on each bind captures this row's match, so a recycled view
                // reports the match it shows now.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (matchClickListener != null) {
                            matchClickListener.onMatchClick(match);
                        }
                    }
                });

            }
            return convertView;
        }
    }

    /**
     * Tag holder for a header view, filled once when the view is inflated.
     */
    public class LeagueHeaderViewHolder {
        public RelativeLayout headerLayout;
        public RelativeLayout innerLayout;
        public TextView titleView;
        public ImageView logoView;
    }

    public class MatchRowViewHolder {
        public TextView homeTeamNameView;
        public TextView awayTeamNameView;
        public TextView minuteView;
        public TextView homeRedCardsView;
        public TextView statusView;

        public TextView scoreView;
    }

    /**
     * Tag set on ad views. Its adView starts hidden.
     */
    public class AdViewHolder {
        public View adView;
    }

    public interface MatchClickListener {
        void onMatchClick(Match match);
    }


}
