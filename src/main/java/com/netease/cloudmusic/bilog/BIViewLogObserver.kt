/*
 * Sends page start and end logs, either from lifecycle resume and pause events or through direct
 * calls. attachPage optionally registers this observer, reads the host and path from a BILogPage
 * annotation, and stores the page name and a callback. Each report creates a BiLog, lets the
 * callback fill it, then passes the log map to BiReporter.putPageInfo with the name, start time,
 * path and sub-page flag.
 */
package com.netease.cloudmusic.bilog

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.netease.cloudmusic.bilog.annotation.BILogPage
import java.io.File

class BIViewLogObserver(private val isSubPage: Boolean = false) : LifecycleObserver {
  private val TAG = "BIViewLogObserver"
  private var pageName = ""
  private var pagePath = ""
  private var pageCallback: ((BiLog, Boolean) -> Unit)? = null
  /**
   * Set on each start report and passed along with every later end report; it stays 0 if no start
   * was ever reported.
   */
  private var startNanos: Long = 0
  private var ignoreLifecycle = false// 显示ignore一下Lifecycle
  /**
   * Starting at INITIALIZED lets the first resume report a start and the first pause report an
   * end. Repeated events of the same kind report only once.
   */
  private var lifecycleState = Lifecycle.State.INITIALIZED

  fun observePage(
    lifecycleOwner: LifecycleOwner?, pageName: String,
    mapFun: ((BiLog, Boolean) -> Unit)?
  ) {
    attachPage(lifecycleOwner, pageName, true, mapFun)
  }

  /**
   * With bindLifecycle false, reports happen only through direct calls. A null owner leaves the
   * path empty.
   */
  fun attachPage(
    lifecycleOwner: LifecycleOwner?, pageName: String, bindLifecycle: Boolean,
    mapFun: ((BiLog, Boolean) -> Unit)?
  ) {
    lifecycleOwner?.let {
      if (bindLifecycle) {
        it.lifecycle.addObserver(this)
      }
      resolvePagePath(it)
    }
    setPageInfo(pageName, mapFun)
  }

  /**
   * @param mapFun 创建日志对象，填充日志参数
   */
  fun setPageInfo(pageName: String,mapFun: ((BiLog, Boolean) -> Unit)?) {
    this.pageName = pageName
    pageCallback = mapFun
  }

  private fun resolvePagePath(lifecycleOwner: Any) {
    // Collect page path
    if (lifecycleOwner.javaClass.isAnnotationPresent(BILogPage::class.java)) {
      val pageInfo = lifecycleOwner.javaClass.getAnnotation(BILogPage::class.java)
      pageInfo?.run {
        // The path gains a leading separator if it lacks one, so host "music" with path "home"
        // gives "music/home", and an empty path gives just the host.
        val pathHost = if (host.isEmpty()) BiLog.defaultHost else host
        val pathBefore = if (path.isNotEmpty()) {
          if (!path.startsWith(File.separator)) {
            File.separator + path
          } else {
            path
          }
        } else {
          path
        }
        pagePath = pathHost + pathBefore
      }
    }
  }

  private fun sendLog(bi: MutableMap<String, Any>, isEnd: Boolean) {
    BiReporter.putPageInfo(bi, isEnd, isSubPage, pageName, startNanos, pagePath)
  }

  /**
   * 手动调用页面退出
   */
  fun reportPageEnd() {
    val endLog = BiLog.newViewEnd()
    pageCallback?.invoke(endLog, true)
    endLog.doBILog(jsonBlock = {
      sendLog(it, true)
    })
  }

  /**
   * 手动调用页面进入
   */
  fun reportPageStart() {
    startNanos = System.nanoTime()
    val startLog = BiLog.newViewStart()
    pageCallback?.invoke(startLog, false)
    startLog.doBILog(jsonBlock = {
      sendLog(it, false)
    })
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
  fun onDestroy() {
    // Later reports are still sent, but without the callback filling them.
    pageCallback = null
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
  fun onPause() {
    // Direct calls to reportPageEnd or reportPageStart do not update lifecycleState, so they are
    // not deduplicated against these events.
    if (lifecycleState != Lifecycle.State.STARTED && !ignoreLifecycle) {
      reportPageEnd()
      lifecycleState = Lifecycle.State.STARTED
    }
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
  fun onResume() {
    if (lifecycleState != Lifecycle.State.RESUMED && !ignoreLifecycle) {
      reportPageStart()
      lifecycleState = Lifecycle.State.RESUMED
    }
  }
}
