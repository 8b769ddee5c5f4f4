/*
 * Holds both teams' lineups as four nullable Player lists (home starting eleven, home substitutes,
 * away starting eleven, away substitutes), parsed by Gson and passed as a Parcelable. Each list
 * goes through the Parcel as its own block of flag, size and elements. The constructor reads the
 * four blocks in the same order writeToParcel writes them, so their order is the Parcel format.
 */
package app.match.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class GeneralMatchInfo(
    @SerializedName("ArrHomeTFirst11")
    var homeFirst11: ArrayList<Player>? = null,
    @SerializedName("ArrHomeTSubs")
    var homeSubs: ArrayList<Player>? = null,
    @SerializedName("ArrAwayTFirst11")
    var awayFirst11: ArrayList<Player>? = null,
    @SerializedName("ArrAwayTSubs")
    var awaySubs: ArrayList<Player>? = null
) : Parcelable {
    // each list: presence flag, then size and the elements
    constructor(parcel: Parcel) : this(
        parcel.readInt().let {
            if (it != 0) {
                val size = parcel.readInt()
                ArrayList<Player>(size).apply {
                    // Players are read one after another from the same Parcel, so each must
                    // consume exactly what Player.writeToParcel wrote, or every later list is
                    // misread.
                    repeat(size) { add(Player.createFromParcel(parcel)) }
                }
            } else {
                null
            }
        },
        parcel.readInt().let {
            if (it != 0) {
                val size = parcel.readInt()
                ArrayList<Player>(size).apply {
                    repeat(size) { add(Player.createFromParcel(parcel)) }
                }
            } else {
                null
            }
        },
        parcel.readInt().let {
            if (it != 0) {
                val size = parcel.readInt()
                ArrayList<Player>(size).apply {
                    repeat(size) { add(Player.createFromParcel(parcel)) }
                }
            } else {
                null
            }
        },
        parcel.readInt().let {
            if (it != 0) {
                val size = parcel.readInt()
                ArrayList<Player>(size).apply {
                    repeat(size) { add(Player.createFromParcel(parcel)) }
                }
            } else {
                null
            }
        }
    ) {
    }

    /**
     * Example: eleven home starters and null home subs write 1, 11, the eleven players, then 0.
     * The reader takes the flag 1 and size 11, reads eleven players, then reads 0 and gives null
     * for the subs.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        homeFirst11?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach { player -> player.writeToParcel(parcel, 0) }
        } ?: kotlin.run { parcel.writeInt(0) }
        // Follows homeFirst11's block directly; a Parcel has no separators, so the flags and sizes
        // alone mark where each list ends.
        homeSubs?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach { player -> player.writeToParcel(parcel, 0) }
        } ?: kotlin.run { parcel.writeInt(0) }
        awayFirst11?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach { player -> player.writeToParcel(parcel, 0) }
        } ?: kotlin.run { parcel.writeInt(0) }
        awaySubs?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach { player -> player.writeToParcel(parcel, 0) }
        } ?: kotlin.run { parcel.writeInt(0) }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GeneralMatchInfo> {
        override fun createFromParcel(parcel: Parcel): GeneralMatchInfo {
            return GeneralMatchInfo(parcel)
        }

        override fun newArray(size: Int): Array<GeneralMatchInfo?> {
            return arrayOfNulls(size)
        }

    }
}
