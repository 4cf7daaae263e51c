/*
 * Base for background tasks that turn resource states into download work. run asks prepareLoad for
 * a local list and a latest list, starts a chained load for each entry with state 1 and records
 * its domains, and re-registers or removes entries with state 2. startLoad builds the chain inside
 * one LoadManager transaction named after the resID: download to a temporary file, patch or unpack
 * it into a tar, a delete step, then untar into the resource directory.
 */
package com.netease.cloudmusic.core.webcache.res.load

import android.content.Context
import android.os.Bundle
import com.netease.cloudmusic.common.ServiceLocator2
import com.netease.cloudmusic.core.load.LoadManager
import com.netease.cloudmusic.core.load.Work
import com.netease.cloudmusic.core.transfer.DownloadWorker
import com.netease.cloudmusic.core.transfer.UnpackWorker
import com.netease.cloudmusic.core.statistic.IStatistic
import com.netease.cloudmusic.core.webcache.res.store.WebResManager
import com.netease.cloudmusic.core.webcache.vo.WebResInfo
import java.io.File

abstract class ResLoadTask(protected val context: Context,
                           protected val cache: WebResManager) : Runnable {

    /**
     * Clones the shared bundle so every step carries the same res_info but its own load_step
     * value, instead of all steps sharing one mutable Bundle.
     */
    private fun withLoadStep(bundle: Bundle, step: String): Bundle {
        val newBundle = bundle.clone() as Bundle
        newBundle.putString("load_step", step)
        return newBundle
    }

    protected fun startLoad(latestData: WebResInfo,
                            localData: WebResInfo?) {

        var diffUrl: String? = latestData.diffUrl
        val fileStore = cache.fileStore
        // The patch route needs both an existing local tar and a diffUrl; if either is missing,
        // the full URL and full MD5 are used and oldTar stays null.
        val isDiffLoad = fileStore.tarExists(localData) && (diffUrl != null)
        val url = if (isDiffLoad) diffUrl else latestData.fullUrl
        val md5: String? = if (isDiffLoad) latestData.diffMd5 else latestData.fullMd5
        val oldTar = if (isDiffLoad) fileStore.tarPath(localData) else null // 仅差量升级才需要
        val resId = latestData.resID
        val tmpFile = fileStore.tmpResPath(resId)
        val newTar = fileStore.tarPath(latestData)
        val pkgId = latestData.appID
        // A non-null appID puts the files under fileStore.resPath for that package; otherwise the
        // common path for the resID is used.
        var resDir: String? = if (pkgId != null) fileStore.resPath(pkgId, resId) else null
        resDir = resDir ?: fileStore.commonResPath(resId)

        val bundle = Bundle()
        bundle.putSerializable("res_info", latestData)

        // The download always lands in tmpResPath for this resID and is checked against the chosen
        // MD5; the next step writes newTar from it.
        val expert = Work.Builder(DownloadWorker(context, ResourceDownloader()))
                .withTransaction(withLoadStep(bundle, "load"))
                .withInput(DownloadWorker.buildArgs(url, md5, 0, tmpFile))
                .build()

        LoadManager.getInstance().transactionOf("WebResLoad_$resId", expert)
                .then(if (isDiffLoad) {
                    Work.Builder(DiffWorker(context))
                            .withInput(DiffWorker.createDiffBundle(oldTar, tmpFile, newTar))
                            .withTransaction(withLoadStep(bundle, "diff"))
                            .build()
                } else {
                    Work.Builder(UnpackWorker(context))
                            .withInput(UnpackWorker.buildArgs(1, tmpFile, newTar, true))
                            .withTransaction(withLoadStep(bundle, "unzip"))
                            .build()
                })
                .then(Work.Builder(DeleteWorker(context))
                        .withInput(DeleteWorker.createDeleteBundle(File(newTar).parent, newTar))
                        .withTransaction(withLoadStep(bundle, "delete"))
                        .build())
                .then(Work.Builder(UnTarWorker(context))
                        .withInput(UnTarWorker.createUnTarBundle(newTar, resDir))
                        .withTransaction(withLoadStep(bundle, "untar"))
                        .build())
                .start()
        ServiceLocator2.get(IStatistic::class.java)
                .logDevBI("WebResAgent", "WebResAgent", "Start load web res, resId: $resId")
    }

    override fun run() {
        val resLists = prepareLoad()
        resLists?.let {
            val latestList = it.second
            if ((latestList != null) && latestList.isNotEmpty()) {
                val localList = it.first
                val domainsMap: MutableMap<String, String> = mutableMapOf()
                val pkgList: ArrayList<Pair<String, String>> = arrayListOf()
                val deleteList: HashSet<String> = hashSetOf()

                for (latestData in latestList) {
                    val state = latestData.state
                    val resId = latestData.resID

                    // Other states, such as 0, are neither loaded nor deleted.
                    if (state == 1) {
                        // State 1: need to preload
                        latestData.domains?.let { domains ->
                            domains.forEach { domainsMap[it] = resId }
                        }

                        val localData = localList.firstOrNull { res -> res.resID == resId }
                        startLoad(latestData, localData)
                    } else if (state == 2) {
                        // State 2: delete
                        val appId = latestData.appID
                        if (appId != null) {
                            pkgList.add(Pair(appId, resId))
                        } else {
                            deleteList.add(resId)
                        }
                    }
                }

                cache.saveAll(domainsMap)

                // Only one of the two calls is made: any state-2 entry with an appID sends the
                // pairs to addResources, and deleteList reaches removeResources only when pkgList
                // is empty.
                if (pkgList.size > 0) {
                    cache.addResources(pkgList)
                } else {
                    cache.removeResources(deleteList)
                }
            }
        }
    }

    /**
     * Returns null by default, so run does nothing unless a subclass overrides this; MpLoadTask
     * supplies its lists here.
     */
    open fun prepareLoad(): Pair<List<WebResInfo>, List<WebResInfo>?>? {
        return null
    }

}
