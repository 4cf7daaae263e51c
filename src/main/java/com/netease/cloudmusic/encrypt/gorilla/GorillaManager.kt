/*
 * Keeps the native API cryptor configured. On first access the singleton loads the native library,
 * registers a listener and gives APICryptor either the stored server config or a bundled asset. If
 * the stored cycle has passed, it then fetches a new config in the background. Fetched results go
 * through handleUpdateResult, which applies the file before persisting it and records the time and
 * cycle that the next schedule check reads. Server user statuses that arrive through
 * handleUserStatus are persisted, and they can make init return early, throw or rerun. All
 * persisted state lives in one SharedPreferences file shared by these paths.
 */
package com.netease.cloudmusic.encrypt.gorilla

import android.app.Application
import android.content.SharedPreferences
import androidx.annotation.WorkerThread
import com.netease.cloudmusic.common.AppContext
import com.netease.cloudmusic.common.fragment.DataSource
import com.netease.cloudmusic.crypto.caesar.APICryptor
import com.netease.cloudmusic.crypto.caesar.APICryptorException
import com.netease.cloudmusic.crypto.caesar.CaesarIniter
import com.netease.cloudmusic.crypto.caesar.CaesarListener
import com.netease.cloudmusic.statistic.StatisticLogger
import com.netease.cloudmusic.utils.AppUtils
import com.netease.cloudmusic.utils.PreferenceUtils
import com.netease.nis.bugrpt.user.ReLinker
import java.io.PrintWriter
import java.io.StringWriter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import com.netease.cloudmusic.log.Logger2

/**
 * 该SP保存的信息
 * 1、用户状态；描述：保存服务端返回的用户状态
 * 2、解密文件；描述： 保存当前获取的解密文件
 * 3、更新间隔；描述： 保存更新间隔时间
 * 4、上次更新状态；描述：保存上次更新成功时间点
 * 5、版本号；描述：保存当前档位
 */
object GorillaManager {
    /**
     * Keys in the shared preferences file: the user status string, the serialized config, the last
     * successful update time in milliseconds, and the update interval sent by the server.
     */
    private const val GORILLA_X_USER_STATUS = "GORILLA_X_USER_STATUS"
    private const val GORILLA_KEY_FILE_V1 = "GORILLA_KEY_FILE_V1"
    private const val GORILLA_KEY_SUCCESS_UPDATE_TIME = "GORILLA_KEY_SUCCESS_UPDATE_TIME"
    private const val GORILLA_KEY_CYCLE_TIME = "GORILLA_KEY_CYCLE_TIME"

    // 初始化状态
    @Volatile
    private var initStatus = 0 // 0:未初始化,1:初始化成功,2:初始化失败

    // 反调试状态
    public var antiDebugTriggered  = false

    /**
     * Property initializers run in declaration order, so this is declared before userStatus and
     * mGorilla, whose initializers already call getPrefs.
     */
    private val spLazy: SharedPreferences by lazy {
        PreferenceUtils.getSharedPreferences("com.netease.cloudmusic.Gorilla.SP.20200109", true)
    }

    /**
     * Used by both the background fetch and the blocking fetch.
     */
    private val repo = GorillaRepo()

    /**
     * On success, an empty file means nothing changes; otherwise the stored config is replaced
     * only by a file that APICryptor.setConfig accepted without throwing. Update time and cycle
     * are written for every successful response, even if applying fails, so the next
     * scheduleUpdate waits a full cycle. A failed response is only reported as an event.
     */
    private fun handleUpdateResult(result: DataSource<Gorilla>) {
        if (result.isSuccessful) {
            Logger2.log("Result Server: $result")
            val file = result.data?.file
            if (file.isNullOrEmpty()) {
                Logger2.log("Gorilla NoNeed Update")

            } else {
                // runCatching keeps a rejected file from escaping, and the previous mGorilla stays
                // in place.
                val setConfigRet = runCatching { APICryptor.setConfig(file) }
                if (setConfigRet.isSuccess) {
                    saveGorilla(result.data!!)
                    Logger2.log("Gorilla Update Success: $mGorilla")
                } else {
                    val StrError = setConfigRet.exceptionOrNull()
                    StrError?.printStackTrace()
                    Logger2.log("Gorilla Update Fail: $StrError")
                }
            }
            // 更新成功本地延迟取值记录时间点
            getPrefs().edit().putLong(GORILLA_KEY_SUCCESS_UPDATE_TIME, System.currentTimeMillis()).apply()
            // 记录服务端下发的更新间隔
            getPrefs().edit().putInt(GORILLA_KEY_CYCLE_TIME, result.data!!.circleTime).apply()

            Logger2.log("result: $result")
        } else {
            // Wrapped so that an exception from reporting, including from version2 calling the
            // cryptor, does not escape this method.
            try {
                // 失败上报
                StatisticLogger.logEvent("APICRYPTOR_UPDATE", "gorilla", mGorilla.toString(),
                        "result", result.toString(), "version", version2
                )
            } catch (t: Throwable) {

            }
        }
    }

