/*
 * Holds the current user's Profile in an ISession from ServiceLocator2, backed by a serialized
 * copy in a private app file. Reads try the session first and fall back to the file, which
 * repopulates the session. updateProfile writes the file and then broadcasts ProfileChangeEvents.
 * The init block listens for the update event and reloads the file into the session, so the write
 * must come before the broadcast. File reads and writes are synchronized on sessionImpl. Logout
 * stores a userId "0" profile, expires cookies, notifies listeners, releases push and IM services,
 * and finally empties both the file and the session.
 */
package com.netease.lookabroad.appcommon.profile

import com.netease.cloudmusic.common.AppContext
import com.netease.cloudmusic.common.ServiceLocator
import com.netease.cloudmusic.common.ServiceLocator2
import com.netease.cloudmusic.core.ISession
import com.netease.cloudmusic.core.NetworkErrorHandler
import com.netease.cloudmusic.core.ifcm.FcmRegistrar
import com.netease.cloudmusic.eventcenter.IEventCenter
import com.netease.cloudmusic.im.IIMService
import com.netease.cloudmusic.network.INetworkService
import com.netease.cloudmusic.network.NetworkFacade
import com.netease.cloudmusic.push.IPushService
import com.netease.cloudmusic.utils.NeteaseMusicUtils
import com.netease.live.im.manager.ISessionService
import com.netease.lookabroad.appcommon.language.LanguageHelper
import com.netease.lookabroad.appcommon.apm.ApmConfig

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object Session2 {
    private val sessionImpl: ISession by lazy { ServiceLocator2.getService(ISession::class.java) }

    private fun loadProfile(): Profile? {
        // Locking on sessionImpl keeps this read from overlapping the file write in updateProfile.
        val profile = synchronized(sessionImpl) {
            NeteaseMusicUtils.readObjectFromFile(AppContext.getContext(), PROFILE_FILE_NAME) as Profile?
        }
        if (profile != null) {
            putSessionValue(PROFILE_FILE_NAME, profile)
            sessionImpl.putStrUserId(profile.userId)
            sessionImpl.put("gender", profile.gender)
            // currentProfile now finds the profile stored just above, so this re-puts it and runs
            // its userId and gender sync.
            sessionImpl.put(PROFILE_FILE_NAME, currentProfile())
            ApmConfig.getInstance().setUserId(profile.userId)
        }
        return profile
    }

    init {
        // Registered once, on the main thread, on Session2's first access, with no lifecycle
        // owner; each update broadcast reloads the profile from the file.
        GlobalScope.launch(Dispatchers.Main) {
            ServiceLocator.getService(IEventCenter::class.java).of(ProfileChangeEvents::class.java)
                .update().observeNoStickyForever {
                    loadProfile()
                }
        }
    }

    fun currentProfile(): Profile? {
        // The safe cast yields null for a missing or non-Profile value, which falls through to the
        // file.
        val profileFromSession = sessionImpl[PROFILE_FILE_NAME] as? Profile
        return if (profileFromSession != null) {
            // 会话中的 userId 为 "0" 时，用 profile 中的 userId 同步
            if (sessionImpl.strUserId == "0") {
                // Example: the session id is "0" and the profile's userId is "123", so the session
                // id becomes "123".
                sessionImpl.putStrUserId(profileFromSession.userId)
            }
            sessionImpl.put("gender", profileFromSession.gender)
            ApmConfig.getInstance().setUserId(profileFromSession.userId)
            profileFromSession
        } else {
            // 会话中没有时从文件读取
            loadProfile()
        }
    }

    fun currentUserId(): String {
        var id = sessionImpl.strUserId
        // "0" is the user id for no user, as set in logout. In that case the id is taken from the
        // profile and written back to the session.
        if (id == "0") {
            // With no profile anywhere, the "0" from the session is returned unchanged.
            val profile = currentProfile()
            if (profile != null) {
                id = profile.userId
                sessionImpl.putStrUserId(id)
                ApmConfig.getInstance().setUserId(id)
            }
        }
        return id
    }

    fun isAnonymousUser() : Boolean {
        return currentProfile()?.let {
            // Returns false with no profile or with the userId "0" placeholder written by logout.
            it.userId != "0" && it.isAnonymous()
        } ?: false
    }

    fun hasStoredSession(): Boolean {
        val profileFile = AppContext.getContext().getFileStreamPath(PROFILE_FILE_NAME)
        // Requires the profile file plus either the MIDDLE_U cookie or NetworkErrorHandler's
        // logged-in state.
        return (hasMiddleUserCookie() || NetworkErrorHandler.isLoggedIn()) && profileFile.exists()
    }

    private fun hasMiddleUserCookie() = NetworkFacade.getInstance().getCookieStore().cookieExists("MIDDLE_U")

    fun onLogin(profile: Profile) {
        // With the new id set first, the currentProfile call inside updateProfile sees a non-"0"
        // id and does not write the old profile's id over it.
        sessionImpl.putStrUserId(profile.userId)
        updateProfile(profile)
        ApmConfig.getInstance().setUserId(profile.userId)
        ServiceLocator.getService(IPushService::class.java).apply {
            setUserAccount(profile.userId)
            registerPush()
        }
        ServiceLocator.getService(IEventCenter::class.java).of(ProfileChangeEvents::class.java).login().broadcast(profile)
    }

    fun logout() {
        // The placeholder with userId "0" goes through updateProfile, so listeners get
        // profileChange (old id, "0") and update events before the file is deleted.
        val currentProfile = Profile()
        currentProfile.userId = "0"
        val networkService = ServiceLocator2.getService(INetworkService::class.java)
        updateProfile(currentProfile)
        ApmConfig.getInstance().setUserId(null)
        with(networkService) {
            // The null check covers only cookie expiry; the calls after it run regardless.
            networkService?.run {
                expireCookie("MUSIC_U")
                expireCookie("MUSIC_A")
                expireCookie("MIDDLE_U")
                expireCookie("URS_APPID")
            }
            ServiceLocator.getService(IEventCenter::class.java).of(ProfileChangeEvents::class.java).logout().broadcast(null)
            ServiceLocator2.getService(FcmRegistrar::class.java).quit()
            // The IM clients the main screen bound let go, which logs the IM out; the next
            // sign-in's main screen binds them again and logs its own account in.
            ServiceLocator2.getService(ISessionService::class.java)?.unbindService()
            ServiceLocator2.getService(IIMService::class.java)?.unbindService()
            LanguageHelper.ensureInitialized()
            AppContext.getContext().deleteFile(PROFILE_FILE_NAME)
            // Deleting the file and then clearing the session empties both places currentProfile
            // reads from.
            sessionImpl.clear()
        }
    }

    fun putSessionValue(key: String, value: Any) {
        sessionImpl.put(key, value)
    }

    // 负责先存储再发送通知
    fun updateProfile(profile: Profile) {
        val oldProfile = currentProfile()
        synchronized(sessionImpl) {
            val appContext = AppContext.getContext()
            NeteaseMusicUtils.writeObjectToFile(appContext, profile, PROFILE_FILE_NAME)
        }
        // Example: old "123" and new "123" broadcast only update; old "123" and new "456" first
        // broadcast profileChange("123", "456").
        if (oldProfile == null || !oldProfile.isValidUser() || oldProfile.userId != profile.userId) {
            ServiceLocator.getService(IEventCenter::class.java).of(ProfileChangeEvents::class.java).profileChange()
                .broadcast(ProfileChangeMeta(oldProfile?.userId, profile.userId))
        }
        ServiceLocator.getService(IEventCenter::class.java).of(ProfileChangeEvents::class.java).update().broadcast(profile)
    }

    /**
     * 重新保存当前 profile 并发送更新通知
     */
    fun refreshProfile() {
        val currentProfile = currentProfile()
        if (currentProfile != null) {
            // The userId is unchanged, so this normally broadcasts only the update event, unless
            // the stored profile is not a valid user.
            updateProfile(currentProfile)
        }
    }

    /**
     * The same name is used for the private file and the session key.
     */
    private const val PROFILE_FILE_NAME = "session.lookabroad.Profile"
}
