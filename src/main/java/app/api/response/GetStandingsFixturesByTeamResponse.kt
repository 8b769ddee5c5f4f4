/*
 * Carries seasons, standing fixtures and four strings from a Gson reply and flattens them into a
 * Parcel. writeToParcel and CREATOR.createFromParcel must agree field by field: each list is
 * written as a presence flag, a count and its items, and the four strings follow in declaration
 * order. Changing only one side misreads every later value.
 */
package app.api.response

import android.os.Parcel
import android.os.Parcelable
import app.match.model.Season
import app.match.model.StandingFixture
import com.google.gson.annotations.SerializedName

data class GetStandingsFixturesByTeamResponse (

	@SerializedName("seasons") val seasons : ArrayList<Season>? = null,
	@SerializedName("standingFixtures") val standingFixtures : ArrayList<StandingFixture>? = null,
	@SerializedName("director") val director : String? = null,
	@SerializedName("flagImgUrl") val flagImgUrl : String? = null,
	@SerializedName("teamHomeFive") val teamHomeFive : String? = null,
	@SerializedName("teamAwayFive") val teamAwayFive : String? = null
) : Parcelable {
	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		// The flag plus size tells a null list from an empty one: null writes only 0, while an
		// empty list writes 1 and then 0.
		if(seasons != null) {
			parcel.writeInt(1)
			parcel.writeInt(seasons.size)
			seasons.forEach {
				it.writeToParcel(parcel, 0)
			}
		} else {
			parcel.writeInt(0)
		}
		if(standingFixtures != null) {
			parcel.writeInt(1)
			parcel.writeInt(standingFixtures.size)
			standingFixtures.forEach {
				it.writeToParcel(parcel, 0)
			}
		} else {
			parcel.writeInt(0)
		}
		parcel.writeString(director)
		parcel.writeString(flagImgUrl)
		parcel.writeString(teamHomeFive)
		parcel.writeString(teamAwayFive)
	}

	companion object CREATOR : Parcelable.Creator<GetStandingsFixturesByTeamResponse> {
		override fun createFromParcel(parcel: Parcel): GetStandingsFixturesByTeamResponse {
			// Any nonzero flag means a list follows; with flag 1 and size 2, two Season records
			// are read back in order.
			val tempSeasons = if(parcel.readInt() != 0) {
				val sizeSeasons = parcel.readInt();
				val tempSeasonsCreation = ArrayList<Season>(sizeSeasons)
				for(x in 0 until sizeSeasons) {
					tempSeasonsCreation.add(Season.CREATOR.createFromParcel(parcel))
				}
				tempSeasonsCreation
			} else {
				null
			}
			val tempStanding = if(parcel.readInt() != 0) {
				val sizeFixture = parcel.readInt()
				val tempFixtureCreation = ArrayList<StandingFixture>(sizeFixture)
				for(x in 0 until sizeFixture) {
					tempFixtureCreation.add(StandingFixture.CREATOR.createFromParcel(parcel))
				}
				tempFixtureCreation
			} else {
				null
			}
			// The four readString calls run in argument order, matching director, flagImgUrl,
			// teamHomeFive and teamAwayFive as they were written.
			return GetStandingsFixturesByTeamResponse(
				tempSeasons,
				tempStanding,
				parcel.readString(),
				parcel.readString(),
				parcel.readString(),
				parcel.readString(),
			)

		}

		override fun newArray(size: Int): Array<GetStandingsFixturesByTeamResponse?> {
			return arrayOfNulls(size)
		}
	}
}
