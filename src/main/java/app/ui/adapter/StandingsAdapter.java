/*
 * Renders a league table where each row shows a team's rank, name, matches played, points and up
 * to five recent results, and a click passes the team id to the TextResultListener. The
 * constructor keeps the caller's list itself, not a copy, so the rows reflect that list's contents
 * whenever the list view redraws. Each bind colors a situation bar by position, alternates row
 * shading and rewrites every form slot, so recycled rows carry nothing over from the team they
 * showed before.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.company.galvanex.R;

import app.galvanex.callbacks.TextResultListener;
import app.match.model.PointAndForm;

import java.util.ArrayList;

public class StandingsAdapter extends BaseAdapter {

    public final Context context;
    /**
     * Read directly by getCount, getItem and getView, including the bottom-three check, so its
     * current size drives the table.
     */
    public ArrayList<PointAndForm> teams;
    public final LayoutInflater inflater;
    public final TextResultListener listener;

    public StandingsAdapter(Context context, ArrayList<PointAndForm> teams, TextResultListener listener) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.listener = listener;
        this.teams = teams;
    }

    @Override
    public int getCount() {
        return teams.size();
    }

    @Override
    public Object getItem(int position) {
        return teams.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        StandingsHolder holder;
        if (view == null) {
            // Inflated with a null parent, so layout_ attributes on the layout's root are not
            // applied.
            view = inflater.inflate(R.layout.teams_form_item, null);
            holder = new StandingsHolder();
            holder.form1 = view.findViewById(R.id.formMatch1TV);
            holder.form2 = view.findViewById(R.id.formMatch2TV);
            holder.form3 = view.findViewById(R.id.formMatch3TV);
            holder.form4 = view.findViewById(R.id.formMatch4TV);
            holder.form5 = view.findViewById(R.id.formMatch5TV);
            holder.matchCount = view.findViewById(R.id.matchCountTV);
            holder.rank = view.findViewById(R.id.rankingTV);
            holder.teamName = view.findViewById(R.id.teamNameTV);
            holder.points = view.findViewById(R.id.pointTV);
            holder.rowLayout = view.findViewById(R.id.rankingItemLL);
            holder.situationBar = view.findViewById(R.id.situationView);

            view.setTag(holder);
        } else {
            holder = (StandingsHolder) view.getTag();
        }


        // Positions 0 to 3 get four shades of green, the last three get dark red, and the rest
        // hide the bar with INVISIBLE so it still takes up its space. Green is tested first: with
        // 6 teams, positions 4 and 5 are red and 3 stays green; with 5 teams, only position 4 is
        // red.
        if (position == 0) {
            holder.situationBar.setVisibility(View.VISIBLE);
            holder.situationBar.setBackgroundColor(context.getResources().getColor(R.color.tooDarkGreenPointTableColor));
        } else if (position == 1) {
            holder.situationBar.setVisibility(View.VISIBLE);
            holder.situationBar.setBackgroundColor(context.getResources().getColor(R.color.darkGreenPointTableColor));
        } else if (position == 2) {
            holder.situationBar.setVisibility(View.VISIBLE);
            holder.situationBar.setBackgroundColor(context.getResources().getColor(R.color.greenPointTableColor));
        } else if (position == 3) {
            holder.situationBar.setVisibility(View.VISIBLE);
            holder.situationBar.setBackgroundColor(context.getResources().getColor(R.color.lightGreenPointTableColor));
        } else if (position == teams.size() - 1 || position == teams.size() - 2 || position == teams.size() - 3) {
            holder.situationBar.setVisibility(View.VISIBLE);
            holder.situationBar.setBackgroundColor(context.getResources().getColor(R.color.darkRedPointTableColor));
        } else {
            holder.situationBar.setVisibility(View.INVISIBLE);
        }

        // Even rows shade the whole row and clear the name's background; odd rows shade only the
        // team name and clear the row. Each branch resets what the other one sets, since recycled
        // views keep earlier backgrounds.
        if (position % 2 == 0) {
            holder.rowLayout.setBackgroundColor(context.getResources().getColor(R.color.rankingDarkGrayColor));
            holder.teamName.setBackgroundResource(0);
        } else {
            holder.teamName.setBackgroundColor(context.getResources().getColor(R.color.teamsGrayColor));
            holder.rowLayout.setBackgroundResource(0);
        }


        // Any exception while filling the row is swallowed, and the row is returned with whatever
        // was set up to that point.
        try {
            final PointAndForm item = teams.get(position);
            if (null != item) {
                if (item.getMatchNumber() != null) {
                    holder.matchCount.setText(item.getMatchNumber());
                }
                if (item.getPoint() != null) {
                    holder.points.setText(item.getPoint());
                }
                if (item.getTeamOrder() != null) {
                    holder.rank.setText(item.getTeamOrder());
                }
                if (item.getTeamName() != null) {
                    holder.teamName.setText(item.getTeamName());
                }

                // Form is a comma-separated string: "G,M,B" fills slots 1 to 3 and clears slots 4
                // and 5. A null form leaves an empty array, so all five slots are cleared. Tokens
                // are compared exactly, so "G " with a trailing space is cleared, and entries
                // after the fifth are ignored.
                String[] forms = new String[0];
                if (item.getForm() != null) {
                    forms = item.getForm().split(",");
                }

                ArrayList<TextView> formArray = new ArrayList<>();
                formArray.add(holder.form1);
                formArray.add(holder.form2);
                formArray.add(holder.form3);
                formArray.add(holder.form4);
                formArray.add(holder.form5);
                try {
                    if (forms != null) {
                        // Slots past the last entry are cleared, so a recycled view does not keep
                        // another team's results.
                        for (int i = 0; i < 5; i++) {
                            String form = i < forms.length ? forms[i] : "";
                            // Only G, M and B are styled. Any other token clears that slot.
                            if (form.equals("G")) {
                                formArray.get(i).setText("G");
                                formArray.get(i).setBackgroundResource(R.drawable.win_bg);
                            } else if (form.equals("M")) {
                                formArray.get(i).setText("M");
                                formArray.get(i).setBackgroundResource(R.drawable.lose_bg);
                            } else if (form.equals("B")) {
                                formArray.get(i).setText("B");
                                formArray.get(i).setBackgroundResource(R.drawable.draw_bg);
                            } else {
                                formArray.get(i).setText("");
                                formArray.get(i).setBackgroundResource(0);
                            }
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                // The click does nothing when no listener is set or the team has no id.
                view.setOnClickListener(v -> {
                    if (listener != null && null != item.getIdTeam()) {
                        listener.onTeamClicked(item.getIdTeam());
                    }
                });
            }
        } catch (Exception ex) {
        }

        return view;

    }

    /**
     * One instance is attached as the tag of each inflated standings row; the five form fields map
     * in order to slots 1 to 5.
     */
    public static class StandingsHolder {
        public TextView rank;
        public TextView teamName;
        public TextView matchCount;
        public TextView points;
        public TextView form1;
        public TextView form2;
        public TextView form3;
        public TextView form4;
        public TextView form5;
        public LinearLayout rowLayout;
        public View situationBar;
    }


}
