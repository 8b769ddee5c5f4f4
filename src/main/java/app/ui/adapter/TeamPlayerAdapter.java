/*
 * Shows a team's players in a ListView as rows of number, position, name, age and season
 * statistics, reusing row views through a holder kept in each view's tag. Rows are striped by
 * position, even and odd rows coloured differently.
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

import app.match.model.PlayerDetail;

import java.util.ArrayList;

public class TeamPlayerAdapter extends BaseAdapter
{
	public final LayoutInflater inflater;
	public final Context context;
	/**
	 * getCount, getItem and getView read this list directly, so it must not change between
	 * getCount and the binds that follow without a notifyDataSetChanged.
	 */
	public ArrayList<PlayerDetail> players;

	public TeamPlayerAdapter(Context context, ArrayList<PlayerDetail> players)
	{
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.players = players;
	}

	@Override
	public PlayerDetail getItem(int position)
	{
		return this.players.get(position);
	}

	@Override
	public int getCount()
	{
		return this.players.size();
	}

	@Override
	public long getItemId(int position)
	{
		// The position doubles as the id.
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		PlayerViewHolder viewHolder;

		// Views and holder are set up once per inflated row and taken back from the tag when a row
		// is recycled.
		if (convertView == null)
		{
			// Inflated with a null root, which is why the InflateParams lint warning is
			// suppressed; the list attaches the row itself.
			convertView = this.inflater.inflate(R.layout.team_player_list_row, null);
			viewHolder = new PlayerViewHolder();
			viewHolder.number = convertView.findViewById(R.id.teamPlayerNumberTV);
			viewHolder.position = convertView.findViewById(R.id.teamPlayerPositiontTV);
			viewHolder.name = convertView.findViewById(R.id.teamPlayerNameTV);
			viewHolder.age = convertView.findViewById(R.id.teamPlayerAgeTV);
			viewHolder.matches = convertView.findViewById(R.id.teamPlayerMatchTV);
			viewHolder.matchesStarted = convertView.findViewById(R.id.teamPlayerMatch11TV);
			viewHolder.goals = convertView.findViewById(R.id.teamPlayerScoredTV);
			viewHolder.yellowCards = convertView.findViewById(R.id.teamPlayerYellowedTV);
			viewHolder.redCards = convertView.findViewById(R.id.teamPlayerRededTV);
			viewHolder.row = convertView.findViewById(R.id.teamPlayerItemLL);
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (PlayerViewHolder) convertView.getTag();
		}

		final PlayerDetail playerData = this.players.get(position);

		if (playerData != null)
		{
			// Stripes by position: even rows colour the whole row dark gray and clear the name
			// cell, odd rows colour only the name cell gray and clear the row; e.g. position 0
			// shades the row and position 1 the name. Each branch clears the other background
			// because a recycled view may come from a row of the other parity.
			if ((position % 2) == 0)
			{
				viewHolder.row.setBackgroundColor(this.context.getResources().getColor(R.color.rankingDarkGrayColor));
				viewHolder.name.setBackgroundResource(0);
			}
			else
			{
				viewHolder.name.setBackgroundColor(this.context.getResources().getColor(R.color.teamsGrayColor));
				viewHolder.row.setBackgroundResource(0);
			}

			// Each field is set only when its value is non-null.
			if (playerData.getPlayerAge() != null)
			{
				viewHolder.age.setText(playerData.getPlayerAge());
			}

			if (playerData.getPlayerGoal() != null)
			{
				viewHolder.goals.setText(playerData.getPlayerGoal());
			}

			if (playerData.getMatchNumberInSeason() != null)
			{
				viewHolder.matches.setText(playerData.getMatchNumberInSeason());
			}
			if (playerData.getPlayerNumber() != null)
			{
				viewHolder.number.setText(playerData.getPlayerNumber());
			}

			if (playerData.getPlayerPosition() != null)
			{
				viewHolder.position.setText(playerData.getPlayerPosition());
			}

			if (playerData.getRedCardNumberInSeason() != null)
			{
				viewHolder.redCards.setText(playerData.getRedCardNumberInSeason());
			}

			if (playerData.getYellowCardNumberInSeason() != null)
			{
				viewHolder.yellowCards.setText(playerData.getYellowCardNumberInSeason());
			}

			if (playerData.getPlayerName() != null)
			{
				viewHolder.name.setText(playerData.getPlayerName());
			}
		}

		return convertView;
	}

	/**
	 * Caches the row's views so getView looks them up once per inflated row.
	 */
	public static class PlayerViewHolder
	{
		public TextView number;
		public TextView position;
		public TextView name;
		public TextView age;
		public TextView matches;
		public TextView matchesStarted;
		public TextView goals;
		public TextView yellowCards;
		public TextView redCards;
		public LinearLayout row;

	}
}
