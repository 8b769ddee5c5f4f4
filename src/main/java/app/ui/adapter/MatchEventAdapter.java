/*
 * Turns a match's event list into list rows, each of one of nine view types. getItemViewType maps
 * each pair of event type code and side code to a type number, and getView has one case per
 * number: it inflates that type's layout, fills the EventRowHolder fields the layout uses and
 * stores the holder in the view tag. Rows for side "1" put the minute in the right-hand view
 * rightStatusView, and rows for side "2" put it in the left-hand minuteView; goal rows also show
 * the score in the other of the two. A recycled view is handed back only for the same view type,
 * so each case can read the holder fields its own layout filled.
 */
package app.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.company.galvanex.R;

import app.match.model.MatchEvent;

import java.util.ArrayList;

/**
 * Shows only the events isScoringEvent keeps (goals, cards, substitutions, half and full time),
 * each in a layout chosen by event type and side.
 */
@SuppressLint("InflateParams")
public class MatchEventAdapter extends BaseAdapter {

    public final LayoutInflater inflater;
    /**
     * Holds only the events kept by the constructor's filter, in their original order; every
     * position below indexes this list.
     */
    public ArrayList<MatchEvent> events;
    /**
     * Used only to look up the half-time and full-time strings.
     */
    public Context context;

    public MatchEventAdapter(Context context, ArrayList<MatchEvent> allEvents) {
        // The filtered list is built once here; later changes to allEvents do not reach the
        // adapter.
        ArrayList<MatchEvent> scoringEvents = new ArrayList<>();
        // allEvents and each of its entries must be non-null, since every entry is asked
        // isScoringEvent.
        for (MatchEvent event : allEvents) {
            if (event.isScoringEvent()) {
                scoringEvents.add(event);
            }
        }
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.events = scoringEvents;
    }

    @Override
    public int getCount() {
        // Counts filtered events only, not everything passed to the constructor.
        return events.size();
    }

    @Override
    public Object getItem(int position) {
        return events.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover every number that getItemViewType returns other than -1, that is 0 to 8; each
        // number has its own layout and its own pool of recycled views.
        return 9;
    }

