/*
 * Holds the state of the live-creation page and passes a filled CreateParam to a TaskChain. Title,
 * audio quality, protocol check, chosen cover and notify-fans flag each live in a
 * LivePreferences-backed property mirrored by a MutableLiveData. Mutators write the preference
 * first and then publish, so submitCreate reads the stored values. Background and foreground live
 * only in liveBuilder, which is seeded in init from the inter-process store and changed by
 * applyBackground. Cover lists and cover-refresh intents can replace or clear the chosen cover.
 * Writes use LiveData.value, so callers must be on the main thread.
 */
package com.netease.cloudmusic.live.ademo.create.vm

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.viewModelScope
import com.netease.cloudmusic.common.AppContext
import com.netease.cloudmusic.common.ServiceLocator
import com.netease.cloudmusic.common.fragment.viewmodel.BaseViewModel
import com.netease.cloudmusic.common.list.change.StatusResult
import com.netease.cloudmusic.core.interprocess.InterProcessMgr
import com.netease.cloudmusic.core.interprocess.exception.InterProcessException
import com.netease.cloudmusic.core.livedata.observeForever
import com.netease.cloudmusic.live.ademo.create.meta.AnchorProtocol
import com.netease.cloudmusic.live.ademo.create.meta.CoverItem
import com.netease.cloudmusic.live.ademo.create.tasks.CreateLiveInfo
import com.netease.cloudmusic.live.ademo.create.tasks.CreateParam
import com.netease.cloudmusic.live.ademo.create.tasks.DataCheckTask
import com.netease.cloudmusic.live.ademo.create.tasks.RecordAudioTask
import com.netease.cloudmusic.live.ademo.create.tasks.RecoverCheckTask
import com.netease.cloudmusic.live.ademo.create.tasks.RecoveryInfo
import com.netease.cloudmusic.live.ademo.create.tasks.ShareTask
import com.netease.cloudmusic.live.ademo.create.tasks.StartLiveTask
import com.netease.cloudmusic.live.ademo.create.tasks.TaskChain
import com.netease.cloudmusic.live.ademo.create.ui.AudioQualityItem
import com.netease.cloudmusic.live.demo.background.utils.BackgroundStoreInterfaceRpcWrapper
import com.netease.cloudmusic.live.istartlive.LivePreferences
import com.netease.cloudmusic.live.istartlive.meta.BackgroundItem
import com.netease.cloudmusic.live.startlive.R
import com.netease.cloudmusic.network.INetworkService
import com.netease.lookabroad.appcommon.preference.Converter
import com.netease.lookabroad.appcommon.statistic.BiLog
import com.squareup.moshi.Moshi

/**
 * The init block reaches the inter-process background store, so the constructor declares
 * InterProcessException for Java callers.
 */
class CreateViewModel @Throws(InterProcessException::class) constructor() : BaseViewModel() {

    companion object {
        @JvmStatic
        val NO_ERROR_CODE = 0
        @JvmStatic
        val QUALITY_LOW = 1
        @JvmStatic
        val QUALITY_MEDIUM = 2
        @JvmStatic
        val QUALITY_HIGH = 3
        @JvmStatic
        val QUALITY_LOSSLESS = 4

        /**
         * Starting value of qualityIndexLiveData, and what qualityIndex returns when that LiveData
         * holds null; it lies outside 0..4, the range the constants above use.
         */
        val NO_SELECTION = -1

        // The share platform chosen on the create page is kept in qualityIndex under these codes;
        // the page's binding draws each platform's button from them.
        @JvmStatic
        val qualityLosslessValue = QUALITY_HIGH // Facebook
        @JvmStatic
        val qualityNoneValue = 0 // WhatsApp
        @JvmStatic
        val qualityMediumCode = QUALITY_MEDIUM // Instagram
        @JvmStatic
        val qualityLosslessCode = QUALITY_LOSSLESS // Twitter
        @JvmStatic
        val qualityLowValue = QUALITY_LOW // Messenger
    }

    /**
     * Collects background and foreground fields from init and applyBackground for submitCreate;
     * both readers fall back to a fresh CreateParam if it is null.
     */
    val liveBuilder = MutableLiveData<CreateParam>()
    val protocolLiveData = MutableLiveData<AnchorProtocol?>()

    private val startLiveManager = LivePreferences
    private val taskManager = TaskChain()

