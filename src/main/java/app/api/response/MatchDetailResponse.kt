/*
 * Holds a match's events, players and details from Gson and writes them to an Android Parcel in
 * that fixed order. createFromParcel reads them back in the same order, so adding, removing or
 * reordering a field on one side alone misaligns every later read. For example, null events, two
 * players and a match are written as 0, then 1 and 2 followed by both players, then 1 and the
 * match.
 */
package app.api.response

import android.os.Parcel
import android.os.Parcelable
import app.match.model.Match
import app.match.model.MatchEvent
import app.match.model.Player
import com.google.gson.annotations.SerializedName

data class MatchDetailResponse(
    @SerializedName("events")
    val events: ArrayList<MatchEvent>? = null,

    @SerializedName("players")
    val players: ArrayList<Player>? = null,

    @SerializedName("matchDetail")
    val matchDetail: Match? = null
) : BaseResponse(), Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Each value is preceded by a presence flag; lists also carry their size
        if (events != null) {
            parcel.writeInt(1)
            parcel.writeInt(events.size)
            for (event in events) {
                event.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
        if (players != null) {
            parcel.writeInt(1)
            parcel.writeInt(players.size)
            for (player in players) {
                player.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
        if (matchDetail != null) {
            parcel.writeInt(1)
            matchDetail.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return "GetMatchDetailResponse(events=$events, players=$players, matchDetail=$matchDetail)"
    }

    companion object CREATOR : Parcelable.Creator<MatchDetailResponse> {
        override fun createFromParcel(parcel: Parcel): MatchDetailResponse {
            // Each section starts with its presence flag; a zero means the list was null, not
            // empty.
            val events = if (parcel.readInt() != 0) {
                var size = parcel.readInt()
                val list = ArrayList<MatchEvent>(size)
                // Reads exactly the written count of events before the players section begins.
                while (size != 0) {
                    list.add(MatchEvent.createFromParcel(parcel))
                    size--
                }
                list
            } else {
                null
            }
            val players = if (parcel.readInt() != 0) {
                var size = parcel.readInt()
                val list = ArrayList<Player>(size)
                while (size != 0) {
                    list.add(Player.createFromParcel(parcel))
                    size--
                }
                list
            } else {
                null
            }
            // The single Match has a flag but no size before it.
            val matchDetail = if (parcel.readInt() != 0) Match.CREATOR.createFromParcel(parcel) else null
            return MatchDetailResponse(
                events,
                players, matchDetail
            )
        }

        override fun newArray(size: Int): Array<MatchDetailResponse?> {
            return arrayOfNulls(size)
        }
    }
}