    @Override
    public int getItemViewType(int position) {
        // getType must be non-null for every event, and getSide must be non-null for types "1",
        // "2", "3" and "6", since equals is called on them. Type "4" is tested first and ignores
        // the side, so half time and full time share one layout. The numbers do not follow event
        // kind: for example, type "2" with side "2" gives 4 and type "6" with side "1" gives 5, so
        // any change must keep the case numbers in getView matching.
        if (events.get(position).getType().equals("4")) {
            return 0;//HT or MStime
        } else if (events.get(position).getType().equals("1") && events.get(position).getSide().equals("1")) {
            return 1;//left goal
        } else if (events.get(position).getType().equals("1") && events.get(position).getSide().equals("2")) {
            return 2;//right goal
        } else if (events.get(position).getType().equals("6") && events.get(position).getSide().equals("1")) {
            return 5;//left sub
        } else if (events.get(position).getType().equals("6") && events.get(position).getSide().equals("2")) {
            return 8;//right sub
        } else if (events.get(position).getType().equals("2") && events.get(position).getSide().equals("1")) {
            return 7;//left yellow
        } else if (events.get(position).getType().equals("2") && events.get(position).getSide().equals("2")) {
            return 4;//right yellow
        } else if (events.get(position).getType().equals("3") && events.get(position).getSide().equals("1")) {
            return 3;//left red
        } else if (events.get(position).getType().equals("3") && events.get(position).getSide().equals("2")) {
            return 6;//right red
        }
        // Any other pair, such as type "1" with side "3" or an unknown type code, gets -1, the
        // value AdapterView uses to mark a row it does not recycle.
        return -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        // Created or read back inside each case; it stays null only on the default branch.
        EventRowHolder holder = null;
        switch (type) {
            /********************************* No.0 HT or MStime **************************************************************/
            case 0: {
                // A fresh row is built only when no recycled view came in; otherwise the holder
                // comes back from the tag with the fields this type set.
                if (convertView == null) {
                    // Inflated without a parent, which is why the InflateParams lint warning is
                    // suppressed for the class.
                    convertView = inflater.inflate(R.layout.match_event_row_for_ms_and_ht, null);
                    holder = new EventRowHolder();
                    holder.statusView = convertView.findViewById(R.id.halfTimeOrMSTV);
                    holder.resultView = convertView.findViewById(R.id.resultTV);
                    convertView.setTag(holder);
                } else
                    holder = (EventRowHolder) convertView.getTag();

                if (events.get(position) != null) {
                    if (events.get(position).getAwayScore() != null && events.get(position).getHomeScore() != null) {
                        // The score reads home first, so home 2 and away 1 gives "2 - 1"; it is
                        // set only when both scores are present.
                        holder.resultView.setText(events.get(position).getHomeScore() + " - " + events.get(position).getAwayScore());
                    }
                    if (events.get(position).getType() != null) {
                        // Half time and full time both come as type "4"; the half-time event is
                        // the one at minute 45.
                        if ("45".equals(events.get(position).getMinute())) {
                            holder.statusView.setText(context.getString(R.string.firstHalf));
                        } else {
                            holder.statusView.setText(context.getString(R.string.fullTime));
                        }
                    }
                }
                return convertView;
            }
            /********************************* No.1 left goal **************************************************************/
            case 1: {
                // Left goal: the minute goes in rightStatusView and the score in minuteView, the
                // mirror image of the right goal case.
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.match_event_row_for_left_goal, null);
                    holder = new EventRowHolder();
                    holder.minuteView = convertView.findViewById(R.id.leftResultMatchMinTV);
                    holder.rightStatusView = convertView.findViewById(R.id.rightResultAndMatchMinTV);
                    holder.leftTopPlayerView = convertView.findViewById(R.id.leftTopFooltballerTV);
                    holder.leftBottomPlayerView = convertView.findViewById(R.id.leftBottomFooltballerTV);
                    convertView.setTag(holder);
                } else
                    holder = (EventRowHolder) convertView.getTag();
                // A null entry leaves the row with whatever text a recycled view carried.
                MatchEvent event = events.get(position);
                if (event != null) {
                    if (event.getMinute() != null)
                        holder.rightStatusView.setText(event.getMinute());
                    if (event.getAwayScore() != null && event.getHomeScore() != null)
                        holder.minuteView.setText(event.getHomeScore() + " - " + event.getAwayScore());
                    if (event.getPlayerOneName() != null) {
                        holder.leftTopPlayerView.setText(event.getPlayerOneName());

                    }
                    // The second name is cleared when it is missing, so a recycled row does not
                    // keep an earlier one.
                    if (event.getPlayerTwoName() != null) {
                        holder.leftBottomPlayerView.setText(event.getPlayerTwoName());
                    } else {
                        holder.leftBottomPlayerView.setText("");
                    }
                }
                return convertView;
            }
            /********************************* No.2 right goal **************************************************************/
            case 2: {
                // Right goal: the minute goes in the left-hand minuteView and the score in
                // rightStatusView.
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.match_event_row_for_right_goal, null);
                    holder = new EventRowHolder();
                    holder.minuteView = convertView.findViewById(R.id.leftResultMatchMinTV);
                    holder.rightStatusView = convertView.findViewById(R.id.rightResultAndMatchMinTV);
                    holder.rightTopPlayerView = convertView.findViewById(R.id.rightTopFooltballerTV);
                    holder.rightBottomPlayerView = convertView.findViewById(R.id.rightBottomFooltballerTV);
                    convertView.setTag(holder);
                } else
                    holder = (EventRowHolder) convertView.getTag();
                MatchEvent event = events.get(position);
                if (event != null) {
                    if (event.getMinute() != null)
                        holder.minuteView.setText(event.getMinute());
                    if (event.getAwayScore() != null && event.getHomeScore() != null)
                        holder.rightStatusView.setText(events.get(position).getHomeScore() + " - " + event.getAwayScore());
                    if (event.getPlayerOneName() != null) {
                        holder.rightTopPlayerView.setText(event.getPlayerOneName());
                    }
                    if (event.getPlayerTwoName() != null) {
                        holder.rightBottomPlayerView.setText(event.getPlayerTwoName());
                    } else {
                        holder.rightBottomPlayerView.setText("");
                    }
                }
                return convertView;
            }
            /********************************* No.3 left red **************************************************************/
            case 3: {
                // A left red card shows only the minute and one player, so its layout needs just
                // two holder fields.
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.match_event_row_for_left_red, null);
                    holder = new EventRowHolder();
                    holder.rightStatusView = convertView.findViewById(R.id.rightResultAndMatchMinTV);
                    holder.leftTopPlayerView = convertView.findViewById(R.id.leftTopFooltballerTV);
                    convertView.setTag(holder);
                } else
                    holder = (EventRowHolder) convertView.getTag();
                MatchEvent event = events.get(position);
                if (event != null) {
                    if (event.getMinute() != null)
                        holder.rightStatusView.setText(event.getMinute());
                    if (event.getPlayerOneName() != null) {
                        holder.leftTopPlayerView.setText(event.getPlayerOneName());
                    }
                }
                return convertView;
            }
            /********************************* No.6 right red **************************************************************/
            case 6: {
                // A right red card mirrors the left one, with the minute in the left-hand
                // minuteView.
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.match_event_row_for_right_red, null);
                    holder = new EventRowHolder();
                    holder.minuteView = convertView.findViewById(R.id.leftResultMatchMinTV);
                    holder.rightTopPlayerView = convertView.findViewById(R.id.rightTopFooltballerTV);
                    convertView.setTag(holder);
                } else
                    holder = (EventRowHolder) convertView.getTag();
                MatchEvent event = events.get(position);
                if (event != null) {
                    if (event.getMinute() != null)
                        holder.minuteView.setText(event.getMinute());
                    if (event.getPlayerOneName() != null) {
                        holder.rightTopPlayerView.setText(event.getPlayerOneName());
                    }
                }
                return convertView;
            }
            /********************************* No.7 left yellow **************************************************************/
            case 7: {
                // A left yellow card binds exactly like a left red card, only with its own layout.
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.match_event_row_for_left_yellow, null);
                    holder = new EventRowHolder();
                    holder.rightStatusView = convertView.findViewById(R.id.rightResultAndMatchMinTV);
                    holder.leftTopPlayerView = convertView.findViewById(R.id.leftTopFooltballerTV);
                    convertView.setTag(holder);
                } else
                    holder = (EventRowHolder) convertView.getTag();
                MatchEvent event = events.get(position);
                if (event != null) {
                    if (event.getMinute() != null)
                        holder.rightStatusView.setText(event.getMinute());
                    if (event.getPlayerOneName() != null) {
                        holder.leftTopPlayerView.setText(event.getPlayerOneName());
                    }
                }
                return convertView;
            }
            /********************************* No.4 right yellow **************************************************************/
            case 4: {
                // A right yellow card binds like a right red card, with its own layout.
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.match_event_row_for_right_yellow, null);
                    holder = new EventRowHolder();
                    holder.minuteView = convertView.findViewById(R.id.leftResultMatchMinTV);
                    holder.rightTopPlayerView = convertView.findViewById(R.id.rightTopFooltballerTV);
                    convertView.setTag(holder);
                } else
                    holder = (EventRowHolder) convertView.getTag();
                MatchEvent event = events.get(position);
                if (event != null) {
                    if (event.getMinute() != null)
                        holder.minuteView.setText(event.getMinute());
                    if (event.getPlayerOneName() != null) {
                        holder.rightTopPlayerView.setText(event.getPlayerOneName());
                    }
                }
                return convertView;
            }
            /********************************* No.5 left sub **************************************************************/
            case 5: {
                // A left substitution shows two players, top and bottom, and the bottom one is
                // cleared when absent, as in the goal rows.
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.match_event_row_for_left_sub, null);
                    holder = new EventRowHolder();
                    holder.rightStatusView = convertView.findViewById(R.id.rightResultAndMatchMinTV);
                    holder.leftTopPlayerView = convertView.findViewById(R.id.leftTopFooltballerTV);
                    holder.leftBottomPlayerView = convertView.findViewById(R.id.leftBottomFooltballerTV);
                    convertView.setTag(holder);
                } else
                    holder = (EventRowHolder) convertView.getTag();
                MatchEvent event = events.get(position);
                if (event != null) {
                    if (event.getMinute() != null)
                        holder.rightStatusView.setText(event.getMinute());
                    if (event.getPlayerOneName() != null) {
                        holder.leftTopPlayerView.setText(event.getPlayerOneName());
                    }
                    if (event.getPlayerTwoName() != null) {
                        holder.leftBottomPlayerView.setText(event.getPlayerTwoName());
                    } else {
                        holder.leftBottomPlayerView.setText("");
                    }
                }
                return convertView;
            }
            /********************************* No.8 right sub **************************************************************/
            case 8: {
                // A right substitution mirrors the left one, with the minute in minuteView.
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.match_event_row_for_right_sub, null);
                    holder = new EventRowHolder();
                    holder.minuteView = convertView.findViewById(R.id.leftResultMatchMinTV);
                    holder.rightTopPlayerView = convertView.findViewById(R.id.rightTopFooltballerTV);
                    holder.rightBottomPlayerView = convertView.findViewById(R.id.rightBottomFooltballerTV);
                    convertView.setTag(holder);
                } else
                    holder = (EventRowHolder) convertView.getTag();
                MatchEvent event = events.get(position);
                if (event != null) {
                    if (event.getMinute() != null)
                        holder.minuteView.setText(event.getMinute());
                    if (event.getPlayerOneName() != null) {
                        holder.rightTopPlayerView.setText(event.getPlayerOneName());
                    }
                    if (event.getPlayerTwoName() != null) {
                        holder.rightBottomPlayerView.setText(event.getPlayerTwoName());
                    } else {
                        holder.rightBottomPlayerView.setText("");
                    }
                }
                return convertView;
            }
            // Only type -1 reaches this branch, and the convertView passed in is returned
            // unchanged.
            default:
                break;
        }
        return convertView;
    }

    /**
     * Holds the union of all fields the nine layouts use; each case looks up only its own, so the
     * rest stay null in that holder.
     */
    public static class EventRowHolder {
        public TextView statusView;
        public TextView resultView;
        public TextView minuteView;
        public TextView leftTopPlayerView;
        public TextView leftBottomPlayerView;
        public TextView rightTopPlayerView;
        public TextView rightBottomPlayerView;
        public TextView rightStatusView;


    }
}
