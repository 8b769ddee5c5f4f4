/*
 * Holds standings data (team points and form, seasons, statuses, and the next and last ten
 * fixtures), filled from JSON by Gson and also written to and rebuilt from an Android Parcel.
 * writeToParcel and the Parcel constructor handle the five lists in the same order, each through
 * the companion's writeList and readList, which mark a null list with a leading flag. Each list
 * element brings its own Parcelable code through its CREATOR.
 */
package app.api.response

import android.os.Parcel
import android.os.Parcelable
import app.match.model.Fixture
import app.match.model.Season
import app.match.model.Status
import app.match.model.TeamPointAndForm
import com.google.gson.annotations.SerializedName

data class StandingsPointsAndFormResponse(
    @SerializedName("points")
    val points: ArrayList<TeamPointAndForm>? = null,
    @SerializedName("seasons")
    val seasons: ArrayList<Season>? = null,
    @SerializedName("stasuses")
    var statuses: ArrayList<Status>? = null,
    @SerializedName("fixtureNext10Match")
    val fixtureNext10Match: ArrayList<Fixture>? = null,
    @SerializedName("fixtureLast10Match")
    val fixtureLast10Match: ArrayList<Fixture>? = null
): Parcelable {
    /**
     * Reads the lists in the order writeToParcel wrote them; swapping two lines would hand one
     * list's data to the wrong creator.
     */
    constructor(parcel: Parcel) : this(
            readList(parcel, TeamPointAndForm.CREATOR),
            readList(parcel, Season.CREATOR),
            readList(parcel, Status.CREATOR),
            readList(parcel, Fixture.CREATOR),
            readList(parcel, Fixture.CREATOR)) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        writeList(parcel, points)
        writeList(parcel, seasons)
        writeList(parcel, statuses)
        writeList(parcel, fixtureNext10Match)
        writeList(parcel, fixtureLast10Match)
    }

    /**
     * Returns 0, meaning no file descriptors are among the contents.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return "GetStandingsPointsAndFormResponse(points=$points, seasons=$seasons, statuses=$statuses, " +
                "fixtureNext10Match=$fixtureNext10Match, fixtureLast10Match=$fixtureLast10Match)"
    }

    /**
     * Named CREATOR so Android finds the static field it needs to rebuild this type from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<StandingsPointsAndFormResponse> {
        override fun createFromParcel(parcel: Parcel): StandingsPointsAndFormResponse {
            return StandingsPointsAndFormResponse(parcel)
        }

        override fun newArray(size: Int): Array<StandingsPointsAndFormResponse?> {
            return arrayOfNulls(size)
        }

        // A list is written as a presence flag (1/0), then its size and its items.
        private fun <T : Parcelable> writeList(parcel: Parcel, list: ArrayList<T>?) {
            if (list != null) {
                parcel.writeInt(1)
                parcel.writeInt(list.size)
                for (item in list) {
                    // Items go inline with no per-item flag or class name, so readList must be
                    // given the element's creator.
                    item.writeToParcel(parcel, 0)
                }
            } else {
                parcel.writeInt(0)
            }
        }

        private fun <T : Parcelable> readList(parcel: Parcel, creator: Parcelable.Creator<T>): ArrayList<T>? {
            // A 0 flag, written for a null list, gives back null; an empty list is written as flag
            // 1 then size 0, so emptiness survives the round trip.
            if (parcel.readInt() == 0) {
                return null
            }
            val size = parcel.readInt()
            val list = ArrayList<T>(size)
            repeat(size) {
                list.add(creator.createFromParcel(parcel))
            }
            return list
        }
    }
}
