/*
 * Holds the team list from a Gson reply and lets it pass through a Parcel. It writes a count, then
 * each TeamData in turn.
 */
package app.api.response

import android.os.Parcel
import android.os.Parcelable
import app.match.model.TeamData
import com.google.gson.annotations.SerializedName

data class BwTeamListResponse(
	@SerializedName("teams") val teams: ArrayList<TeamData>
) : Parcelable {

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeInt(teams.size)
		teams.forEach {
			it.writeToParcel(parcel, 0)
		}
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<BwTeamListResponse> {
		override fun createFromParcel(parcel: Parcel): BwTeamListResponse {
			// The count read here sizes the list, and the teams are read back in the order
			// writeToParcel wrote them.
			val teamSize = parcel.readInt()
			val tempTeams = ArrayList<TeamData>(teamSize);
			for(x in 0 until teamSize) {
				tempTeams.add(TeamData.CREATOR.createFromParcel(parcel))
			}
			return BwTeamListResponse(
				tempTeams
			)
		}

		override fun newArray(size: Int): Array<BwTeamListResponse?> {
			return arrayOfNulls(size)
		}
	}
}
