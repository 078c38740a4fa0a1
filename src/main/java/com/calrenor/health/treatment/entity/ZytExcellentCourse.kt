package com.calrenor.health.treatment.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

/**
 * Keeps the class and its members from being renamed or stripped by code shrinking.
 */
@Keep
data class ZytExcellentCourse(
    val chapterNum: String?,
    val classId: String?,
    val className: String?,
    val classPicture: String?,
    val courseId: String?,
    val description: String?,
    val price: String?,
    val studyCount: String?,
    val isVipUser: String?,
    val chargeFlag: String?,
    val hasPay: String?,
    val markDesc: String?,
    val newPrice: String?,
    val oldPrice: String?,
    val freeLimit: String?
) : Parcelable {
    /**
     * Writes fields in constructor order; writeString accepts null, matching the nullable
     * properties.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(chapterNum)
        parcel.writeString(classId)
        parcel.writeString(className)
        parcel.writeString(classPicture)
        parcel.writeString(courseId)
        parcel.writeString(description)
        parcel.writeString(price)
        parcel.writeString(studyCount)
        parcel.writeString(isVipUser)
        parcel.writeString(chargeFlag)
        parcel.writeString(hasPay)
        parcel.writeString(markDesc)
        parcel.writeString(newPrice)
        parcel.writeString(oldPrice)
        parcel.writeString(freeLimit)
    }

    /**
     * Zero because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so Android can find the creator when unparcelling this class.
     */
    companion object CREATOR : Parcelable.Creator<ZytExcellentCourse> {
        /**
         * @param parcel the {@link Parcel} to read the object's data from, never
         * null.
         * @return an instance of the associated {@link Creator} class,
         * populated with data from the specified parcel.
         */
        override fun createFromParcel(parcel: Parcel): ZytExcellentCourse {
            // Reads in the same order writeToParcel writes; adding, removing or reordering a field
            // in one without the other shifts every later value.
            return ZytExcellentCourse(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        /**
         * @param size the size of the array to create, greater than or equal to zero.
         * @return an array of length {@code size} with all elements set to
         * {@code null}.
         */
        override fun newArray(size: Int): Array<ZytExcellentCourse?> {
            return arrayOfNulls(size)
        }
    }
}
