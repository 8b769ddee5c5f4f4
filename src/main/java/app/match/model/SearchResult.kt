/*
 * Holds one search hit as Gson maps it: an object's type, id, name, row number, image and follower
 * count, plus the user's country and team images, all as nullable strings, and makes it
 * Parcelable. writeToParcel writes the eight strings in constructor order, and SearchResultCreator
 * reads them back in that order and passes them to the constructor.
 */
package app.match.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * No parameter has a default, so every value must be passed explicitly, though any of them may be
 * null.
 */
data class SearchResult(
        @SerializedName("objectType")
        val objectType: String?,
        @SerializedName("objectId")
        val objectId: String?,
        @SerializedName("objectName")
        val objectName: String?,
        @SerializedName("rowno")
        val rowNo: String?,
        @SerializedName("objectImageUrl")
        val objectImageUrl: String?,
        @SerializedName("fanFollowerNum")
        val fanFollowerNum: String?,
        @SerializedName("userCountryImageUrl")
        val userCountryImageUrl: String?,
        @SerializedName("userTeamImageUrl")
        val userTeamImageUrl: String?) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(objectType)
        parcel.writeString(objectId)
        parcel.writeString(objectName)
        parcel.writeString(rowNo)
        parcel.writeString(objectImageUrl)
        parcel.writeString(fanFollowerNum)
        parcel.writeString(userCountryImageUrl)
        parcel.writeString(userTeamImageUrl)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SearchResult> = SearchResultCreator()
    }

    class SearchResultCreator : Parcelable.Creator<SearchResult> {
        /**
         * The reads mirror the write order exactly; swapping two writes without swapping the
         * matching reads would quietly swap those fields.
         */
        override fun createFromParcel(parcel: Parcel): SearchResult {
            val objectType = parcel.readString()
            val objectId = parcel.readString()
            val objectName = parcel.readString()
            val rowNo: String? = parcel.readString()
            val objectImageUrl = parcel.readString()
            val fanFollowerNum = parcel.readString()
            val userCountryImageUrl = parcel.readString()
            val userTeamImageUrl = parcel.readString()
            return SearchResult(objectType, objectId, objectName, rowNo, objectImageUrl,
                    fanFollowerNum, userCountryImageUrl, userTeamImageUrl)
        }

        override fun newArray(size: Int): Array<SearchResult?> {
            return arrayOfNulls(size)
        }
    }
}
