/*
 * Holds the profile being edited. Each setter mutates the current Profile object and re-posts it
 * to the profile LiveData, and a forever observer on that LiveData marks the edit dirty.
 * loadProfile seeds or merges server data and then clears the dirty flag. refreshEditFields copies
 * the nickname and signature into their own LiveData. saveProfile stamps the current language and
 * passes the profile to ProfileUpdateDataSource, whose mediator drives saveEnabled. navController
 * must be assigned before it is read.
 */
package com.netease.lookabroad.user.vm

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavController
import com.netease.cloudmusic.common.fragment.viewmodel.BaseViewModel
import com.netease.cloudmusic.common.list.change.StatusResult
import com.netease.cloudmusic.core.iaws.AwsSuccessKey
import com.netease.cloudmusic.core.iaws.fullKey
import com.netease.lookabroad.appcommon.language.LanguageHelper
import com.netease.lookabroad.appcommon.profile.Gender
import com.netease.lookabroad.appcommon.profile.Profile
import com.netease.lookabroad.privateMsg.meta.ProfileEditJumpMeta

class ProfileEditViewModel : BaseViewModel() {
	companion object {
	}

	val profileUpdateSource: ProfileUpdateDataSource by lazy {
		ProfileUpdateDataSource(viewModelScope)
	}
	private var navControllerRef: NavController? = null
	/**
	 * Reading this before any assignment throws, because of the non-null assertion on the backing
	 * field.
	 */
	var navController: NavController
		get() = navControllerRef!!
		set(value) {
			navControllerRef = value
		}

	val saveEnabled: MutableLiveData<Boolean>
	val eventTrigger: MutableLiveData<Any>
	val profile: MutableLiveData<Profile?>
	val nicknameLiveData: MutableLiveData<String?>
	val signatureLiveData: MutableLiveData<String?>
	var jumpMeta: ProfileEditJumpMeta? = null
	val errorMessage = MutableLiveData<String?>()
	var isProfileDirty = false

	init {
		saveEnabled = MutableLiveData<Boolean>()
		eventTrigger = MutableLiveData<Any>()
		profile = MutableLiveData<Profile?>()
		nicknameLiveData = MutableLiveData<String?>()
		signatureLiveData = MutableLiveData<String?>("")
		// Both observers use observeForever, so they need no lifecycle owner and stay attached
		// until removed. Touching profileUpdateSource here creates that loader as soon as the view
		// model is built.
		profileUpdateSource.mediator.observeForever(object : Observer<StatusResult<Profile, Boolean>> {
			override fun onChanged(statusResult: StatusResult<Profile, Boolean>?) {
				this@ProfileEditViewModel.onSaveStateChanged(statusResult)
			}
		})
		this.profile.observeForever(object : Observer<Profile?> {
			override fun onChanged(profile: Profile?) {
				this@ProfileEditViewModel.onProfileChanged(profile)
			}
		})
	}

	private fun onSaveStateChanged(result: StatusResult<Profile, Boolean>?) {
		// saveEnabled copies isLoading from the update status; a null status throws here.
		saveEnabled.value = result!!.isLoading
	}


	/**
	 * Every emission of profile marks the profile as dirty. loadProfile clears the flag
	 * again after it emits.
	 */
	private fun onProfileChanged(profile: Profile?) {
		isProfileDirty = true
	}

	fun setSignature(signature: String? = null) {
		val profile = this.profile.value
		// An explicit argument wins, then the current signatureLiveData value, then an empty
		// string. With no loaded profile nothing is set, but null is still re-posted, so the dirty
		// flag is still raised.
		profile?.signature = signature ?: signatureLiveData.value ?: ""
		this.profile.value = profile
	}

	fun setAvatarUrl(uri: Uri) {
		val profile = this.profile.value
		profile?.avatarUrl = uri.toString()
		this.profile.value = profile
	}

	fun setAvatar(key: AwsSuccessKey) {
		val profile = this.profile.value
		// A missing resourceId falls back to 0, and the key's fullKey is stored next to it.
		profile?.avatarImgId = key.uploadMeta.resourceId ?: 0L
		profile?.avatarImgNosKey = key.fullKey
		this.profile.value = profile
	}

	fun setBirthday(birthday: Long) {
		val profile = this.profile.value
		profile?.birthday = birthday
		this.profile.value = profile
	}

	fun setGender(gender: Gender) {
		val profile = this.profile.value
		profile?.gender = gender.code
		this.profile.value = profile
	}

	fun setNickname(nickname: String? = null) {
		val profile = this.profile.value
		profile?.nickname = nickname ?: nicknameLiveData.value ?: ""
		this.profile.value = profile
	}

	fun saveProfile(): LiveData<StatusResult<Profile, Boolean>>? {
		val profile = this.profile.value
		// Returns null when nothing is loaded, so callers get no status LiveData to observe.
		if (profile == null) {
			return null
		} else {
			// The language comes from LanguageHelper at save time and overwrites whatever the
			// profile held.
			profile.language = LanguageHelper.getCurrentLanguage()
			return profileUpdateSource.updateProfile(profile)
		}
	}

	fun loadProfile(profile: Profile) {
		// The first load adopts the given object; later loads call from on the existing instance
		// instead of replacing it.
		if (this.profile.value == null) {
			this.profile.value = profile
		} else this.profile.value?.from(profile)
		// Re-posting the same instance notifies observers after the in-place merge. It also runs
		// onProfileChanged, so the dirty flag has to be reset after this line.
		this.profile.value = this.profile.value
		isProfileDirty = false
	}

	fun refreshEditFields() {
		nicknameLiveData.value = this.profile.value?.nickname
		signatureLiveData.value = this.profile.value?.signature
	}

}