    private var titleInStore by startLiveManager.createDelegate(
        "create_title", ""
    )
    /**
     * Persisted audio quality, defaulting to 2, the value of QUALITY_MEDIUM; it is read in init
     * and written by selectQuality.
     */
    private var whichQualityInStore by startLiveManager.createDelegate(
        "create_audio_quality", 2
    )
    private var protocolCheckedInStore by startLiveManager.createDelegate(
        "PREF_PROTOCOL_CHECK",
        false
    )
    /**
     * Kept as a JSON string through CoverItemConverter, so the empty-string default reads back as
     * null.
     */
    private var chooseCoverInStore: CoverItem? by startLiveManager.createConvertedDelegate(
        "PREF_CHOOSE_COVER",
        "",
        CoverItemConverter()
    )
    private var notifyFansCheckedInStore: Boolean by startLiveManager.createDelegate(
        "PERF_NOTIFY_FANS_CHECK",
        false
    )

    /**
     * Holds the quality label built by buildQualityText, not the entered title, which goes through
     * selectedTitleLiveData.
     */
    val titleLiveData = MutableLiveData<String>()
    val selectedTitleLiveData: MutableLiveData<String> = MutableLiveData(titleInStore)
    val protocolCheckedLiveData: MutableLiveData<Boolean> = MutableLiveData(protocolCheckedInStore)
    val chooseCoverLiveData: MutableLiveData<CoverItem?> = MutableLiveData(chooseCoverInStore)
    val notifyFansCheckedLiveData: MutableLiveData<Boolean?> =
        MutableLiveData(notifyFansCheckedInStore)
    /**
     * True only when a cover is chosen and its coverUrl is non-empty; a null cover or an empty URL
     * gives false.
     */
    val hasCoverLiveData: LiveData<Boolean> = Transformations.map(chooseCoverLiveData) {
        it?.coverUrl?.isNotEmpty() == true
    }

    val qualityIndexLiveData: MutableLiveData<Int> = MutableLiveData(NO_SELECTION)
    /**
     * Emits only when the index differs from the last one, so setting 2 twice notifies once.
     */
    val qualityIndexDistinctLiveData: LiveData<Int> =
        qualityIndexLiveData.distinctUntilChanged()

    /**
     * Created on first access, which also registers the cover observer below; stopLive is one path
     * that triggers this creation.
     */
    val guestApi: QueryDataSource by lazy {
        val api = QueryDataSource(viewModelScope)
        api.mediator.observeForever(showErrors = false) { _, data ->
            val covers = data.covers
            // Acts only when a list arrived and the chosen coverNosKey is not in it; for example,
            // stored key a with list [b, c] selects b, while a list containing a keeps a. A null
            // list changes nothing, and with no stored cover the key is null, so a list whose
            // covers all carry keys gets its first cover chosen.
            if (covers != null && covers.none { cur -> cur.coverNosKey == chooseCoverInStore?.coverNosKey }) {
                if (covers.isEmpty()) {
                    // 最后一个封面被移除了
                    chooseCoverInStore = null
                    chooseCoverLiveData.value = null
                } else {
                    // 默认选中第一个封面
                    chooseCoverInStore = covers[0]
                    chooseCoverLiveData.value = covers[0]
                }
            }
            protocolLiveData.value = data.protocol
        }
        api
    }
    private val checkRecoveryDataSource by lazy { CheckRecoveryDataSource(viewModelScope) }
    private val createLiveApi by lazy { StartLiveDataSource(viewModelScope) }

    /**
     * Returns the same lazy instance that createLive uses.
     */
    fun createRequest(): StartLiveDataSource = createLiveApi
    private val backgroundStore: BackgroundStoreInterfaceRpcWrapper by lazy {
        InterProcessMgr.getInstance().getWrapperService(
            BackgroundStoreInterfaceRpcWrapper::class.java, "main"
        )
    }

    /**
     * Reads fall back to NO_SELECTION on null, and writes reach qualityIndexDistinctLiveData only
     * when the value changes.
     */
    var qualityIndex: Int
        get() = qualityIndexLiveData.value ?: NO_SELECTION
        set(value) {
            qualityIndexLiveData.value = value
        }

    init {
        titleLiveData.value = buildQualityText(whichQualityInStore)

        // Copies every title change into create_title; since the LiveData already holds a value,
        // observeForever delivers it at once and writes the stored title back unchanged.
        selectedTitleLiveData.observeForever {
            titleInStore = it
        }

        val builder = CreateParam()
        // A local background gives its upload key and URL as bgCover and bgCoverUrl, while any
        // other gives its material id and URL; a missing item leaves CreateParam's defaults.
        backgroundStore.lastBackground?.let {
            if (it.local) {
                builder.bgCover = it.localUploadNosKey
                builder.bgCoverUrl = it.materialUrl
            } else {
                builder.backgroundMaterialId = it.materialId
                builder.backgroundMaterialUrl = it.materialUrl
            }
        }
        backgroundStore.lastForeground?.let {
            builder.foregroundMaterialId = it.materialId
            builder.foregroundMaterialUrl = it.materialUrl
        }
        liveBuilder.value = builder

        // Tasks are registered in this order and each holds this view model; submitCreate starts
        // the chain and onCleared stops it.
        taskManager.addTask(DataCheckTask(this))
        taskManager.addTask(RecordAudioTask(this))
        taskManager.addTask(RecoverCheckTask(this))
        taskManager.addTask(ShareTask(this))
        taskManager.addTask(StartLiveTask(this))
    }