    val gorilla: Gorilla
        get() = mGorilla

    /**
     * A cached copy of the persisted status, so isBypassStatus does not read preferences each
     * time; volatile because handleUserStatus runs on worker threads.
     */
    @Volatile
    private var userStatus = getPrefs().getString(GORILLA_X_USER_STATUS, "")

    /**
     * Delegated to GorillaPrefStore under GORILLA_KEY_FILE_V1, so reads and writes of mGorilla go
     * through preferences, with the given Gorilla as the fallback.
     */
    private var mGorilla by GorillaPrefStore(getPrefs(), GORILLA_KEY_FILE_V1, Gorilla(60000, "", 0))

    /**
     * The native library is loaded first because initCaesar calls straight into CaesarIniter and
     * APICryptor.
     */
    init {

        Logger2.log("Gorilla: init so start")
        ReLinker.loadLibrary(AppContext.getInstance(), "caesar")
        Logger2.log("Gorilla: init so end")

        initCaesar()
        Logger2.log("mGorilla: $mGorilla")
        Logger2.log("Gorilla: init end")
    }

    /**
     * Returns early while the status is bypass or after a previous success, so calls from
     * handleUserStatus only retry after a failure. Any throw from registering, reading the config
     * or scheduling sets initStatus to 2 and reports the stack trace, and in that case no update
     * is scheduled.
     */
    @WorkerThread
    private fun initCaesar() {
        if (isBypassStatus || !needsInit) {
            return
        }
        val result = runCatching {
            Logger2.log("CaesarIniter Init")
            CaesarIniter.register_native(1443188039)
            CaesarIniter.setListener(GorillaAntiDebugListener)
            val file = mGorilla.file
            // With no stored server file, the config bytes come from the bundled asset instead.
            if (file.isNullOrEmpty()) {
                val application: Application = AppContext.getInstance()
                val `is` = application.assets.open("wsr399")
                Logger2.log("initInner: use local encrypt")
                val bytes = `is`.readBytes()
                Logger2.log("initInner: use local encrypt readBytes")
                APICryptor.setConfigBytes(bytes)
                Logger2.log("initInner: use local encrypt end")
            } else {
                Logger2.log("initInner: use server encrypt")
                APICryptor.setConfig(file)
            }
            // 初始化成功后执行更新策略
            scheduleUpdate()
        }
        // initStatus is written only in this method; 1 makes needsInit false, and 2 makes
        // isInitFailed true.
        if (result.isSuccess) {
            initStatus = 1
        } else {
            val initError = result.exceptionOrNull()
            initError?.printStackTrace()
            initStatus = 2
            try {
                // The stack trace is rendered into a string so it can be sent as the exception
                // field of the event.
                val errors = StringWriter()
                val pw = PrintWriter(errors)
                if(initError!=null) {
                    initError.printStackTrace(pw)
                }
                // 打点上报
                StatisticLogger.logEvent("APICRYPTOR_INIT", "gorilla", mGorilla.toString(),
                        "version", version2, "exception", errors.toString()
                )
            } catch (t: Throwable) {

            }
        }
        Logger2.log("initInner Init $initStatus")
    }

    /**
     * True both before the first attempt (0) and after a failed one (2).
     */
    private val needsInit get() = initStatus != 1

