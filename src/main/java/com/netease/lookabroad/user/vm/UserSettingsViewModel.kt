/*
 * Runs follow and unfollow actions through two loaders and keeps pendingFlag in step with their
 * results. The observers registered in init handle delivered data in onData. Each posts a
 * ProfileRefreshEvent refresh and then updates pendingFlag. profileSource and activeFlag are
 * exposed for callers, and isActive reads an unset activeFlag as false.
 */
package com.netease.lookabroad.user.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.netease.cloudmusic.common.ServiceLocator
import com.netease.cloudmusic.common.fragment.viewmodel.BaseViewModel
import com.netease.cloudmusic.common.list.change.StatusResult
import com.netease.cloudmusic.core.livedata.ResourceObserver
import com.netease.cloudmusic.eventcenter.IEventCenter

class UserSettingsViewModel : BaseViewModel() {
	val profileSource: FollowQueryDataSource by lazy {
		FollowQueryDataSource(viewModelScope)
	}
	val settingSource: FollowDataSource by lazy {
		FollowDataSource(viewModelScope)
	}
	val unfollowSource: UnFollowDataSource by lazy {
		UnFollowDataSource(viewModelScope)
	}
	val activeFlag = MutableLiveData<Boolean?>()
	val isActive: Boolean
		get() = activeFlag.value ?: false
	val pendingFlag = MutableLiveData<Boolean>()

	init {
		// observeForever keeps these observers attached without a lifecycle owner. Accessing
		// settingSource and unfollowSource here creates both loaders when the view model is
		// constructed.
		settingSource.mediator.observeForever(object : ResourceObserver<Map<String, Any>, Boolean>() {
			override fun onData(param: Map<String, Any>, data: Boolean) {
				val event =
					ServiceLocator.get(IEventCenter::class.java).of(ProfileRefreshEvent::class.java)
				event.refresh().post(null)
				// After a follow, pendingFlag takes the returned flag unchanged; a returned true
				// leaves pendingFlag true.
				pendingFlag.value = data
			}
		})
		// After a successful call on unfollowSource, the same refresh event is posted, but
		// pendingFlag takes the negated flag.
		unfollowSource.mediator.observeForever(object : ResourceObserver<Map<String, Any>, Boolean>() {
			override fun onData(param: Map<String, Any>, data: Boolean) {
				val event =
					ServiceLocator.get(IEventCenter::class.java).of(ProfileRefreshEvent::class.java)
				event.refresh().post(null)
				pendingFlag.value = !data
			}
		})
	}

	fun follow(map: Map<String, Any>): LiveData<StatusResult<Map<String, Any>, Boolean>> {
		return settingSource.follow(map)
	}

	fun unfollow(map: Map<String, Any>): LiveData<StatusResult<Map<String, Any>, Boolean>> {
		return unfollowSource.unfollow(map)
	}
}
