/*
 * Carries share content (image link, title, description, page link) between components as a
 * Parcelable; the parcel holds four nullable strings without keys, so the write order and the read
 * order must match.
 */
package com.almeza.android.entity

import android.os.Parcel
import android.os.Parcelable

data class ShareBean(
    val imageUrl: String?,
    val title: String?,
    val description: String?,
    val webpageUrl: String?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(imageUrl)
        dest.writeString(title)
        dest.writeString(description)
        dest.writeString(webpageUrl)
    }

    companion object CREATOR : Parcelable.Creator<ShareBean> {
        /**
         * Reads the strings back in the order writeToParcel wrote them; changing the order on
         * either side silently mixes up the fields.
         */
        override fun createFromParcel(parcel: Parcel): ShareBean {
            return ShareBean(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<ShareBean?> {
            return arrayOfNulls(size)
        }
    }
}
