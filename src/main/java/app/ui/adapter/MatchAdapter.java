/*
 * Supplies rows and sticky section headers for a list of matches, and inserts a large ad row at
 * list positions 3, 52 and 102. Every position-based method except getItem first turns a list
 * position into a match index by subtracting the ad rows that come before it. It then binds that
 * match to one of three row kinds chosen from its status: not started, live or finished. Headers
 * group rows by league id when displayMode is 0 or 3, and by match date-time otherwise. Row taps,
 * league taps, favorite toggles and odd picks go out through the listener fields. Favorites and
 * picks are also stored in static collections on the application class.
 */
package app.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.company.galvanex.GalvaNexApplication;
import com.company.galvanex.R;

import app.ads.BannerAds;
import app.ads.BetSerializer;
import app.ads.CircleTransform;
import app.ads.InterstitialAds;
import app.ads.NameTranslator;
import app.ads.OddsChange;
import app.ads.OddsChangeDetector;
import app.galvanex.callbacks.EventSink;
import app.galvanex.callbacks.UrlListener;
import app.form.filter.SportType;
import app.match.model.Match;
import app.match.model.MatchOdd;
import app.util.DateUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * The list widget calls getHeaderId for each row to decide where sections start, and getHeaderView
 * to draw the header of a section. It does this alongside the usual BaseAdapter calls to getCount,
 * getItemViewType and getView, so all of these must agree on where the ad rows sit.
 */
