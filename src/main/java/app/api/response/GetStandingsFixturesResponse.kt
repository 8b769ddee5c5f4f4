/*
 * Wraps a nullable list of standing fixtures from a Gson reply. It writes it to a Parcel as a
 * presence flag, an item count and the fixtures themselves, which CREATOR reads back in that
 * order.
 */
package app.api.response

import android.os.Parcel
import android.os.Parcelable
import app.match.model.StandingFixture
import com.google.gson.annotations.SerializedName

data class GetStandingsFixturesResponse (
	@SerializedName("standingFixtures") val standingFixtures : ArrayList<StandingFixture>? = null
) : Parcelable {
	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		// A null list writes only 0, so it comes back as null rather than as an empty list.
		if(standingFixtures != null) {
			parcel.writeInt(1)
			parcel.writeInt(standingFixtures.size)
			standingFixtures.forEach {
				it.writeToParcel(parcel, 0)
			}
		} else {
			parcel.writeInt(0)
		}
	}

	companion object CREATOR : Parcelable.Creator<GetStandingsFixturesResponse> {
		override fun createFromParcel(parcel: Parcel): GetStandingsFixturesResponse {
			// A flag of 0 skips the size read entirely; an empty list reads size 0 and yields an
			// empty list.
			val temp = if(parcel.readInt() != 0) {
				val size = parcel.readInt()
				val tempArray = ArrayList<StandingFixture>(size)
				for(x in 0 until size) {
					tempArray.add(StandingFixture.CREATOR.createFromParcel(parcel))
				}
				tempArray
			} else {
				null
			}
			return GetStandingsFixturesResponse(
				temp
			)
		}

		override fun newArray(size: Int): Array<GetStandingsFixturesResponse?> {
			return arrayOfNulls(size)
		}
	}
}
