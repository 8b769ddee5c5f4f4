/*
 * Groups one week's fixtures under a weekId and name, parsed by Gson and passed as a Parcelable.
 * The fixture list is written inline as a block of flag, size and elements, and each Fixture
 * writes its own fourteen strings, so this class's stream layout depends on Fixture's.
 */
package app.match.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class StandingFixture(
    @SerializedName("weekId")
    val weekId: String?,
    @SerializedName("name")
    val name: String?,
    @SerializedName("fixtureList")
    val fixtureList: ArrayList<Fixture>?
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        // presence flag, then size and the elements
        parcel.readInt().let {
            if (it != 0) {
                val size = parcel.readInt()
                ArrayList<Fixture>(size).apply {
                    // The size read before the loop tells the reader how many fourteen-string
                    // Fixture records to take; a wrong count would shift every later read.
                    repeat(size) { add(Fixture.createFromParcel(parcel)) }
                }
            } else {
                null
            }
        }
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(weekId)
        parcel.writeString(name)
        // Writes 1 and the size before the fixtures, or just 0 for a null list, matching the
        // constructor's branch.
        fixtureList?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach { fixture -> fixture.writeToParcel(parcel, 0) }
        } ?: kotlin.run { parcel.writeInt(0) }

    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<StandingFixture> {
        override fun createFromParcel(parcel: Parcel): StandingFixture {
            return StandingFixture(parcel)
        }

        override fun newArray(size: Int): Array<StandingFixture?> {
            return arrayOfNulls(size)
        }

    }
}