public class MatchAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    /**
     * Used for inflating, for string, color and drawable lookups, and for Picasso requests. It is
     * also passed to InterstitialAds.canAddMatch when an odd is picked.
     */
    public final Context context;
    /**
     * Holds the same list object the constructor received, not a copy, so changes the caller makes
     * to that list are seen here. getCount sizes the rows from it, so after such a change
     * notifyDataSetChanged must be called before the list asks for rows again.
     */
    public List<Match> matches;
    public LayoutInflater inflater;
    /**
     * Called on every favorite tap without a null check, so it must be set whenever favorite cells
     * can be tapped.
     */
    public FavoriteListener favoriteListener;
    /**
     * Notified after each odd pick or unpick in a not-started row; a null value is skipped.
     */
    public OddsChangeListener oddsListener;
    /**
     * Receives the match id when any match row is tapped; a null value is skipped.
     */
    public UrlListener matchClickListener;
    /**
     * Receives league id, name and image when a header is tapped in league mode; a null value is
     * skipped.
     */
    public EventSink leagueClickListener;
    /**
     * Values 0 and 3 group rows under league headers that show a flag. Any other value groups them
     * under date-time headers with the flag hidden, and also turns off header taps.
     */
    public int displayMode = 0;

    /**
     * Keeps the list and listener references as given. The inflater is made once here and reused
     * for match rows and league headers.
     */
    public MatchAdapter(Context context, ArrayList<Match> matches, int displayMode, FavoriteListener favoriteListener, UrlListener matchClickListener, OddsChangeListener oddsListener,
                        EventSink leagueClickListener) {
        super();
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.matches = matches;
        this.favoriteListener = favoriteListener;
        this.matchClickListener = matchClickListener;
        this.oddsListener = oddsListener;
        this.leagueClickListener = leagueClickListener;
        this.displayMode = displayMode;
    }

    /**
     * Builds or reuses a header view and binds it to the match at the given position after ad
     * offsets are removed, so an ad row is given the header of the match just above it.
     */
    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {

        // A new header is inflated only when no recycled view is offered. Its holder is stored as
        // the tag so later calls skip the findViewById lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.league_header_view, parent, false);
            LeagueHeaderViewHolder holder = new LeagueHeaderViewHolder();
            holder.headerLayout = convertView.findViewById(R.id.leagueHeaderRL);
            holder.innerLayout = convertView.findViewById(R.id.leagueInnerLayout);
            holder.titleText = convertView.findViewById(R.id.leagueTitleTV);
            holder.flagImage = convertView.findViewById(R.id.leagueImg);
            convertView.setTag(holder);
        }

        LeagueHeaderViewHolder holder = (LeagueHeaderViewHolder) convertView.getTag();

        // Maps the list position to a match index by subtracting the ad rows before it: position
        // 10 gives index 9 and position 60 gives index 58. The ad rows map onto the match above
        // them. Position 3 gives index 2 and position 52 gives index 50, the same indexes as rows
        // 2 and 51, so an ad row does not start a new section.
        if (position >= 3 && position < 52) {
            position -= 1;
        } else if (position >= 52 && position < 102) {
            position -= 2;
        } else if (position >= 102) {
            position -= 3;
        }

        // The instanceof test is false only for a null entry; the recycled header is then returned
        // without rebinding.
        if (matches.get(position) instanceof Match) {

            final Match match = matches.get(position);

            // A blank circular image is loaded first, so a recycled header does not keep the flag
            // of an earlier league while the real flag loads or when none is found.
            try {
                RequestCreator placeholderRequest = Picasso.with(context)
                        .load(R.drawable.empty_shape);
                // The size is 60 density-independent pixels converted to physical pixels. At a
                // density of 2.0 the image is resized to 120 by 120 before the center crop and
                // circle transform.
                placeholderRequest.resize((int) (60 * GalvaNexApplication.displayMetrics.density), (int) (60 * GalvaNexApplication.displayMetrics.density));
                placeholderRequest.centerCrop();
                placeholderRequest.transform(new CircleTransform());
                placeholderRequest.into(holder.flagImage);
            } catch (Exception ex) {
                // A failure while setting up the placeholder request is only logged, and binding
                // goes on without it.
                Log.e("LiveMatchAdapter", "Live Match Adapter Error");
            }

            if (displayMode == 0 || displayMode == 3) {
                // When the league name is null, the title and flag are left as the recycled view
                // held them.
                if (match.getLeagueName() != null) {
                    String leagueName;
                    try {
                        // The name is split at colons, the first part is translated through
                        // NameTranslator into a string resource, and the second part is appended
                        // after a colon. A name with no colon has one part, so reading
                        // nameParts[1] throws and the catch shows the raw name. With more than one
                        // colon, the parts after the second are dropped.
                        String[] nameParts = match.getLeagueName().split(":");
                        leagueName = context
                                .getString(NameTranslator.toResId(NameTranslator.toKey(nameParts[0])))
                                + ":" + nameParts[1];
                    } catch (Exception e) {
                        leagueName = match.getLeagueName();
                    }
                    holder.titleText.setText(leagueName);
                    // The flag is made visible again because the date branch sets it invisible and
                    // header views are recycled.
                    holder.flagImage.setVisibility(View.VISIBLE);
                    try {
                        // The drawable is looked up by the name SearchAdapter2.toResourceName
                        // gives for the league image; getIdentifier returns 0 when no drawable has
                        // that name. This request targets the same ImageView as the placeholder,
                        // so Picasso replaces the earlier request. Any exception here is only
                        // logged, together with the image value.
                        Picasso.with(context)
                                .load(context.getResources().getIdentifier(SearchAdapter2.toResourceName(match.getLeagueImage()), "drawable", context.getPackageName())).into(holder.flagImage);
                    } catch (Exception ex) {
                        Log.e("LiveMatchAdapter", "Eksik bayrak: " + match.getLeagueImage());
                    }
                }
            } else {
                // In date mode the header shows the formatted match date-time with the flag
                // hidden. When the date-time is null, the title keeps whatever text the view held
                // before.
                if (match.getMatchDateTime() != null) {
                    holder.flagImage.setVisibility(View.INVISIBLE);
                    holder.titleText.setText(DateUtils.formatDateTime(match.getMatchDateTime()));
                }
            }

            // The listener is set on every bind, so a recycled header reports the league of the
            // match it now shows and not the one it was built for.
            holder.innerLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (leagueClickListener != null) {
                        // Taps do nothing in date mode or when the match has no league id.
                        if (match.getLeagueId() != null && (displayMode == 0 || displayMode == 3)) {
                            leagueClickListener.onSelected(match.getLeagueId(), match.getLeagueName(),
                                    match.getLeagueImage());
                        }
                    }
                }
            });
        }
        return convertView;
    }

    /**
     * The sticky list compares these ids between rows, and consecutive rows with equal ids share
     * one header. The same ad-offset mapping as in getHeaderView is used, so an ad row gets the id
     * of the match above it.
     */
    @Override
    public long getHeaderId(int position) {

        if (position >= 3 && position < 52) {
            position -= 1;
        } else if (position >= 52 && position < 102) {
            position -= 2;
        } else if (position >= 102) {
            position -= 3;
        }

        try {
            if (displayMode == 0 || displayMode == 3) {
                // League mode parses the league id as an int, so an id with non-digit characters
                // or one beyond the int range throws and falls to the catch.
                return Integer.parseInt(matches.get(position).getLeagueId());
            } else {
                // Date mode removes the dots from the date-time and parses the rest, so a value
                // such as 1.2.3 gives 123. The parse fails for a date-time that holds a space,
                // colon or other non-digit, and for one whose digits exceed 2147483647.
                return Integer.parseInt(stripDots(matches.get(position).getMatchDateTime()));
            }
        } catch (Exception ex) {
            return 0;
        }
    }

    /**
     * Removes every literal dot. The pattern is a regular expression, so the dot is escaped to
     * stop it matching any character. A null text throws, and getHeaderId catches that.
     */
    public final String stripDots(String text) {
        return text.replaceAll("\\.", "");
    }

    /**
     * This clears the selection flag on every match and redraws. It does not touch
     * GalvaNexApplication.selectedOdds, so rows that match the map can still show as highlighted.
     */
    public void clearSelections() {
        for (Match m : matches) {
            m.setSelectedOdd(null);
        }
        // Asks the list to rebind its visible rows, so the odds cells are redrawn from the cleared
        // per-match selection.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Each threshold adds one row for each ad slot the list reaches, as the positions used in
        // getItemViewType place them. For example, 3 to 51 matches gives one extra row (the ad at
        // 3), 52 to 100 gives two (the last match at 53 or later is past the ad at 52), and 101 or
        // more gives three. With fewer than 3 matches there is no ad row at all.
        int cnt = matches.size();

        if (cnt >= 3 && cnt < 52) {
            cnt += 1;
        } else if (cnt >= 52 && cnt < 101) {
            cnt += 2;
        } else if (cnt >= 101) {
            cnt += 3;
        }

        return cnt;
    }

    /**
     * Indexes matches with the raw list position without subtracting ad rows. A position at or
     * past matches.size() throws.
     */
    @Override
    public Object getItem(int position) {
        return matches.get(position);
    }

    /**
     * The list position itself serves as the row id, so a row's id changes when rows are added or
     * removed above it.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * getItemViewType returns only 0, 1, 2 and 14, each below this count. The adapter contract
     * requires this so that recycled views are sorted into the right pools. The SuppressLint
     * annotation has no effect on this method.
     */
    @SuppressLint("InflateParams")
    @Override
    public int getViewTypeCount() {
        return 18;
    }

    /**
     * Ad rows are type 14. For a match, the type comes from its status string: "2" gives type 2,
     * drawn with the finished layouts, and "0" gives type 0, the not-started rows with odds. Any
     * other status gives type 1, the live rows. A null entry, or a match with no id, gets type 0.
     */
    @Override
    public int getItemViewType(int position) {


        // These are the fixed positions of the three ad rows. getCount adds rows so that each
        // position exists only when the list is long enough to reach it.
        if ((position == 3) || (position == 52) || (position == 102)) {
            return 14;
        } else {


            // Position 3 never reaches here, so positions 4 to 51 map to indexes 3 to 50, 53 to
            // 101 map to 51 to 99, and 103 onward subtract 3.
            if (position >= 3 && position < 52) {
                position -= 1;
            } else if (position >= 52 && position < 102) {
                position -= 2;
            } else if (position >= 102) {
                position -= 3;
            }
            Match match = matches.get(position);
            if (match != null && match.getMatchId() != null) {
                // getStatus is used without a null check, so any match that has an id must also
                // carry a status.
                if (match.getStatus().equals("2")) {
                    return 2;
                } else if (match.getStatus().equals("0")) {
                    return 0;
                } else {
                    return 1;
                }
            } else {
                return 0;
            }
        }
    }

    /**
     * Set once the first ad row has requested its banner and never cleared in this class. Later ad
     * rows are only inflated and get no showAdInGroup call. The field is public, so a caller can
     * reset it.
     */
    public boolean adShown = false;

    /**
     * Builds or reuses the row for a position. Each match branch returns its own bound row, and
     * only the ad branch falls through to the final return. The SuppressLint annotation covers
     * inflating match rows with a null parent, which drops the layout parameters of each layout's
     * root view.
     */
    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The type is read before position is shifted by the ad offset below, because
        // getItemViewType expects the raw list position.
        int type = getItemViewType(position);
        if (getItemViewType(position) == 14) {
            if (convertView == null) {
                // The ad layout, unlike the match rows, is inflated against the parent without
                // being attached, so its root layout parameters are kept.
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_ad_large, parent, false);
                AdViewHolder holder = new AdViewHolder();
                holder.adView = convertView.findViewById(R.id.layout_ad_large_ad_view);
                // The ad view inside the layout starts hidden. The whole row, not that inner view,
                // is passed to BannerAds.showAdInGroup below.
                holder.adView.setVisibility(View.GONE);
                convertView.setTag(holder);
            }
            if (!adShown) {
                BannerAds.showAdInGroup(
                        (ViewGroup) convertView, convertView.getContext(), "Live Matches Fragment",
                        2
                );
                adShown = true;
            }
        } else {
            // Same ad-offset mapping as in getItemViewType. It is done after the type is known, so
            // that position now indexes matches.
            if (position >= 3 && position < 52) {
                position -= 1;
            } else if (position >= 52 && position < 102) {
                position -= 2;
            } else if (position >= 102) {
                position -= 3;
            }

            // Finished rows show names, score, red cards and a fixed full-time status, with no
            // favorite star or odds cells.
            if (type == 2) {
                MatchViewHolder holder;

                View row;
                if (convertView == null) {
                    // The basketball layout is chosen by comparing getSType with the basketball
                    // code as a string. The choice is made only when a new row is inflated, and
                    // both sports share this view type.
                    if (matches.get(position).getSType().equals(String.valueOf(SportType.BASKETBALL.getCode()))) {
                        row = inflater.inflate(R.layout.finished_basket_match_item, null);
                    } else {
                        row = inflater.inflate(R.layout.finished_match_item, null);
                    }
                    holder = new MatchViewHolder();
                    holder.homeTeamName = row.findViewById(R.id.homeTeamNameTV);
                    holder.awayTeamName = row.findViewById(R.id.awayTeamNameTV);

                    holder.homeRedCards = row.findViewById(R.id.homeTeamRedCardCountTV);
                    holder.awayRedCards = row.findViewById(R.id.awayTeamRedCardCountTV);
                    holder.score = row.findViewById(R.id.msTV);

                    holder.statusText = row.findViewById(R.id.matchStatus);

                    // The holder is stored as the tag so that a recycled row reuses the same view
                    // references.
                    row.setTag(holder);
                } else {
                    row = convertView;
                    holder = (MatchViewHolder) row.getTag();
                }

                final Match match = matches.get(position);

                if (match != null) {
                    String homeName;
                    // Team names go through the same NameTranslator lookup as league names, and
                    // the raw name is used when the lookup throws. When the raw name is null, the
                    // view keeps its earlier text.
                    try {
                        homeName = context
                                .getString(NameTranslator.toResId(NameTranslator.toKey(match.getTeamHomeName())));
                    } catch (Exception e) {
                        homeName = match.getTeamHomeName();
                    }

                    String awayName;
                    try {
                        awayName = context
                                .getString(NameTranslator.toResId(NameTranslator.toKey(match.getTeamAwayName())));
                    } catch (Exception e) {
                        awayName = match.getTeamAwayName();
                    }

                    if (homeName != null) {
                        holder.homeTeamName.setText(homeName);
                    }
                    if (awayName != null) {
                        holder.awayTeamName.setText(awayName);
                    }

                    // The score is set only when both sides are present; otherwise a recycled row
                    // keeps its previous score text.
                    if (match.getTeamHomeScore() != null && match.getTeamAwayScore() != null) {
                        holder.score.setText(match.getTeamHomeScore() + " - " + match.getTeamAwayScore());
                    }

                    // A null, empty or "0" count hides the card badge. A count of "1" shows the
                    // badge without setting its text. Any other value, such as "2", shows the
                    // badge with that value as its text.
                    if (match.getAwayRedCardCount() != null) {
                        if (match.getAwayRedCardCount().equals("") || match.getAwayRedCardCount().equals("0")) {
                            holder.awayRedCards.setVisibility(View.GONE);
                        } else if (match.getAwayRedCardCount().equals("1")) {
                            holder.awayRedCards.setVisibility(View.VISIBLE);
                        } else {
                            holder.awayRedCards.setVisibility(View.VISIBLE);
                            holder.awayRedCards.setText(match.getAwayRedCardCount());
                        }
                    } else {
                        holder.awayRedCards.setVisibility(View.GONE);
                    }

                    // Every row of this type shows the full-time status string, whatever the
                    // match's minute field holds.
                    holder.statusText.setText(R.string.matchStatusFT);

                    if (match.getHomeRedCardCount() != null) {
                        if (match.getHomeRedCardCount().equals("") || match.getHomeRedCardCount().equals("0")) {
                            holder.homeRedCards.setVisibility(View.GONE);
                        } else if (match.getHomeRedCardCount().equals("1")) {
                            holder.homeRedCards.setVisibility(View.VISIBLE);
                        } else {
                            holder.homeRedCards.setVisibility(View.VISIBLE);
                            holder.homeRedCards.setText(match.getHomeRedCardCount());
                        }
                    } else {
                        holder.homeRedCards.setVisibility(View.GONE);
                    }

                    // The listener is reset on each bind, so a recycled row reports the id of the
                    // match it now shows.
                    row.setOnClickListener(v -> {
                        if (matchClickListener != null) {
                            matchClickListener.onMatchClicked(match.getMatchId());
                        }
                    });

                }

                return row;

            } else if (type == 1) {
                // Live rows add a favorite star, the match minute or status, and goal icons. They
                // also show a short colored highlight when OddsChangeDetector reports a score or
                // card change.
                MatchViewHolder holder;

                View row;
                if (convertView == null) {
                    // Here the sport is read from getSportType as an enum value, whereas the other
                    // two branches compare getSType with a code string.
                    if (matches.get(position).getSportType() == SportType.BASKETBALL) {
                        row = inflater.inflate(R.layout.online_basket_match_item, null);
                    } else {
                        row = inflater.inflate(R.layout.online_match_item, null);
                    }

                    holder = new MatchViewHolder();
                    holder.favoriteLayout = row.findViewById(R.id.favoriteLL);
                    holder.favoriteIcon = row.findViewById(R.id.favoriteImg);

                    holder.homeGoalIcon = row.findViewById(R.id.homeTeamGoalIcon);
                    holder.awayGoalIcon = row.findViewById(R.id.awayTeamGoalIcon);

                    holder.homeTeamName = row.findViewById(R.id.homeTeamNameTV);
                    holder.awayTeamName = row.findViewById(R.id.awayTeamNameTV);
                    holder.minute = row.findViewById(R.id.minuteTV);
                    holder.homeRedCards = row.findViewById(R.id.homeTeamRedCardCountTV);
                    holder.awayRedCards = row.findViewById(R.id.awayTeamRedCardCountTV);

                    holder.score = row.findViewById(R.id.msTV);

                    holder.homeIconLayout = row
                            .findViewById(R.id.homeTeamIconLinearLayout);

                    holder.awayIconLayout = row
                            .findViewById(R.id.awayTeamIconLinearLayout);

                    row.setTag(holder);
                } else {
                    row = convertView;
                    holder = (MatchViewHolder) row.getTag();

                }

                Match match = matches.get(position);
                if (match != null) {

                    // The star is made visible on each bind. Its image shows whether the
                    // application-wide favoriteMatches collection contains this match, by that
                    // collection's own contains test.
                    holder.favoriteIcon.setVisibility(View.VISIBLE);
                    if (GalvaNexApplication.favoriteMatches.contains(match)) {
                        holder.favoriteIcon.setImageResource(R.drawable.yildiz_aktif);
                    } else {
                        holder.favoriteIcon.setImageResource(R.drawable.yildiz_pasif);
                    }

                    String homeName;
                    try {
                        homeName = context
                                .getString(NameTranslator.toResId(NameTranslator.toKey(match.getTeamHomeName())));
                    } catch (Exception e) {
                        homeName = match.getTeamHomeName();
                    }

                    String awayName;
                    try {
                        awayName = context
                                .getString(NameTranslator.toResId(NameTranslator.toKey(match.getTeamAwayName())));
                    } catch (Exception e) {
                        awayName = match.getTeamAwayName();
                    }

                    if (homeName != null) {
                        holder.homeTeamName.setText(homeName);
                    }
                    if (awayName != null) {
                        holder.awayTeamName.setText(awayName);
                    }

                    if (match.getTeamHomeScore() != null && match.getTeamAwayScore() != null) {
                        holder.score.setText(match.getTeamHomeScore() + " - " + match.getTeamAwayScore());
                    }

                    if (match.getSportType() == SportType.BASKETBALL) {
                        // For basketball, the period and a numeric timer are shown only when the
                        // match has a period and is not postponed, cancelled or suspended.
                        if (!TextUtils.isEmpty(match.getTimer()) && TextUtils.isDigitsOnly(match.getTimer()) && match.getMatchMinute() != null && !match.getMatchMinute().equals("Postp.") && !match.getMatchMinute().equals("Cancl.") && !match.getMatchMinute().equals("Susp.")) {
                            // A minute field of "2" with a timer of "5" is shown as 2 5'.
                            holder.minute.setText(match.getMatchMinute() + " " + match.getTimer() + "'");
                        } else {
                            // When the timer is empty or not all digits, or the match is
                            // postponed, cancelled or suspended, basketball falls back to the same
                            // status mapping used for other sports.
                            if (match.getMatchMinute() != null && TextUtils.isDigitsOnly(match.getMatchMinute())) {
                                holder.minute.setText(match.getMatchMinute() + "'");
                            } else if ("HT".equals(match.getMatchMinute())) {
                                holder.minute.setText(context.getString(R.string.matchStatusHT));
                            } else if ("FT".equals(match.getMatchMinute())) {
                                holder.minute.setText(context.getString(R.string.matchStatusFT));
                            } else if ("Postp.".equals(match.getMatchMinute())) {
                                holder.minute.setText(context.getString(R.string.matchStatusPostP));
                                holder.score.setText(" - ");
                            } else if ("AET".equals(match.getMatchMinute())) {
                                holder.minute.setText(context.getString(R.string.matchStatusAet));
                                holder.score.setText(" - ");
                            } else if ("Cancl.".equals(match.getMatchMinute())) {
                                holder.minute.setText(context.getString(R.string.matchStatusCanceled));
                                holder.score.setText(" - ");
                            } else if ("Susp.".equals(match.getMatchMinute())) {
                                holder.minute.setText(context.getString(R.string.matchStatusSusp));
                                holder.score.setText(" - ");
                            } else {
                                holder.minute.setText("");
                            }
                        }

                    } else {
                        // Digit-only minutes are shown with a minute mark. Known status codes are
                        // mapped to localized strings. For the terminal statuses the score is
                        // replaced with " - ". A missing or unknown code clears the minute, so a
                        // recycled row does not keep another match's.
                        if (match.getMatchMinute() != null && TextUtils.isDigitsOnly(match.getMatchMinute())) {
                            // An empty minute also passes the digit test, since
                            // TextUtils.isDigitsOnly is true for an empty string, and is shown as
                            // a lone minute mark. A minute of "67" is shown as 67'.
                            holder.minute.setText(match.getMatchMinute() + "'");
                        } else if ("HT".equals(match.getMatchMinute())) {
                            holder.minute.setText(context.getString(R.string.matchStatusHT));
                        } else if ("FT".equals(match.getMatchMinute())) {
                            holder.minute.setText(context.getString(R.string.matchStatusFT));
                        } else if ("Postp.".equals(match.getMatchMinute())) {
                            holder.minute.setText(context.getString(R.string.matchStatusPostP));
                            holder.score.setText(" - ");
                        } else if ("AET".equals(match.getMatchMinute())) {
                            holder.minute.setText(context.getString(R.string.matchStatusAet));
                            holder.score.setText(" - ");
                        } else if ("Cancl.".equals(match.getMatchMinute())) {
                            holder.minute.setText(context.getString(R.string.matchStatusCanceled));
                            holder.score.setText(" - ");
                        } else if ("Susp.".equals(match.getMatchMinute())) {
                            holder.minute.setText(context.getString(R.string.matchStatusSusp));
                            holder.score.setText(" - ");
                        } else {
                            holder.minute.setText("");
                        }
                    }

                    // Red card badges follow the same rules as in finished rows.
                    if (match.getAwayRedCardCount() != null) {
                        if (match.getAwayRedCardCount().equals("") || match.getAwayRedCardCount().equals("0")) {
                            holder.awayRedCards.setVisibility(View.GONE);
                        } else if (match.getAwayRedCardCount().equals("1")) {
                            holder.awayRedCards.setVisibility(View.VISIBLE);
                        } else {
                            holder.awayRedCards.setVisibility(View.VISIBLE);
                            holder.awayRedCards.setText(match.getAwayRedCardCount());
                        }
                    } else {
                        holder.awayRedCards.setVisibility(View.GONE);
                    }

                    if (match.getHomeRedCardCount() != null) {
                        if (match.getHomeRedCardCount().equals("") || match.getHomeRedCardCount().equals("0")) {
                            holder.homeRedCards.setVisibility(View.GONE);
                        } else if (match.getHomeRedCardCount().equals("1")) {
                            holder.homeRedCards.setVisibility(View.VISIBLE);
                        } else {
                            holder.homeRedCards.setVisibility(View.VISIBLE);
                            holder.homeRedCards.setText(match.getHomeRedCardCount());
                        }
                    } else {
                        holder.homeRedCards.setVisibility(View.GONE);
                    }

                    // The toggle checks the application-wide collection at tap time, not the state
                    // when the row was bound. It then swaps the star, updates the collection, and
                    // reports "0" for a removal or "1" for an addition. Taps on a match without an
                    // id do nothing.
                    holder.favoriteLayout.setOnClickListener(v -> {
                        if (match != null && match.getMatchId() != null) {
                            String isFavorite;
                            if (GalvaNexApplication.favoriteMatches.contains(match)) {
                                holder.favoriteIcon.setImageResource(R.drawable.yildiz_pasif);
                                GalvaNexApplication.favoriteMatches.remove(match);
                                isFavorite = "0";
                            } else {
                                GalvaNexApplication.favoriteMatches.add(match);
                                holder.favoriteIcon.setImageResource(R.drawable.yildiz_aktif);
                                isFavorite = "1";
                            }
                            favoriteListener.onFavoriteToggled(match, isFavorite);
                        }
                    });

                    row.setOnClickListener(v -> {
                        if (matchClickListener != null) {
                            matchClickListener.onMatchClicked(match.getMatchId());
                        }
                    });

                    // OddsChangeDetector.INSTANCE receives the current scores and red card counts
                    // under the match id. The result is compared with NO_CHANGE and with the four
                    // score and card kinds handled below.
                    OddsChange oddsChange =
                            OddsChangeDetector.INSTANCE.detect(
                                    match.getMatchId(),
                                    match.getTeamHomeScore(),
                                    match.getTeamAwayScore(),
                                    match.getHomeRedCardCount(),
                                    match.getAwayRedCardCount()
                            );

                    // Any reported change schedules a reset, even a kind that matches none of the
                    // four handled below and so draws no highlight.
                    if (oddsChange != OddsChange.NO_CHANGE) {

                        // Restores the row's normal background colors and hides both goal icons.
                        // It runs only when every view it touches was found in the row's layout.
                        Runnable resetHighlight = () -> {
                            if (holder != null && holder.homeTeamName != null &&
                                    holder.awayTeamName != null && holder.favoriteLayout != null
                                    && holder.score != null && holder.minute != null &&
                                    holder.homeIconLayout != null && holder.awayIconLayout != null &&
                                    holder.homeGoalIcon != null && holder.awayGoalIcon != null) {

                                holder.homeTeamName.setBackgroundColor(context.getResources().getColor(R.color.menuGrayColor));
                                holder.awayTeamName.setBackgroundColor(context.getResources().getColor(R.color.menuGrayColor));
                                holder.favoriteLayout.setBackgroundColor(Color.WHITE);
                                holder.score.setBackgroundColor(Color.WHITE);
                                holder.minute.setBackgroundColor(Color.WHITE);
                                holder.homeIconLayout.setBackgroundColor(context.getResources().getColor(R.color.menuGrayColor));
                                holder.awayIconLayout.setBackgroundColor(context.getResources().getColor(R.color.menuGrayColor));

                                holder.homeGoalIcon.setVisibility(View.GONE);
                                holder.awayGoalIcon.setVisibility(View.GONE);
                            }
                        };

                        // The Handler is bound to the thread running getView and posts the reset
                        // 10000 ms later, so a highlight lasts about ten seconds. Every bind that
                        // sees a change posts its own reset.
                        new Handler().postDelayed(resetHighlight, 10000);

                        // A goal turns the row's cells green and shows the goal icon of the side
                        // that scored.
                        if (oddsChange == OddsChange.HOME_TEAM_SCORE || oddsChange == OddsChange.AWAY_TEAM_SCORE) {

                            if (holder != null && holder.homeTeamName != null &&
                                    holder.awayTeamName != null && holder.favoriteLayout != null
                                    && holder.score != null && holder.minute != null && holder.homeIconLayout != null && holder.awayIconLayout != null) {

                                holder.homeTeamName.setBackgroundColor(Color.GREEN);
                                holder.awayTeamName.setBackgroundColor(Color.GREEN);
                                holder.favoriteLayout.setBackgroundColor(Color.GREEN);
                                holder.score.setBackgroundColor(Color.GREEN);
                                holder.minute.setBackgroundColor(Color.GREEN);
                                holder.homeIconLayout.setBackgroundColor(Color.GREEN);
                                holder.awayIconLayout.setBackgroundColor(Color.GREEN);

                            }


                            if (oddsChange == OddsChange.HOME_TEAM_SCORE) {
                                if (holder.homeGoalIcon != null) {
                                    holder.homeGoalIcon.setVisibility(View.VISIBLE);
                                }
                            } else {
                                if (holder.awayGoalIcon != null) {
                                    holder.awayGoalIcon.setVisibility(View.VISIBLE);
                                }
                            }

                        } else if (oddsChange == OddsChange.HOME_TEAM_RED_CARD || oddsChange == OddsChange.AWAY_TEAM_RED_CARD) {

                            // A red card for either side turns the same cells red; no icon is
                            // shown for cards.
                            if (holder != null && holder.homeTeamName != null &&
                                    holder.awayTeamName != null && holder.favoriteLayout != null && holder.score != null && holder.minute != null && holder.homeIconLayout != null && holder.awayIconLayout != null) {

                                holder.homeTeamName.setBackgroundColor(Color.RED);
                                holder.awayTeamName.setBackgroundColor(Color.RED);
                                holder.favoriteLayout.setBackgroundColor(Color.RED);
                                holder.score.setBackgroundColor(Color.RED);
                                holder.minute.setBackgroundColor(Color.RED);
                                holder.homeIconLayout.setBackgroundColor(Color.RED);
                                holder.awayIconLayout.setBackgroundColor(Color.RED);

                            }


                        }

                    }

                }

                return row;
            } else {

                // Not-started rows show a favorite star, the kickoff time, and up to three odds
                // cells that can be tapped to pick or unpick an odd for this match.
                MatchViewHolder holder;

                View row;
                if (convertView == null) {
                    // As in finished rows, the basketball layout is chosen from getSType, and only
                    // when a new row is inflated.
                    if (matches.get(position).getSType().equals(String.valueOf(SportType.BASKETBALL.getCode()))) {
                        row = inflater.inflate(R.layout.not_started_basket_match_item, null);
                    } else {
                        row = inflater.inflate(R.layout.not_started_match_item, null);
                    }

                    holder = new MatchViewHolder();
                    holder.favoriteLayout = row.findViewById(R.id.favoriteLL);
                    holder.favoriteIcon = row.findViewById(R.id.favoriteImg);
                    holder.homeTeamName = row.findViewById(R.id.homeTeamNameTV);
                    holder.awayTeamName = row.findViewById(R.id.awayTeamNameTV);
                    holder.awayOddsLayout = row.findViewById(R.id.awayWinRateLL);
                    holder.homeOddsLayout = row.findViewById(R.id.homeWinRateLL);
                    holder.drawOddsLayout = row
                            .findViewById(R.id.drawRateLL);
                    holder.homeWinRate = row.findViewById(R.id.homeWinRateTV);
                    holder.awayWinRate = row.findViewById(R.id.awayWinRateTV);
                    holder.drawRate = row.findViewById(R.id.drawRateTV);
                    holder.time = row.findViewById(R.id.timeTV);

                    row.setTag(holder);
                } else {
                    row = convertView;
                    holder = (MatchViewHolder) row.getTag();
                }

                final Match match = matches.get(position);
                if (match != null) {

                    holder.favoriteIcon.setVisibility(View.VISIBLE);
                    if (GalvaNexApplication.favoriteMatches.contains(match)) {
                        holder.favoriteIcon.setImageResource(R.drawable.yildiz_aktif);
                    } else {
                        holder.favoriteIcon.setImageResource(R.drawable.yildiz_pasif);
                    }

                    String homeName;
                    try {
                        homeName = context
                                .getString(NameTranslator.toResId(NameTranslator.toKey(match.getTeamHomeName())));
                    } catch (Exception e) {
                        homeName = match.getTeamHomeName();
                    }

                    String awayName;
                    try {
                        awayName = context
                                .getString(NameTranslator.toResId(NameTranslator.toKey(match.getTeamAwayName())));
                    } catch (Exception e) {
                        awayName = match.getTeamAwayName();
                    }

                    if (homeName != null) {
                        holder.homeTeamName.setText(homeName);
                    }
                    if (awayName != null) {
                        holder.awayTeamName.setText(awayName);
                    }

                    // A null or empty date-time hides the time view; otherwise the time formatted
                    // by DateUtils is shown.
                    if (match.getMatchDateTime() != null && !match.getMatchDateTime().equals("")) {
                        holder.time.setText(DateUtils.formatTime(match.getMatchDateTime()));
                    } else {
                        holder.time.setVisibility(View.INVISIBLE);
                    }

                    // Odds cells are shown only for a basketball match with exactly two short-list
                    // odds or a football match with exactly three. A football match with two odds,
                    // or a match of another sport, hides all three cells in the else branches
                    // below.
                    if (match.getShortListOdds() != null) {
                        if ((match.getShortListOdds().size() == 2 && match.getSType().equals(String.valueOf(SportType.BASKETBALL.getCode())))
                                || (match.getShortListOdds().size() == 3 && match.getSType().equals(String.valueOf(SportType.FOOTBALL.getCode())))) {


                            holder.homeOddsLayout.setVisibility(View.VISIBLE);
                            holder.awayOddsLayout.setVisibility(View.VISIBLE);

                            final MatchOdd homeOdd, drawOdd, awayOdd;


                            // Basketball reads home at index 0 and away at index 1. It has no
                            // draw, so the draw odd is a new empty MatchOdd and its cell is
                            // hidden. Football reads home, draw and away at indexes 0, 1 and 2.
                            if (match.getSType().equals(String.valueOf(SportType.BASKETBALL.getCode()))) {
                                holder.drawOddsLayout.setVisibility(View.GONE);
                                awayOdd = match.getShortListOdds().get(1);
                                homeOdd = match.getShortListOdds().get(0);
                                drawOdd = new MatchOdd();
                            } else {
                                holder.drawOddsLayout.setVisibility(View.VISIBLE);
                                awayOdd = match.getShortListOdds().get(2);
                                drawOdd = match.getShortListOdds().get(1);
                                homeOdd = match.getShortListOdds().get(0);
                            }

                            // Each value is written only when present, so a missing value leaves
                            // the text a recycled row already held.
                            if (homeOdd.getOddValue() != null) {
                                holder.homeWinRate.setText(homeOdd.getOddValue());
                            }

                            if (awayOdd.getOddValue() != null) {
                                holder.awayWinRate.setText(awayOdd.getOddValue());
                            }

                            if (drawOdd.getOddValue() != null) {
                                holder.drawRate.setText(drawOdd.getOddValue());
                            }

                            // This highlights the odd that is selected on this match, or the one
                            // found in the application-wide selection map (by odd id), for example
                            // one picked on the match detail screen; getSelectedOdd() is then null,
                            // so the banko look is taken from the highlighted odd itself.
                            try {
                                if ((match.getSelectedOdd() != null && match.getSelectedOdd().getOddId().equals(homeOdd.getOddId())) ||
                                        (GalvaNexApplication.selectedOdds != null && GalvaNexApplication.selectedOdds.containsKey(match.getMatchId()) && GalvaNexApplication.selectedOdds.get(match.getMatchId()).getOddId().equals(homeOdd.getOddId()))) {

                                    /* Ev sahibinin oranı tıklandıysa veya secilenler listesinde varsa*/

                                    if (homeOdd.isBanko()) {
                                        // The picked odd gets the banko won background when it is
                                        // marked banko and the yellow one otherwise. The other two
                                        // cells turn green, and only the picked cell's text turns
                                        // dark.
                                        holder.homeOddsLayout.setBackgroundResource(R.drawable.banko_oddview_won_bg);
                                    } else {
                                        holder.homeOddsLayout.setBackgroundResource(R.drawable.yellow_layout_bg);
                                    }

                                    holder.awayOddsLayout.setBackgroundResource(R.drawable.green_layout_bg);
                                    holder.drawOddsLayout.setBackgroundResource(R.drawable.green_layout_bg);

                                    holder.homeWinRate.setTextColor(context.getResources().getColor(R.color.oddblackColor));
                                    holder.awayWinRate.setTextColor(context.getResources().getColor(R.color.whiteColor));
                                    holder.drawRate.setTextColor(context.getResources().getColor(R.color.whiteColor));

                                } else if ((match.getSelectedOdd() != null && match.getSelectedOdd().getOddId().equals(drawOdd.getOddId())) ||
                                        (GalvaNexApplication.session != null && GalvaNexApplication.selectedOdds != null && GalvaNexApplication.selectedOdds.containsKey(match.getMatchId()) && GalvaNexApplication.selectedOdds.get(match.getMatchId()).getOddId().equals(drawOdd.getOddId()))) {

                                    /* Beraberlik oranı tıklandıysa veya secilenler listesinde varsa*/
                                    if (drawOdd.isBanko()) {
                                        // The draw test runs only after the home test fails. Its
                                        // map half also requires a non-null session, which the
                                        // home and away tests do not.
                                        holder.drawOddsLayout.setBackgroundResource(R.drawable.banko_oddview_won_bg);
                                    } else {
                                        holder.drawOddsLayout.setBackgroundResource(R.drawable.yellow_layout_bg);
                                    }
                                    holder.homeOddsLayout.setBackgroundResource(R.drawable.green_layout_bg);
                                    holder.awayOddsLayout.setBackgroundResource(R.drawable.green_layout_bg);

                                    holder.homeWinRate.setTextColor(context.getResources().getColor(R.color.whiteColor));
                                    holder.awayWinRate.setTextColor(context.getResources().getColor(R.color.whiteColor));
                                    holder.drawRate.setTextColor(context.getResources().getColor(R.color.oddblackColor));
                                } else if ((match.getSelectedOdd() != null && match.getSelectedOdd().getOddId().equals(awayOdd.getOddId())) ||
                                        (GalvaNexApplication.selectedOdds != null && GalvaNexApplication.selectedOdds.containsKey(match.getMatchId()) && GalvaNexApplication.selectedOdds.get(match.getMatchId()).getOddId().equals(awayOdd.getOddId()))) {

                                    /* Deplasman oranı tıklandıysa veya secilenler listesinde varsa*/
                                    if (awayOdd.isBanko()) {
                                        holder.awayOddsLayout.setBackgroundResource(R.drawable.banko_oddview_won_bg);
                                    } else {
                                        holder.awayOddsLayout.setBackgroundResource(R.drawable.yellow_layout_bg);
                                    }

                                    holder.homeOddsLayout.setBackgroundResource(R.drawable.green_layout_bg);
                                    holder.drawOddsLayout.setBackgroundResource(R.drawable.green_layout_bg);

                                    holder.homeWinRate.setTextColor(context.getResources().getColor(R.color.whiteColor));
                                    holder.awayWinRate.setTextColor(context.getResources().getColor(R.color.oddblackColor));
                                    holder.drawRate.setTextColor(context.getResources().getColor(R.color.whiteColor));
                                } else {
                                    // With no pick on this match, every cell shows its resting
                                    // look: the banko default background for banko odds and green
                                    // for the rest, all with white text.
                                    if (homeOdd.isBanko()) {
                                        holder.homeOddsLayout.setBackgroundResource(R.drawable.banko_oddview_default_bg);
                                    } else {
                                        holder.homeOddsLayout.setBackgroundResource(R.drawable.green_layout_bg);
                                    }

                                    if (drawOdd.isBanko()) {
                                        holder.drawOddsLayout.setBackgroundResource(R.drawable.banko_oddview_default_bg);
                                    } else {
                                        holder.drawOddsLayout.setBackgroundResource(R.drawable.green_layout_bg);
                                    }

                                    if (awayOdd.isBanko()) {
                                        holder.awayOddsLayout.setBackgroundResource(R.drawable.banko_oddview_default_bg);
                                    } else {
                                        holder.awayOddsLayout.setBackgroundResource(R.drawable.green_layout_bg);
                                    }

                                    holder.homeWinRate.setTextColor(context.getResources().getColor(R.color.whiteColor));
                                    holder.awayWinRate.setTextColor(context.getResources().getColor(R.color.whiteColor));
                                    holder.drawRate.setTextColor(context.getResources().getColor(R.color.whiteColor));
                                }
                            } catch (Exception ex) {
                                // Reached when a lookup above throws, for example when a selected
                                // odd has a null id. The cells then end up green with white text.
                                if (homeOdd.isBanko()) {
                                    holder.homeOddsLayout.setBackgroundResource(R.drawable.banko_oddview_default_bg);
                                } else {
                                    holder.homeOddsLayout.setBackgroundResource(R.drawable.green_layout_bg);
                                }

                                if (drawOdd.isBanko()) {
                                    holder.drawOddsLayout.setBackgroundResource(R.drawable.banko_oddview_default_bg);
                                } else {
                                    holder.drawOddsLayout.setBackgroundResource(R.drawable.green_layout_bg);
                                }

                                if (awayOdd.isBanko()) {
                                    holder.awayOddsLayout.setBackgroundResource(R.drawable.banko_oddview_default_bg);
                                } else {
                                    holder.awayOddsLayout.setBackgroundResource(R.drawable.green_layout_bg);
                                }

                                holder.homeOddsLayout.setBackgroundResource(R.drawable.green_layout_bg);
                                holder.drawOddsLayout.setBackgroundResource(R.drawable.green_layout_bg);
                                holder.awayOddsLayout.setBackgroundResource(R.drawable.green_layout_bg);

                                holder.homeWinRate.setTextColor(context.getResources().getColor(R.color.whiteColor));
                                holder.awayWinRate.setTextColor(context.getResources().getColor(R.color.whiteColor));
                                holder.drawRate.setTextColor(context.getResources()
                                        .getColor(R.color.whiteColor));
                            }

                            // A tap on the home cell unpicks it when it is the odd stored on the
                            // match, and picks it otherwise. A pick known only from the
                            // selectedOdds map is not stored on the match, so tapping that cell
                            // picks it again instead of clearing it.
                            holder.homeOddsLayout.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    if (match.getSelectedOdd() != null && homeOdd.getOddId() != null && match.getSelectedOdd().getOddId().equals(homeOdd.getOddId())) {
                                        //  deselect

                                        if (match.getSelectedOdd().isBanko()) {
                                            // The banko flag is read through getSelectedOdd, so
                                            // this must come before the selection is cleared
                                            // below.
                                            holder.homeOddsLayout.setBackgroundResource(R.drawable.banko_oddview_default_bg);
                                        } else {
                                            holder.homeOddsLayout.setBackgroundResource(R.drawable.green_layout_bg);
                                        }

                                        match.setSelectedOdd(null);

                                        holder.awayOddsLayout.setBackgroundResource(R.drawable.green_layout_bg);
                                        holder.drawOddsLayout.setBackgroundResource(R.drawable.green_layout_bg);

                                        holder.homeWinRate.setTextColor(context.getResources().getColor(R.color.whiteColor));
                                        holder.awayWinRate.setTextColor(context.getResources().getColor(R.color.whiteColor));
                                        holder.drawRate.setTextColor(context.getResources().getColor(R.color.whiteColor));

                                        // Removing by match id drops whatever pick the map held
                                        // for this match.
                                        GalvaNexApplication.selectedOdds.remove(match.getMatchId());

                                        if (oddsListener != null) {
                                            oddsListener.onOddsChanged();
                                        }

                                    } else {

                                        // When InterstitialAds.canAddMatch refuses, the tap ends
                                        // here: the cell keeps its look and nothing is stored or
                                        // reported.
                                        if (!InterstitialAds.canAddMatch(context, match.getMatchId())) {
                                            return;
                                        }

                                        // The odd is stored on the match before serializing, so
                                        // the match handed to BetSerializer already carries the
                                        // new pick.
                                        match.setSelectedOdd(homeOdd);

                                        if (match.getSelectedOdd().isBanko()) {
                                            holder.homeOddsLayout.setBackgroundResource(R.drawable.banko_oddview_won_bg);
                                        } else {
                                            holder.homeOddsLayout.setBackgroundResource(R.drawable.yellow_layout_bg);
                                        }

                                        holder.awayOddsLayout.setBackgroundResource(R.drawable.green_layout_bg);
                                        holder.drawOddsLayout.setBackgroundResource(R.drawable.green_layout_bg);
                                        holder.homeWinRate
                                                .setTextColor(context.getResources().getColor(R.color.oddblackColor));
                                        holder.awayWinRate.setTextColor(context.getResources().getColor(R.color.whiteColor));
                                        holder.drawRate.setTextColor(context.getResources().getColor(R.color.whiteColor));


                                        // Entries are keyed by match id, so picking another odd of
                                        // the same match replaces the earlier entry, and each
                                        // match holds at most one pick in the map.
                                        GalvaNexApplication.selectedOdds.put(match.getMatchId(), BetSerializer.serialize(match));

                                        if (oddsListener != null) {
                                            oddsListener.onOddsChanged();
                                        }
                                    }
                                }

                            });

                            // The away cell follows the same pick and unpick steps as the home
                            // cell, with the away cell highlighted instead.
                            holder.awayOddsLayout.setOnClickListener(v -> {
                                if (match.getSelectedOdd() != null && awayOdd.getOddId() != null && match.getSelectedOdd().getOddId().equals(awayOdd.getOddId())) {
                                    //  deselect

                                    if (match.getSelectedOdd().isBanko()) {
                                        holder.awayOddsLayout.setBackgroundResource(R.drawable.banko_oddview_default_bg);
                                    } else {
                                        holder.awayOddsLayout.setBackgroundResource(R.drawable.green_layout_bg);
                                    }

                                    match.setSelectedOdd(null);

                                    holder.homeOddsLayout.setBackgroundResource(R.drawable.green_layout_bg);
                                    holder.drawOddsLayout.setBackgroundResource(R.drawable.green_layout_bg);

                                    holder.homeWinRate.setTextColor(context.getResources().getColor(R.color.whiteColor));
                                    holder.awayWinRate.setTextColor(context.getResources().getColor(R.color.whiteColor));
                                    holder.drawRate.setTextColor(context.getResources()
                                            .getColor(R.color.whiteColor));


                                    GalvaNexApplication.selectedOdds.remove(match.getMatchId());

                                    if (oddsListener != null) {
                                        oddsListener.onOddsChanged();
                                    }
                                } else {

                                    if (!InterstitialAds.canAddMatch(context, match.getMatchId())) {
                                        return;
                                    }

                                    match.setSelectedOdd(awayOdd);

                                    if (match.getSelectedOdd().isBanko()) {
                                        holder.awayOddsLayout.setBackgroundResource(R.drawable.banko_oddview_won_bg);
                                    } else {
                                        holder.awayOddsLayout.setBackgroundResource(R.drawable.yellow_layout_bg);
                                    }

                                    holder.homeOddsLayout.setBackgroundResource(R.drawable.green_layout_bg);
                                    holder.drawOddsLayout.setBackgroundResource(R.drawable.green_layout_bg);
                                    holder.homeWinRate.setTextColor(context.getResources().getColor(R.color.whiteColor));
                                    holder.awayWinRate
                                            .setTextColor(context.getResources().getColor(R.color.oddblackColor));
                                    holder.drawRate.setTextColor(context.getResources()
                                            .getColor(R.color.whiteColor));


                                    GalvaNexApplication.selectedOdds.put(match.getMatchId(), BetSerializer.serialize(match));

                                    if (oddsListener != null) {
                                        oddsListener.onOddsChanged();
                                    }
                                }
                            });
                            // The draw cell follows the same steps. For basketball its cell is
                            // hidden, so it gets no taps there.
                            holder.drawOddsLayout.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    if (match.getSelectedOdd() != null && drawOdd.getOddId() != null && match.getSelectedOdd().getOddId().equals(drawOdd.getOddId())) {
                                        //  deselect

                                        if (match.getSelectedOdd().isBanko()) {
                                            holder.drawOddsLayout.setBackgroundResource(R.drawable.banko_oddview_default_bg);
                                        } else {
                                            holder.drawOddsLayout.setBackgroundResource(R.drawable.green_layout_bg);
                                        }

                                        match.setSelectedOdd(null);

                                        holder.homeOddsLayout.setBackgroundResource(R.drawable.green_layout_bg);
                                        holder.awayOddsLayout.setBackgroundResource(R.drawable.green_layout_bg);

                                        holder.homeWinRate.setTextColor(context.getResources().getColor(R.color.whiteColor));
                                        holder.awayWinRate.setTextColor(context.getResources().getColor(R.color.whiteColor));
                                        holder.drawRate.setTextColor(context.getResources().getColor(R.color.whiteColor));


                                        GalvaNexApplication.selectedOdds.remove(match.getMatchId());

                                        if (oddsListener != null) {
                                            oddsListener.onOddsChanged();
                                        }
                                    } else {

                                        if (!InterstitialAds.canAddMatch(context, match.getMatchId())) {
                                            return;
                                        }

                                        match.setSelectedOdd(drawOdd);

                                        if (match.getSelectedOdd().isBanko()) {
                                            holder.drawOddsLayout.setBackgroundResource(R.drawable.banko_oddview_won_bg);
                                        } else {
                                            holder.drawOddsLayout.setBackgroundResource(R.drawable.yellow_layout_bg);
                                        }

                                        holder.homeOddsLayout.setBackgroundResource(R.drawable.green_layout_bg);
                                        holder.awayOddsLayout.setBackgroundResource(R.drawable.green_layout_bg);

                                        holder.homeWinRate
                                                .setTextColor(context.getResources().getColor(R.color.whiteColor));
                                        holder.awayWinRate
                                                .setTextColor(context.getResources().getColor(R.color.whiteColor));
                                        holder.drawRate
                                                .setTextColor(context.getResources().getColor(R.color.oddblackColor));

                                        GalvaNexApplication.selectedOdds.put(match.getMatchId(), BetSerializer.serialize(match));

                                        if (oddsListener != null) {
                                            oddsListener.onOddsChanged();
                                        }
                                    }
                                }
                            });

                        } else {
                            // When the short list has the wrong size for the sport, all odds cells
                            // are hidden. Listeners a recycled row already had stay attached, but
                            // hidden cells cannot be tapped.
                            holder.homeOddsLayout.setVisibility(View.GONE);
                            holder.awayOddsLayout.setVisibility(View.GONE);
                            holder.drawOddsLayout.setVisibility(View.GONE);

                        }
                    } else {

                        // A null short list hides the cells the same way.
                        holder.homeOddsLayout.setVisibility(View.GONE);
                        holder.awayOddsLayout.setVisibility(View.GONE);
                        holder.drawOddsLayout.setVisibility(View.GONE);

                    }

                    // Same favorite toggle as in live rows, reporting through favoriteListener
                    // with no null check.
                    holder.favoriteLayout.setOnClickListener(v -> {
                        if (match != null && match.getMatchId() != null) {
                            String isFavorite;
                            if (GalvaNexApplication.favoriteMatches.contains(match)) {
                                holder.favoriteIcon.setImageResource(R.drawable.yildiz_pasif);
                                GalvaNexApplication.favoriteMatches.remove(match);
                                isFavorite = "0";
                            } else {
                                GalvaNexApplication.favoriteMatches.add(match);
                                holder.favoriteIcon.setImageResource(R.drawable.yildiz_aktif);
                                isFavorite = "1";
                            }
                            favoriteListener.onFavoriteToggled(match, isFavorite);
                        }
                    });

                    row.setOnClickListener(v -> {
                        if (matchClickListener != null) {
                            matchClickListener.onMatchClicked(match.getMatchId());
                        }
                    });

                }

                return row;
            }
        }
        // Only the ad branch reaches this return. It hands back the recycled view or the ad layout
        // inflated above.
        return convertView;
    }

    /**
     * The collection is already updated when this is called.
     */
    public interface FavoriteListener {
        void onFavoriteToggled(Match selectedMatch, String isFavorite);
    }

    /**
     * Called after a pick or unpick, once both the match's selected odd and the selectedOdds map
     * are updated. It carries no arguments, so any new state must be read from those.
     */
    public interface OddsChangeListener {
        void onOddsChanged();

    }

    /**
     * Caches a header's views and is stored as the tag of each inflated header view.
     */
    public class LeagueHeaderViewHolder {

        public RelativeLayout headerLayout;
        public RelativeLayout innerLayout;
        public TextView titleText;
        public ImageView flagImage;
    }

    /**
     * Shared by all three match row kinds. Each kind fills only the fields its layout uses and
     * leaves the rest null, so code for one kind cannot rely on another kind's fields.
     */
    public class MatchViewHolder {

        public TextView homeTeamName;
        public TextView awayTeamName;
        public TextView homeWinRate;
        public TextView drawRate;
        public TextView awayWinRate;
        public TextView score;
        public TextView minute;
        public TextView time;
        public TextView homeRedCards;
        public TextView awayRedCards;
        public TextView statusText;
        public LinearLayout favoriteLayout;

        public LinearLayout homeOddsLayout;
        public LinearLayout awayOddsLayout;
        public LinearLayout drawOddsLayout;
        public LinearLayout homeIconLayout;
        public LinearLayout awayIconLayout;
        public ImageView favoriteIcon;

        /**
         * Found only for live rows. An icon is shown on a goal and hidden again by the delayed
         * reset.
         */
        public ImageView homeGoalIcon;
        public ImageView awayGoalIcon;
    }

    /**
     * Holds the ad view found in the large ad layout and is set as the tag of each new ad row.
     */
    public class AdViewHolder {
        public View adView;
    }

}