    private fun buildQualityText(quality: Int): String {
        return "${
            AppContext.getContext().getString(R.string.audio_quality)
        }: ${AudioQualityItem.qualityName(quality)}"
    }

    fun submitCreate(activity: FragmentActivity) {
        // Fills the builder from the stored title, the cover key (empty when no cover is chosen)
        // and the notify-fans flag, mutating the object in liveBuilder without republishing it.
        val builder = liveBuilder.value ?: CreateParam()
        builder.title = titleInStore
        builder.cover = chooseCoverInStore?.coverNosKey ?: ""
        builder.needPush = notifyFansCheckedInStore
        taskManager.start(activity, builder)
    }

    fun createLive(param: CreateParam): LiveData<StatusResult<CreateParam, CreateLiveInfo>> =
        createLiveApi.startLive(param)

    fun applyBackground(background: BackgroundItem?, foreground: BackgroundItem?) {
        val builder = liveBuilder.value ?: CreateParam()
        // A null argument leaves that side untouched; a local background clears the material id
        // and URL, and a remote one clears bgCover.
        background?.let {
            if (it.local) {
                builder.bgCover = it.localUploadNosKey
                builder.bgCoverUrl = it.materialUrl
                builder.backgroundMaterialId = 0
                builder.backgroundMaterialUrl = ""
            } else {
                builder.bgCover = ""
                builder.backgroundMaterialId = it.materialId
                builder.backgroundMaterialUrl = it.materialUrl
            }
        }
        foreground?.let {
            builder.foregroundMaterialId = it.materialId
            builder.foregroundMaterialUrl = it.materialUrl
        }
        // Reassigning the LiveData notifies observers even though the same object is reused.
        liveBuilder.value = builder
    }

    fun selectQuality(quality: Int) {
        whichQualityInStore = quality
        titleLiveData.value = buildQualityText(quality)
    }

    fun toggleProtocolChecked() {
        // The preference is flipped first and its value is published, so the two stay equal.
        protocolCheckedInStore = !protocolCheckedInStore
        protocolCheckedLiveData.value = protocolCheckedInStore
    }

    fun toggleNotifyFansChecked() {
        notifyFansCheckedInStore = !notifyFansCheckedInStore
        notifyFansCheckedLiveData.value = notifyFansCheckedInStore
    }

    fun checkRecovery(): LiveData<StatusResult<Long, RecoveryInfo>> {
        return checkRecoveryDataSource.checkRecovery()
    }

    fun stopLive() {
        // Only reloads covers; the results reach the observer set up in guestApi, which may change
        // the chosen cover.
        guestApi.loadCovers()
    }

    fun onCoverRefreshReceived(intent: Intent?) {
        // Intents with any other action, or a null intent, are ignored. The params extra is parsed
        // as CoverItem JSON: a parsed item replaces the choice in both LiveData and preference, a
        // null result changes nothing, and a missing or empty extra clears the cover.
        if (intent?.action == "web.cover.refresh") {
            val content = intent.getStringExtra("params")
            BiLog.logValues("process", "CreateViewModel onReceive H5ACTION_COVER_REFRESH", "content", content)
            if (content != null && content.isNotEmpty()) {
                val coverItem =
                    ServiceLocator.getService(INetworkService::class.java).moshi.adapter(
                        CoverItem::class.java
                    ).fromJson(content)
                if (coverItem != null) {
                    chooseCoverLiveData.value = coverItem
                    chooseCoverInStore = coverItem
                }
            } else {
                // H5封面管理进来有清空回调
                chooseCoverLiveData.value = null
                chooseCoverInStore = null
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        taskManager.stop()
    }

    /**
     * Converts between the stored JSON string and CoverItem, with the empty string standing for
     * null in both directions.
     */
    class CoverItemConverter : Converter<String, CoverItem?> {

        private val moshi: Moshi by lazy {
            ServiceLocator.getService(INetworkService::class.java).moshi
        }


        override fun toOutput(input: String): CoverItem? {
            return if (input.isEmpty()) {
                null
            } else {
                moshi.adapter(CoverItem::class.java).fromJson(input)
            }
        }

        override fun toInput(out: CoverItem?): String {
            return if (out == null) {
                ""
            } else {
                moshi.adapter(CoverItem::class.java).toJson(out)
            }
        }

    }
}
