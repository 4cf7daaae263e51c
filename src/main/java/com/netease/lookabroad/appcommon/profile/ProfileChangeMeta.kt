/*
 * Carries an old and a new user id, either of which may be null, as a Parcelable value.
 */
package com.netease.lookabroad.appcommon.profile

import android.os.Parcel
import android.os.Parcelable
import com.netease.cloudmusic.common.framework.AbsModel

data class ProfileChangeMeta(val oldUid: String?, val newUid: String?) : AbsModel(), Parcelable {

    /**
     * A companion object named CREATOR compiles to the static CREATOR field that Android's
     * Parcelable lookup needs.
     */
    companion object CREATOR : Parcelable.Creator<ProfileChangeMeta> {
        override fun createFromParcel(parcel: Parcel): ProfileChangeMeta {
            return ProfileChangeMeta(parcel)
        }

        override fun newArray(size: Int): Array<ProfileChangeMeta?> {
            return arrayOfNulls(size)
        }
    }

    constructor(parcel: Parcel) : this(parcel.readString(), parcel.readString())

    /**
     * Writes oldUid then newUid, the order the Parcel constructor reads them, and a null dest
     * writes nothing.
     */
    override fun writeToParcel(dest: Parcel?, flags: Int) {
        dest?.writeString(oldUid)
        dest?.writeString(newUid)
    }

    override fun describeContents(): Int {
        return 0
    }
}