    /**
     * A fetch is due when no success has been recorded (-1) or at least circleTime ms have passed.
     * For example, with last success 1,000,000, a cycle of 60000 and now 1,050,000, only 50000
     * have passed, so there is no fetch; at 1,060,000 it fetches. The work runs in GlobalScope on
     * the IO dispatcher, so initCaesar does not wait for it.
     */
    private fun scheduleUpdate() {
        Logger2.log("updateGorillaAsync: start")

        val circleTime = getPrefs().getInt(GORILLA_KEY_CYCLE_TIME, 60000)
        val lastSuccessTime = getPrefs().getLong(GORILLA_KEY_SUCCESS_UPDATE_TIME, -1)
        val now = System.currentTimeMillis()
        val passtime = (now - lastSuccessTime) 
        val needUpdate = (lastSuccessTime < 0 || (now- lastSuccessTime) >= circleTime)
        Logger2.log("updateGorillaAsync: passtime: $passtime, lastUpdateTime: $lastSuccessTime, circleTime: $circleTime, needUpdate: $needUpdate")
        if (needUpdate) {
            GlobalScope.launch {
                withContext(Dispatchers.IO) {
                    val fetchGorilla = repo.fetchGorilla(version2, "open")
                    handleUpdateResult(fetchGorilla)

                }
            }
        }

    }

    /**
     * Blocks the calling thread until the fetch ends, applies the result through
     * handleUpdateResult, and returns the fetched data whether or not it was applied.
     */
    fun updateGorillaSync(): Gorilla? {
        Logger2.log("updateGorillaSync")
        val result = runBlocking {
            repo.fetchGorilla(version2, "update")
        }
        handleUpdateResult(result)
        return result.data
    }

    /**
     * Only takes effect in debuggable builds; the in-memory userStatus and initStatus are left as
     * they are.
     */
    fun clearPrefs() {
        if (AppUtils.isDebuggable()) {
            getPrefs().edit().clear().apply()
        }
    }

    /**
     * Sent with each fetch and in reports; a stored version of 0 falls back to the cryptor's own
     * version.
     */
    val version2: Int
        get() = if (mGorilla.version == 0) {
            APICryptor.getVersion()
        } else {
            mGorilla.version
        }

    /** 初始化是否失败 **/
    val isInitFailed: Boolean
        get() = initStatus == 2

    /**
     * Reads the cached userStatus, so it reflects setUserStatus at once; while it is true,
     * initCaesar returns without doing anything.
     */
    val isBypassStatus: Boolean
        get() = "888" == userStatus

    /**
     * Null or empty clears the stored status and returns false. "777" is stored and then
     * APICryptorException is thrown. "888" is stored and returns true, which makes later
     * initCaesar calls return early. "999" is stored and reruns initCaesar, which only does work
     * if the last init did not succeed. Any other value returns false without being stored.
     */
    @WorkerThread
    @Throws(APICryptorException::class)
    fun handleUserStatus(status: String?): Boolean {
        if (status.isNullOrEmpty()) {
            setUserStatus("")
            return false
        }
        when (status) {

            "777" -> {
                setUserStatus(status)
                throw APICryptorException()
            }
            "888" -> {
                setUserStatus(status)
                return true
            }

            // 重新执行初始化
            "999" -> {
                setUserStatus(status)
                initCaesar()
                return true
            }
        }
        return false
    }

    /**
     * Skips the write when nothing changed, so repeated identical statuses do not rewrite
     * preferences.
     */
    private fun setUserStatus(status: String) {
        if (status == userStatus) {
            return
        }
        userStatus = status
        getPrefs().edit().putString(GORILLA_X_USER_STATUS, status).apply()
    }

    fun checkBridge(bridge: GorillaBridge): Boolean {
        return bridge.isReady()
    }

    /**
     * Registered with CaesarIniter during initCaesar; only the first callback reports an event
     * while antiDebugTriggered stays set.
     */
    private object GorillaAntiDebugListener : CaesarListener {
       override fun ad(reason: Int, message: String?) {
            if (antiDebugTriggered) {
                return
            }
            antiDebugTriggered = true
            StatisticLogger.logEvent("APICRYPTOR_ANTI_DEBUG",
                    "reason", reason, "message", message
            )
        }
    }

    private fun getPrefs(): SharedPreferences {
        return spLazy
    }

    /**
     * The assignment goes through the GorillaPrefStore delegate rather than only a field.
     */
    private fun saveGorilla(gorilla: Gorilla) {
        this.mGorilla = gorilla

    }


}
