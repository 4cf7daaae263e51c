/*
 * Holds one user's profile data and moves it between forms: built from a login result or a bare
 * user id, written to and read from an Android Parcel, copied, merged, compared field by field,
 * and flattened into a string map. Some accessors change plain assignment: status ignores the
 * UNKNOWN value, nickname falls back to nickName when empty, and liveRoomNo falls back to anchorNo
 * when zero. The parcel constructor must read fields in exactly the order writeToParcel writes
 * them. copy, from and theSameAs walk the same field list, so a new field has to be added to each
 * of them.
 */
package com.netease.lookabroad.appcommon.profile

import android.os.Parcel
import android.os.Parcelable
import com.netease.cloudmusic.common.framework.AbsModel
import com.netease.live.login.meta.MiddleLoginType
import com.netease.live.login.meta.MiddleLoginUser
import com.netease.live.login.meta.MiddleUserAccountStatus
import com.netease.lookabroad.appcommon.language.LanguageHelper
import com.netease.lookabroad.appcommon.language.LanguageMap

open class Profile() : AbsModel(), Parcelable {

    companion object {

        private const val serialVersionUID = 8036657520303406978L

        @JvmField
        val CREATOR = object : Parcelable.Creator<Profile> {
            override fun createFromParcel(parcel: Parcel): Profile {
                return Profile(parcel)
            }

            override fun newArray(size: Int): Array<Profile?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Status goes through the setter, so a null or UNKNOWN status leaves the default UNKNOWN
         * in place. Only the No and Facebook login types set a user id. Any other type, or
         * Facebook with no third-party profile, returns a profile whose userId stays "0", so
         * isValidUser() is false.
         */
        fun fromLoginUser(loginUser: MiddleLoginUser): Profile {
            val profile = Profile()
            profile.status = loginUser.status ?: MiddleUserAccountStatus.UNKNOWN.status
            loginUser.threePartyLoginType.let {
                when (it) {
                    MiddleLoginType.No -> {
                        profile.userId = loginUser.userId ?: ""
                    }
                    MiddleLoginType.Facebook -> {
                        // For Facebook, the id, avatar and name come from the third-party profile,
                        // not from loginUser.userId, and each missing value becomes an empty
                        // string.
                        loginUser.threePartyProfile?.let { threePartyProfile ->
                            profile.userId = threePartyProfile.id ?: ""
                            profile.avatarUrl = threePartyProfile.avatarUrl ?: ""
                            profile.nickname = threePartyProfile.name ?: ""
                        }
                    }
                    else -> {}
                }
            }
            return profile
        }

        fun fromUserId(uid: String): Profile {
            val profile = Profile()
            profile.userId = uid
            return profile
        }
    }

    /**
     * This value is not parcelled, copied or compared. While it holds 0, reading it returns
     * anchorNo instead: liveRoomNo 0 with anchorNo 1234 reads as 1234, and any non-zero value is
     * returned as is.
     */
    var liveRoomNo: Long = 0
        get() = if (field == 0L) anchorNo else field
    /**
     * Assigning UNKNOWN is ignored and keeps the old value, so merging or unparcelling an unknown
     * status never overwrites a known one.
     */
    var status: Int = MiddleUserAccountStatus.UNKNOWN.status
        set(value) {
            if (value == MiddleUserAccountStatus.UNKNOWN.status) {
                // UNKNOWN状态不更新
                return
            }
            field = value
        }
    /**
     * The default "0" is what isValidUser() treats as no user, and update() only merges when this
     * value matches.
     */
    var userId: String = "0"
    /**
     * The parcel constructor fills this field, and the nickname getter reads it as a fallback.
     */
    var nickName: String = ""
    /**
     * The getter returns nickName only when this field is empty and nickName is not, so nickname
     * "" with nickName "abc" reads as "abc". The setter stores into this field alone.
     */
    var nickname: String = ""
        get() = if (field.isEmpty() && nickName.isNotEmpty()) nickName
        else field
    var avatarUrl: String = ""
    var signature: String = ""
    var language: String = LanguageHelper.getCurrentLanguage()

    var languageName: String = ""
    var userType: Int = 0 // 1官方用户
    var anchorNo: Long = 0
    var luckyNo: Long = 0
    var birthday: Long? = null
    var province: Int = 0
    var city: Int = 0
    var anchor: Boolean = false
    var imAccId: String? = null
    var hasCellPhone: Boolean = false
    var gender: Int = 0
    var avatarImgId: Long = 0
    var backgroundImgId: Long = 0
    var avatarImgNosKey: String? = null
    var backgroundImgNosKey: String? = null

    /**
     * Counts whole years since birthday at 31,536,000,000 ms (365 days) per year, truncated:
     * 20,000 days gives 20,000 / 365 = 54.79, so 54. With no birthday it returns 0.
     */
    val age: Int
        get() {
            if (birthday == null) {
                return 0
            }
            return (System.currentTimeMillis() - birthday!!).div(31536_000_000L)
                .toInt()
        }

    constructor(uid: Long) : this(uid.toString())

    constructor(uid: String) : this() {
        this.userId = uid
    }

    /**
     * Reads must follow writeToParcel's order, since changing one side alone shifts every later
     * read. The nickname written through its getter comes back into nickName, and the getter
     * returns it while nickname is empty. Status is read last and goes through the setter, so
     * UNKNOWN leaves the default.
     */
    constructor(input: Parcel) : this() {
        this.userId = input.readString() ?: ""
        this.userType = input.readInt()
        this.anchorNo = input.readLong()
        this.luckyNo = input.readLong()
        this.nickName = input.readString() ?: ""
        this.avatarUrl = input.readString() ?: ""
        // Birthday was written with writeValue so that a null survives the round trip, and a value
        // that is not a Long also becomes null here.
        this.birthday = input.readValue(Long::class.java.classLoader) as? Long
        this.signature = input.readString() ?: ""
        this.province = input.readInt()
        this.city = input.readInt()
        this.language = input.readString() ?: ""
        this.languageName = input.readString() ?: ""
        this.anchor = input.readByte() != 0.toByte()
        this.imAccId = input.readString()
        this.hasCellPhone = input.readByte() != 0.toByte()
        this.gender = input.readInt()
        this.avatarImgId = input.readLong()
        this.backgroundImgId = input.readLong()
        this.avatarImgNosKey = input.readString()
        this.backgroundImgNosKey = input.readString()
        this.status = input.readInt()
    }

    /**
     * Two profiles count as the same item when their userIds match, whatever their other fields
     * hold.
     */
    override fun areItemsTheSame(other: Any?): Boolean {
        if (other !is Profile) {
            return false
        }
        return this.userId == other.userId
    }

    override fun areContentsTheSame(compareTo: Any?): Boolean {
        if (compareTo !is Profile) {
            return false
        }
        return theSameAs(compareTo)
    }

    /**
     * The copy gets the fields theSameAs compares, while anchor, hasCellPhone and liveRoomNo keep
     * their defaults. nickname is read through its getter, so a fallback nickName value lands in
     * the copy's nickname field.
     */
    fun copy(): Profile {
        val profile = Profile()
        profile.userId = this.userId
        profile.userType = this.userType
        profile.anchorNo = this.anchorNo
        profile.luckyNo = this.luckyNo
        profile.nickname = this.nickname
        profile.avatarUrl = this.avatarUrl
        profile.signature = this.signature
        profile.province = this.province
        profile.city = this.city
        profile.language = this.language
        profile.languageName = this.languageName
        profile.avatarImgNosKey = this.avatarImgNosKey
        profile.gender = this.gender
        profile.birthday = this.birthday
        profile.imAccId = this.imAccId
        profile.avatarImgId = this.avatarImgId
        profile.backgroundImgId = this.backgroundImgId
        profile.avatarImgNosKey = this.avatarImgNosKey
        profile.backgroundImgNosKey = this.backgroundImgNosKey
        profile.status = this.status
        return profile
    }

    /**
     * Overwrites this profile with another's fields and returns this, and a null argument changes
     * nothing. Unlike update, it does not require matching user ids. The status setter keeps this
     * profile's status when the source's status is UNKNOWN.
     */
    open fun from(profile: Profile?): Profile {
        profile?.let {
            this.userId = it.userId
            this.userType = it.userType
            this.anchorNo = it.anchorNo
            this.luckyNo = it.luckyNo
            this.nickname = it.nickname
            this.avatarUrl = it.avatarUrl
            this.signature = it.signature
            this.province = it.province
            this.city = it.city
            this.language = it.language
            this.languageName = it.languageName
            this.avatarImgNosKey = it.avatarImgNosKey
            this.gender = it.gender
            this.birthday = it.birthday
            this.imAccId = it.imAccId
            this.avatarImgId = it.avatarImgId
            this.backgroundImgId = it.backgroundImgId
            this.avatarImgNosKey = it.avatarImgNosKey
            this.backgroundImgNosKey = it.backgroundImgNosKey
            this.status = it.status
        }
        return this
    }

    fun isOfficial(): Boolean {
        return userType == 1
    }

    fun isMe(): Boolean {
        return userId == Session2.currentUserId()
    }

    fun isValidUser() = userId != "0"

    fun isAnonymous() = status == MiddleUserAccountStatus.Anonymous.status

    /**
     * Merges only for the same user: a null input or a different userId changes nothing. Only a
     * non-empty nickname and a non-blank avatarUrl are taken over, and every other field is left
     * as it is.
     */
    fun update(input: Profile?) {
        if (input == null) {
            return
        }
        if (this.userId != input.userId) {
            // 更新的数据与当前数据 UserId 不一致，不更新
            return
        }
        if (input.nickname.isNotEmpty()) {
            this.nickname = input.nickname
        }
        if (input.avatarUrl.isNotEmpty() && input.avatarUrl.isNotBlank()) {
            this.avatarUrl = input.avatarUrl
        }
    }

    /**
     * language is converted with LanguageMap.toServer, and a null avatarImgNosKey is sent
     * as an empty string; birthday is added only when set.
     */
    fun toMap(): Map<String, String> {
        // Unlike toFullMap, this map never carries avatarUrl and always carries avatarImgNosKey.
        val map = mutableMapOf(
            "nickname" to nickname,
            "gender" to gender.toString(),
            "province" to province.toString(),
            "city" to city.toString(),
            "signature" to signature,
            "avatarImgNosKey" to (avatarImgNosKey ?: ""),
            "language" to LanguageMap.toServer(language),
        )
        birthday?.let {
            map["birthday"] = it.toString()
        }
        return map
    }

    /**
     * Compares the same field list that copy and from use, so differences in anchor, hasCellPhone
     * or liveRoomNo go unseen, and a null profile is never the same.
     */
    fun theSameAs(profile: Profile?): Boolean {
        if (profile == null) {
            return false
        }
        return this.userId == profile.userId
                && this.userType == profile.userType
                && this.anchorNo == profile.anchorNo
                && this.luckyNo == profile.luckyNo
                && this.nickname == profile.nickname
                && this.avatarUrl == profile.avatarUrl
                && this.signature == profile.signature
                && this.province == profile.province
                && this.city == profile.city
                && this.language == profile.language
                && this.languageName == profile.languageName
                && this.avatarImgNosKey == profile.avatarImgNosKey
                && this.gender == profile.gender
                && this.birthday == profile.birthday
                && this.imAccId == profile.imAccId
                && this.avatarImgId == profile.avatarImgId
                && this.backgroundImgId == profile.backgroundImgId
                && this.avatarImgNosKey == profile.avatarImgNosKey
                && this.backgroundImgNosKey == profile.backgroundImgNosKey
                && this.status == profile.status
    }

    /**
     * This order is the parcel format the Parcel constructor reads back. nickname goes through its
     * getter, and birthday uses writeValue so that a null can be written.
     */
    override fun writeToParcel(output: Parcel, flags: Int) {
        output.writeString(userId)
        output.writeInt(userType)
        output.writeLong(anchorNo)
        output.writeLong(luckyNo)
        output.writeString(nickname)
        output.writeString(avatarUrl)
        output.writeValue(birthday)
        output.writeString(signature)
        output.writeInt(province)
        output.writeInt(city)
        output.writeString(language)
        output.writeString(languageName)
        output.writeByte(if (anchor) 1.toByte() else 0.toByte())
        output.writeString(imAccId)
        output.writeByte(if (hasCellPhone) 1.toByte() else 0.toByte())
        output.writeInt(gender)
        output.writeLong(avatarImgId)
        output.writeLong(backgroundImgId)
        output.writeString(avatarImgNosKey)
        output.writeString(backgroundImgNosKey)
        output.writeInt(status)
    }

    override fun describeContents(): Int = 0
}
