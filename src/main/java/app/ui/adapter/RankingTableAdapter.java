/*
 * Renders one league-table row per PointAndForm entry in a list view, reusing row views through a
 * tag holder. Each row gets a coloured marker for the first four and the last three positions, and
 * an alternating grey stripe. The entry's string fields are copied as given. A click handler
 * passes the team id to the listener.
 */
package app.ui.adapter;

import android.annotation.SuppressLint;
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

public class RankingTableAdapter extends BaseAdapter {

    public final LayoutInflater inflater;
    public ArrayList<PointAndForm> rankings;
    /**
     * May be null; the click handler checks it before calling.
     */
    public TextResultListener listener;
    public Context context;

    public RankingTableAdapter(Context context, ArrayList<PointAndForm> rankings, TextResultListener listener) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.listener = listener;
        this.rankings = rankings;
    }

    public static class RankingViewHolder {
        public TextView rankingText;
        public TextView matchCountText;
        public TextView winText;
        public TextView loseText;
        public TextView drawText;
        public TextView scoredText;
        public TextView beScoredText;
        public TextView pointText;
        public TextView averageText;
        public TextView teamNameText;
        public LinearLayout rankingLayout;
        public View situationView;
    }

    @Override
    public int getCount() {
        return rankings.size();
    }

    @Override
    public Object getItem(int position) {
        return rankings.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        RankingViewHolder holder;

        // A new row's twelve child views are looked up once and kept in a holder stored as the
        // tag; recycled rows read them back from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.ranking_table_item, null);
            holder = new RankingViewHolder();

            holder.averageText = convertView.findViewById(R.id.averageTV);
            holder.beScoredText = convertView.findViewById(R.id.beScoredTV);
            holder.drawText = convertView.findViewById(R.id.drawTV);
            holder.loseText = convertView.findViewById(R.id.loseTV);
            holder.matchCountText = convertView.findViewById(R.id.matchCountTV);
            holder.rankingText = convertView.findViewById(R.id.rankingTV);
            holder.scoredText = convertView.findViewById(R.id.scoredTV);
            holder.teamNameText = convertView.findViewById(R.id.teamNameTV);
            holder.winText = convertView.findViewById(R.id.winTV);
            holder.pointText = convertView.findViewById(R.id.pointTV);
            holder.rankingLayout = convertView.findViewById(R.id.rankingItemLL);
            holder.situationView = convertView.findViewById(R.id.situationView);

            convertView.setTag(holder);
        } else {
            holder = (RankingViewHolder) convertView.getTag();
        }

        // Markers follow the list position, not the entry's team order text: positions 0 to 3 get
        // four shades of green, the last three positions dark red, and all others an invisible
        // marker. The top checks run first, so in a list of 5 entries positions 2 and 3 stay green
        // and only position 4 is red.
        if (position == 0) {
            holder.situationView.setVisibility(View.VISIBLE);
            holder.situationView.setBackgroundColor(context.getResources().getColor(R.color.tooDarkGreenPointTableColor));
        } else if (position == 1) {
            holder.situationView.setVisibility(View.VISIBLE);
            holder.situationView.setBackgroundColor(context.getResources().getColor(R.color.darkGreenPointTableColor));
        } else if (position == 2) {
            holder.situationView.setVisibility(View.VISIBLE);
            holder.situationView.setBackgroundColor(context.getResources().getColor(R.color.greenPointTableColor));
        } else if (position == 3) {
            holder.situationView.setVisibility(View.VISIBLE);
            holder.situationView.setBackgroundColor(context.getResources().getColor(R.color.lightGreenPointTableColor));
        } else if (position == rankings.size() - 1
                || position == rankings.size() - 2
                || position == rankings.size() - 3) {
            holder.situationView.setVisibility(View.VISIBLE);
            holder.situationView.setBackgroundColor(context.getResources().getColor(R.color.darkRedPointTableColor));
        } else {
            // INVISIBLE keeps the marker's space in the layout and hides any colour a recycled row
            // may still show.
            holder.situationView.setVisibility(View.INVISIBLE);
        }

        // Even positions colour the whole row and clear the team name background; odd positions
        // colour only the team name and clear the row. Clearing the other view matters because a
        // recycled row may have had the opposite parity.
        if (position % 2 == 0) {
            holder.rankingLayout.setBackgroundColor(context.getResources().getColor(R.color.rankingDarkGrayColor));
            holder.teamNameText.setBackgroundResource(0);
        } else {
            holder.teamNameText.setBackgroundColor(context.getResources().getColor(R.color.teamsGrayColor));
            holder.rankingLayout.setBackgroundResource(0);
        }

        final PointAndForm item = rankings.get(position);

        // Each field is set only when non-null, so a null field leaves the text from the layout,
        // or from whatever entry this recycled row showed before.
        if (item != null) {
            if (item.getDifferGoals() != null) {
                holder.averageText.setText(item.getDifferGoals());
            }

            if (item.getAgainstGoals() != null) {
                holder.beScoredText.setText(item.getAgainstGoals());
            }

            if (item.getDrawnNumber() != null) {
                holder.drawText.setText(item.getDrawnNumber());
            }

            if (item.getLoseNumber() != null) {
                holder.loseText.setText(item.getLoseNumber());
            }

            if (item.getMatchNumber() != null) {
                holder.matchCountText.setText(item.getMatchNumber());
            }

            if (item.getPoint() != null) {
                holder.pointText.setText(item.getPoint());
            }

            if (item.getTeamOrder() != null) {
                holder.rankingText.setText(item.getTeamOrder());
            }

            if (item.getForwardGoals() != null) {
                holder.scoredText.setText(item.getForwardGoals());
            }

            if (item.getWonNumber() != null) {
                holder.winText.setText(item.getWonNumber());
            }

            if (item.getTeamName() != null) {
                holder.teamNameText.setText(item.getTeamName());
            }

            // A new listener is attached on each bind so the click refers to this row's item; a
            // null listener or a null team id makes the click do nothing.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null && item.getIdTeam() != null) {
                        listener.onTeamClicked(item.getIdTeam());
                    }
                }
            });
        }
        return convertView;
    }
}
