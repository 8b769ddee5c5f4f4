/*
 * Holds one coupon as Gson maps it from the JSON keys in @SerializedName, with every field
 * nullable and stored as text, and lets it pass between Android components as a Parcelable.
 * writeToParcel lays the fields out in a fixed sequence, and CouponCreator.createFromParcel reads
 * them back in that same sequence, so the two must always change together. Nullable lists and the
 * nested shared coupon carry a 1/0 presence marker first. Each list then adds a size before its
 * CouponLine items, and a shared coupon is written inline by recursion and rebuilt through
 * CREATOR.
 */
package app.match.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * As a data class, its equals, hashCode and copy cover all twenty-four constructor properties,
 * including both line lists and the nested shared coupon; copy shares those list and coupon
 * references rather than duplicating them. rate is the only val. The setter of isCouponOwner is
 * named setIsCouponOwner for Java callers instead of Kotlin's default setCouponOwner.
 */
data class Coupon(
        @SerializedName("couponLines") var couponLines: ArrayList<CouponLine>? = null,
        @SerializedName("couponId") var couponId: String? = null,
        @SerializedName("userComment") var userComment: String? = null,
        @SerializedName("username") var username: String? = null,
        @SerializedName("datetime") var dateTime: String? = null,
        @set:JvmName("setIsCouponOwner")
        @SerializedName("isCouponOwner") var isCouponOwner: String? = null,
        @SerializedName("relatedCouponId") var relatedCouponId: String? = null,
        @SerializedName("bwProbability") var bwProbability: String? = null,
        @SerializedName("userId") var userId: String? = null,
        @SerializedName("status") var status: String? = null,
        @SerializedName("likeCount") var likeCount: String? = null,
        @SerializedName("shareCount") var shareCount: String? = null,
        @SerializedName("commentCount") var commentCount: String? = null,
        @SerializedName("totalCouponOdd") var totalCouponOdd: String? = null,
        @SerializedName("totalCouponBWProbability") var totalCouponBWProbability: String? = null,
        @SerializedName("sharedCoupon") var sharedCoupon: Coupon? = null,
        @SerializedName("userImgUrl") var userImgUrl: String? = null,
        @SerializedName("countryImgUrl") var countryImgUrl: String? = null,
        @SerializedName("teamImgUrl") var teamImgUrl: String? = null,
        @SerializedName("sharedCouponLines") var sharedCouponLines: ArrayList<CouponLine>? = null,
        @SerializedName("userIsLiked") var userIsLiked: String? = null,
        @SerializedName("couponBWCoinAmount") var couponBWCoinAmount: String? = null,
        @SerializedName("couponHashValue") var couponHashValue: String? = null,
        @SerializedName("rate") val rate: String? = null
) : Parcelable {
    // Returns zero because none of the written values are file descriptors.
    override fun describeContents() = 0

    // The write order here defines the parcel layout that createFromParcel reads back position by
    // position.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Nullable values are preceded by a 1/0 presence marker
        couponLines?.let { couponLines ->
            parcel.writeInt(1)
            // Example: a list of two lines writes 1, then 2, then two Parcelables, each prefixed
            // with its class name by writeParcelable. A null list writes only 0, and an empty list
            // writes 1 and then 0.
            parcel.writeInt(couponLines.size)
            couponLines.forEach { parcel.writeParcelable(it, flags) }
        } ?: run { parcel.writeInt(0) }

        // writeString records null itself, so these string fields need no presence marker.
        parcel.writeString(couponId)
        parcel.writeString(userComment)
        parcel.writeString(username)
        parcel.writeString(dateTime)
        parcel.writeString(isCouponOwner)
        parcel.writeString(relatedCouponId)
        parcel.writeString(bwProbability)
        parcel.writeString(userId)
        parcel.writeString(status)
        parcel.writeString(likeCount)
        parcel.writeString(shareCount)
        parcel.writeString(commentCount)
        parcel.writeString(totalCouponOdd)
        parcel.writeString(totalCouponBWProbability)
        sharedCoupon?.let { coupon ->
            parcel.writeInt(1)
            // The nested coupon is written by calling writeToParcel directly, so no class name
            // comes before it and the reader must call CREATOR itself. A chain of shared coupons
            // recurses once for each level.
            coupon.writeToParcel(parcel, 0)
        } ?: run { parcel.writeInt(0) }
        parcel.writeString(userImgUrl)
        parcel.writeString(countryImgUrl)
        parcel.writeString(teamImgUrl)
        // Uses the same marker, size and items layout as couponLines.
        sharedCouponLines?.let { couponLines ->
            parcel.writeInt(1)
            parcel.writeInt(couponLines.size)
            couponLines.forEach { parcel.writeParcelable(it, flags) }
        } ?: run { parcel.writeInt(0) }
        parcel.writeString(userIsLiked)
        parcel.writeString(couponBWCoinAmount)
        parcel.writeString(couponHashValue)
        parcel.writeString(rate)
    }


    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Coupon> = CouponCreator()
    }

    class CouponCreator : Parcelable.Creator<Coupon> {
        /**
         * Each read must consume exactly what the matching write produced, in the same order. One
         * misplaced read shifts every field after it.
         */
        override fun createFromParcel(parcel: Parcel): Coupon {

            var couponLines: ArrayList<CouponLine>? = null
            if (parcel.readInt() != 0) {
                // Inside apply, this is the element count read from the parcel. It sets the list's
                // initial capacity and bounds the loop, and because i runs from 0 up to count,
                // add(i, ...) appends items in the order they were written. The class loader of
                // Coupon resolves the class name stored before each item.
                parcel.readInt().apply {
                    couponLines = ArrayList<CouponLine>(this).apply list@{
                        (0 until this@apply).forEach { i ->
                            add(i, parcel.readParcelable(Coupon::class.java.classLoader))
                        }
                    }
                }
            }

            val couponId: String? = parcel.readString()
            val userComment: String? = parcel.readString()
            val username: String? = parcel.readString()
            val dateTime: String? = parcel.readString()
            val isCouponOwner = parcel.readString()
            val relatedCouponId: String? = parcel.readString()
            val bwProbability: String? = parcel.readString()
            val userId: String? = parcel.readString()
            val status: String? = parcel.readString()
            val likeCount: String? = parcel.readString()
            val shareCount: String? = parcel.readString()
            val commentCount: String? = parcel.readString()
            val totalCouponOdd = parcel.readString()
            val totalCouponBWProbability = parcel.readString()
            var sharedCoupon: Coupon? = null
            if (parcel.readInt() != 0) {
                // Recursing through CREATOR mirrors the inline write and consumes the nested
                // coupon's whole block before userImgUrl is read.
                sharedCoupon = CREATOR.createFromParcel(parcel)
            }
            val userImgUrl = parcel.readString()
            val countryImgUrl = parcel.readString()
            val teamImgUrl = parcel.readString()

            var sharedCouponLines: ArrayList<CouponLine>? = null
            if (parcel.readInt() != 0) {
                parcel.readInt().apply {
                    sharedCouponLines = ArrayList<CouponLine>(this).apply list@{
                        (0 until this@apply).forEach { i ->
                            add(i, parcel.readParcelable(Coupon::class.java.classLoader))
                        }
                    }
                }
            }

            val userIsLiked = parcel.readString()
            val couponBWCoinAmount = parcel.readString()
            val couponHashValue = parcel.readString()
            val rate = parcel.readString()

            // The arguments are positional and follow the constructor order, which the parcel
            // layout also uses.
            return Coupon(
                    couponLines,
                    couponId,
                    userComment,
                    username,
                    dateTime,
                    isCouponOwner,
                    relatedCouponId,
                    bwProbability,
                    userId,
                    status,
                    likeCount,
                    shareCount,
                    commentCount,
                    totalCouponOdd,
                    totalCouponBWProbability,
                    sharedCoupon,
                    userImgUrl,
                    countryImgUrl,
                    teamImgUrl,
                    sharedCouponLines,
                    userIsLiked,
                    couponBWCoinAmount,
                    couponHashValue,
                    rate
            )
        }

        /**
         * Parcelable.Creator requires this method, which returns an array of the given size filled
         * with nulls.
         */
        override fun newArray(size: Int): Array<Coupon?> {
            return arrayOfNulls(size)
        }
    }
}
