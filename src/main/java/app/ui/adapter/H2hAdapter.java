/*
 * Shows a head-to-head screen in a RecyclerView: header and match rows from a list of FixtureH2H,
 * then injury and suspension rows built from an Injury. Both kinds of row implement Marker and sit
 * in allRows, which every position lookup reads. getItemViewType maps each row to a type from 1 to
 * 4, onCreateViewHolder picks the layout and holder for that type, and onBindViewHolder casts the
 * holder back and binds the row. The team names and logos given to the constructor title the
 * injury blocks and the form headers. Match clicks go to the OnMatchClickListener set through
 * setOnMatchClickListener.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.company.galvanex.R;

import app.ads.NameTranslator;
import app.galvanex.callbacks.Marker;
import app.form.filter.FormFilter;
import app.match.model.Fixture;
import app.match.model.FixtureH2H;
import app.match.model.Injury;
import app.match.model.Player;
import app.match.model.PlayerOff;
import app.util.DateUtils;

import java.util.ArrayList;
import java.util.Locale;

public class H2hAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The head-to-head rows as given. Its size counts toward getItemCount, while allRows holds the
     * rows it had when the adapter was built.
     */
    public final ArrayList<FixtureH2H> h2hMatches;
    /**
     * Injury block rows filled by addInjuryRows. A header row carries the team logo in its status
     * slot.
     */
    public final ArrayList<PlayerOff> injuryRows;
    /**
     * Rows in display order, H2H rows first and injury rows after. Every position lookup goes
     * through this list, so it must stay in step with getItemCount.
     */
    public final ArrayList<Marker> allRows;
    public final String awayTeamName;
    public final String homeTeamName;
    public final String homeTeamLogo;
    public final String awayTeamLogo;
    /**
     * Read when a match row is clicked, not when it is bound, so a listener set after binding
     * still gets clicks. While it is null, clicks do nothing.
     */
    public OnMatchClickListener listener;

    public H2hAdapter(ArrayList<FixtureH2H> h2hMatches, String homeTeamName, String awayTeamName, String homeTeamLogo, String awayTeamLogo) {
        this.h2hMatches = h2hMatches;
        this.homeTeamName = homeTeamName;
        this.awayTeamName = awayTeamName;
        this.injuryRows = new ArrayList<>();
        this.allRows = new ArrayList<>();
        // injuryRows is still empty here, so allRows starts with the H2H rows only, and
        // addInjuryRows appends the injury rows later.
        this.allRows.addAll(h2hMatches);
        this.allRows.addAll(injuryRows);

        this.homeTeamLogo = homeTeamLogo;
        this.awayTeamLogo = awayTeamLogo;
    }

    /**
     * Builds one block per side, local team first and then away team. Each block is a header row
     * followed by its suspended players and then its injured players. A side with no players in
     * either list gets no block, and a null injury adds nothing. A header row stores the team
     * title as its name and the logo as its status, which HeaderViewHolder turns into the icon.
     * The adapter is not notified here, so the caller must refresh the list afterwards.
     */
    public void addInjuryRows(Injury injury, Context context) {

        if (injury != null) {
            if (injury.getLocalTeam() != null) {

                // A null list counts the same as an empty one.
                boolean hasSuspensionPlayers =
                        injury.getLocalTeam().getSuspensionPlayers() != null
                        && injury.getLocalTeam().getSuspensionPlayers().size() != 0;

                boolean hasInjuredPlayers =
                        injury.getLocalTeam().getInjuredPlayers() != null
                                && injury.getLocalTeam().getInjuredPlayers().size() != 0;

                if (hasSuspensionPlayers || hasInjuredPlayers) {

                    // The local side's block is titled with homeTeamName and shows homeTeamLogo;
                    // the away block below pairs awayTeamName with awayTeamLogo.
                    String txt = homeTeamName + " " + context.getString(R.string.injuries_suspensions);
                    injuryRows.add(new PlayerOff(txt, homeTeamLogo, 0, true));

                    // Suspensions players
                    if (hasSuspensionPlayers) {
                        for (Player p : injury.getLocalTeam().getSuspensionPlayers()) {
                            // Only a status equal to "Suspended", in any letter case, gets offType
                            // 1 and the banned icon. Any other status, null included, gets 0 and
                            // shows the injured icon.
                            boolean suspended = "Suspended".equalsIgnoreCase(p.getStatus());
                            injuryRows.add(new PlayerOff(p.getPlayerName(), p.getStatus(), suspended ? 1 : 0, false));
                        }
                    }

                    // Injuries
                    if (hasInjuredPlayers) {
                        for (Player p : injury.getLocalTeam().getInjuredPlayers()) {
                            // Every injured player gets offType 0, which InjuryViewHolder shows
                            // with the injured icon.
                            injuryRows.add(new PlayerOff(p.getPlayerName(), p.getStatus(), 0, false));
                        }
                    }


                }
            }



            if (injury.getAwayTeam() != null) {
                boolean hasSuspensionPlayers =
                        injury.getAwayTeam().getSuspensionPlayers() != null
                                && injury.getAwayTeam().getSuspensionPlayers().size() != 0;

                boolean hasInjuredPlayers =
                        injury.getAwayTeam().getInjuredPlayers() != null
                                && injury.getAwayTeam().getInjuredPlayers().size() != 0;

                if (hasSuspensionPlayers || hasInjuredPlayers) {

                    String txt = awayTeamName + " " + context.getString(R.string.injuries_suspensions);
                    injuryRows.add(new PlayerOff(txt, awayTeamLogo, 0, true));

                    // Suspensions players
                    if (hasSuspensionPlayers) {
                        for (Player p : injury.getAwayTeam().getSuspensionPlayers()) {
                            boolean suspended = "Suspended".equalsIgnoreCase(p.getStatus());
                            injuryRows.add(new PlayerOff(p.getPlayerName(), p.getStatus(), suspended ? 1 : 0, false));
                        }
                    }

                    // Injuries
                    if (hasInjuredPlayers) {
                        for (Player p : injury.getAwayTeam().getInjuredPlayers()) {
                            injuryRows.add(new PlayerOff(p.getPlayerName(), p.getStatus(), 0, false));
                        }
                    }


                }


            }
        }
        // Appends all of injuryRows to allRows. getItemCount adds the sizes of h2hMatches and
        // injuryRows, so the two agree when this runs once on a freshly built adapter.
        allRows.addAll(injuryRows);
    }


    @Override
    public int getItemCount() {
        // Counts from the two source lists, not from allRows. For example, 5 H2H rows and 4 injury
        // rows give 9 positions, which matches allRows after one addInjuryRows call.
        return h2hMatches.size() + injuryRows.size();
    }

    /**
     * Type 1 is an H2H header, 2 an H2H match, 3 an injury block header and 4 a player row. Any
     * row that is not a FixtureH2H is cast to PlayerOff, so allRows may hold only those two kinds.
     */
    @Override
    public int getItemViewType(int position) {
        Marker item = allRows.get(position);

        if (item instanceof FixtureH2H) {
            FixtureH2H h2h = (FixtureH2H) item;
            // H2H rows
            return h2h.isHeader() ? 1 : 2;
        } else {
            PlayerOff off = (PlayerOff) item;
            // Injury rows
            return off.isHeader() ? 3 : 4;
        }
    }


    public void setOnMatchClickListener(OnMatchClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            FixtureH2H fixtureH2H = null;
            PlayerOff playerOff = null;

            // We mark both null, but only one will be filled based on index
        Marker item = allRows.get(position);

        if (item instanceof FixtureH2H) {
            fixtureH2H = (FixtureH2H) item;
        } else {
            playerOff = (PlayerOff) item;
        }

            // The type is taken again from the row so that the holder cast below matches what
            // onCreateViewHolder built for it.
            int type = getItemViewType(position);

            if (type == 2) {  // H2H match row
                H2hMatchViewHolder h2hVh = (H2hMatchViewHolder) holder;
                // Even positions are tinted, counted over the whole list including headers. For
                // example, with one H2H header at 0, the match rows at 2 and 4 are tinted and
                // those at 1 and 3 are white. Both branches set a color, so a recycled row never
                // keeps an old tint.
                if (position % 2 == 0)
                    h2hVh.highlight();
                else
                    h2hVh.clearHighlight();
                h2hVh.bind(fixtureH2H);
            } else if (type == 1) { // H2H header

                H2hHeaderViewHolder h2hHeader = (H2hHeaderViewHolder) holder;
                h2hHeader.bind(fixtureH2H);

            } else if (type == 4) {  // injury row
                InjuryViewHolder injuryVh = (InjuryViewHolder) holder;
                if (position % 2 == 0)
                    injuryVh.highlight();
                else
                    injuryVh.clearHighlight();
                injuryVh.bind(playerOff);
            } else if (type == 3) { // injury header

                HeaderViewHolder injuryHeader = (HeaderViewHolder) holder;
                injuryHeader.bind(playerOff);

            }


    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Types 1 and 3 share the header layout but get different holders, since one binds a
        // FixtureH2H and the other a PlayerOff. Any type other than 1, 2 or 3 gets the injury
        // layout.
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_header_h2h, parent, false);
            return new H2hHeaderViewHolder(view);
        } else if(viewType == 2){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_h2h, parent, false);
            return new H2hMatchViewHolder(view);
        }else if(viewType == 3){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_header_h2h, parent, false);
            return new HeaderViewHolder(view);
        }else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_injury, parent, false);
            return new InjuryViewHolder(view);
        }
    }

    public interface OnMatchClickListener {
        void onMatchClick(String matchId);
    }

    /**
     * Holds the title and icon of an injury block header.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {

        public final TextView headerTitleView;

        public final ImageView headerIconView;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            headerTitleView = itemView.findViewById(R.id.headerTitleH2H);
            headerIconView = itemView.findViewById(R.id.headerImageH2H);
        }

        public void bind(PlayerOff playerOff) {

            headerTitleView.setText(playerOff.getName());
            // The status of a header row holds a team logo name.
            // SearchAdapter3.resolveDrawableName turns it into a drawable name, which is looked up
            // in this package. Any exception is swallowed, and the icon keeps whatever it showed
            // before.
            try {
                headerIconView.setImageResource(itemView.getContext().getResources()
                        .getIdentifier(SearchAdapter3.resolveDrawableName(playerOff.getStatus(), itemView.getContext()), "drawable", itemView.getContext().getPackageName()));
            } catch (Exception e) {

            }
        }
    }

    /**
     * Shows one suspended or injured player: the name, an icon chosen by offType and a translated
     * status.
     */
    public class InjuryViewHolder extends RecyclerView.ViewHolder {

        public final TextView playerNameView;

        public final ImageView injuryImageView;
        public final TextView injuryTypeView;

        public InjuryViewHolder(View itemView) {
            super(itemView);
            playerNameView = itemView.findViewById(R.id.injury_player_name);
            injuryTypeView = itemView.findViewById(R.id.injury_type);
            injuryImageView = itemView.findViewById(R.id.injury_image);
        }

        /**
         * Only offType 0 shows the injured icon and only 1 shows the banned icon; any other type
         * shows the help icon.
         */
        public void bind(PlayerOff playerOff) {

            if (playerOff.getOffType() == 0)
                injuryImageView.setImageResource(R.drawable.ic_injured);
            else if (playerOff.getOffType() == 1)
                injuryImageView.setImageResource(R.drawable.ic_banned);
            else
                injuryImageView.setImageResource(R.drawable.ic_outline_help_24);
            // The status is lowercased with the English locale, turned into a key by
            // NameTranslator.toKey and looked up as a string resource. getIdentifier returns 0 for
            // an unknown name and getString(0) throws, so an untranslated status shows as its raw
            // text. A null status leaves the type view as it was.
            if (playerOff.getStatus() != null) {
                try {
                    String statusText = itemView.getContext()
                            .getString(itemView.getContext().getResources()
                                    .getIdentifier(NameTranslator.toKey(playerOff.getStatus().toLowerCase(Locale.ENGLISH)), "string", itemView.getContext().getPackageName()));

                    injuryTypeView.setText(statusText);
                } catch (Exception e) {
                    injuryTypeView.setText(playerOff.getStatus());
                }
            }

            playerNameView.setText(playerOff.getName());
        }


        /**
         * Uses the same light green and white as the match rows, so injury stripes and match
         * stripes look alike.
         */
        public void highlight() {
            itemView.setBackgroundColor(ContextCompat.getColor(itemView.getContext(), R.color.tooLightGreenColor));
        }

        public void clearHighlight() {
            itemView.setBackgroundColor(ContextCompat.getColor(itemView.getContext(), R.color.white));
        }
    }

    /**
     * Shows one head-to-head match: date, team names, score, an optional result badge and a click
     * that reports the match id.
     */
    public class H2hMatchViewHolder extends RecyclerView.ViewHolder {

        public TextView dateView, homeTeamView, awayTeamView, resultView, wonStatusView;

        public H2hMatchViewHolder(View itemView) {
            super(itemView);
            dateView = itemView.findViewById(R.id.dateh2h);
            homeTeamView = itemView.findViewById(R.id.homeTeamh2h);
            awayTeamView = itemView.findViewById(R.id.awayTeamh2h);
            wonStatusView = itemView.findViewById(R.id.wonStatush2h);
            resultView = itemView.findViewById(R.id.resulth2h);

        }

        public void bind(FixtureH2H fixtureH2H) {
            Fixture fixture = fixtureH2H.getFixture();

            if (fixture != null) {

                // When hidden, the badge is set INVISIBLE rather than GONE, which keeps its space
                // in the layout.
                if (fixtureH2H.getShowWonStatus()) {
                    wonStatusView.setVisibility(View.VISIBLE);
                    wonStatusView.setText(fixtureH2H.getWonStatusText());
                    // The background is mutated so its color is this row's own and not shared by
                    // every badge of the layout. A fixture with no badge color takes the layout's
                    // green (win_bg) back. The layout must use a shape background.
                    GradientDrawable drawable = (GradientDrawable) wonStatusView.getBackground().mutate();
                    // getWonStatusBgColor is used as a color resource id, and a value of 0 or
                    // below falls back to greenColor.
                    drawable.setColor(ContextCompat.getColor(itemView.getContext(), fixtureH2H.getWonStatusBgColor() > 0 ? fixtureH2H.getWonStatusBgColor() : R.color.greenColor));
                } else {
                    wonStatusView.setVisibility(View.INVISIBLE);

                }

                // Only rows under the last ten matches header bold the winner. For example, scores
                // "2" and "1" bold the home team, and equal scores leave both normal. A score that
                // does not parse throws into the catch, which also sets both to normal. Every path
                // sets both typefaces, so a recycled row never keeps a stale bold.
                try {
                    if (fixtureH2H.getHeaderType() == FormFilter.LAST10MATCHES) {
                        int awayScore = Integer.parseInt(fixture.getAwayTeamScore());
                        int homeScore = Integer.parseInt(fixture.getHomeTeamScore());

                        if (homeScore > awayScore) {
                            homeTeamView.setTypeface(null, Typeface.BOLD);
                            awayTeamView.setTypeface(null, Typeface.NORMAL);
                        } else if (awayScore > homeScore) {
                            awayTeamView.setTypeface(null, Typeface.BOLD);
                            homeTeamView.setTypeface(null, Typeface.NORMAL);
                        } else {
                            awayTeamView.setTypeface(null, Typeface.NORMAL);
                            homeTeamView.setTypeface(null, Typeface.NORMAL);
                        }
                    } else {
                        awayTeamView.setTypeface(null, Typeface.NORMAL);
                        homeTeamView.setTypeface(null, Typeface.NORMAL);
                    }
                } catch (Exception e) {
                    awayTeamView.setTypeface(null, Typeface.NORMAL);
                    homeTeamView.setTypeface(null, Typeface.NORMAL);
                }

                dateView.setText(DateUtils.formatDate(fixture.getMatchDate()));
                homeTeamView.setText(fixture.getHomeTeamName());
                awayTeamView.setText(fixture.getAwayTeamName());
                // The format string takes the home score and then the away score, passed as the
                // raw strings.
                resultView.setText(String.format(itemView.getResources().getString(R.string.h2h_result_formatter), fixture.getHomeTeamScore(), fixture.getAwayTeamScore()));
                // A new listener is set on each bind, so the row reports the id of the fixture it
                // shows now.
                itemView.setOnClickListener(view -> {
                    if (listener != null) {
                        listener.onMatchClick(fixture.getMatchId());
                    }
                });
            } else {
                // A row with no fixture shows dashes and loses its click, so a recycled view does
                // not keep the previous match's listener.
                dateView.setText("-");
                homeTeamView.setText("-");
                awayTeamView.setText("-");
                resultView.setText(":");
                wonStatusView.setVisibility(View.INVISIBLE);
                itemView.setOnClickListener(null);

            }
        }


        public void highlight() {
            itemView.setBackgroundColor(ContextCompat.getColor(itemView.getContext(), R.color.tooLightGreenColor));
        }

        public void clearHighlight() {
            itemView.setBackgroundColor(ContextCompat.getColor(itemView.getContext(), R.color.white));
        }
    }

    /**
     * Titles an H2H section by its header type, using the adapter's team names and logos.
     */
    public class H2hHeaderViewHolder extends RecyclerView.ViewHolder {


        public TextView titleView;
        public ImageView imageView;

        public H2hHeaderViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.headerTitleH2H);
            imageView = itemView.findViewById(R.id.headerImageH2H);
        }


        public void bind(FixtureH2H fixtureH2H) {
            // A header type other than the three checked leaves the title empty and the image
            // unchanged.
            String title = "";
            if (fixtureH2H.getHeaderType() == FormFilter.LAST10MATCHES) {
                title = itemView.getResources().getString(R.string.last_10_matches);
                // A color resource is set as the image, so this header shows a flat gray fill in
                // place of a logo.
                imageView.setImageResource(R.color.dividerDefaultGrayColor);
            } else if (fixtureH2H.getHeaderType() == FormFilter.LAST5AWAY) {
                // LAST5AWAY puts the home team name into the form_status text and shows the away
                // team logo, and LAST5HOME below does the reverse. An empty or null name becomes a
                // single space, so the format still gets an argument.
                title = String.format(itemView.getResources().getString(R.string.form_status), TextUtils.isEmpty(homeTeamName) ? " " : homeTeamName);
                try {
                    imageView.setImageResource(itemView.getContext().getResources()
                            .getIdentifier(SearchAdapter3.resolveDrawableName(awayTeamLogo, itemView.getContext()), "drawable", itemView.getContext().getPackageName()));
                } catch (Exception e) {

                }
            } else if (fixtureH2H.getHeaderType() == FormFilter.LAST5HOME) {
                title = String.format(itemView.getResources().getString(R.string.form_status), TextUtils.isEmpty(awayTeamName) ? " " : awayTeamName);
                try {
                    imageView.setImageResource(itemView.getContext().getResources()
                            .getIdentifier(SearchAdapter3.resolveDrawableName(homeTeamLogo, itemView.getContext()), "drawable", itemView.getContext().getPackageName()));
                } catch (Exception e) {

                }
            }

            titleView.setText(title);
        }


    }
}
