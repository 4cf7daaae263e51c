/*
 * Builds a dot-separated tracking code for a view from where it sits in the view tree.
 * buildEntries walks up the parents to the content view, records a ViewEntry for each ListView or
 * RecyclerView ancestor, innermost first, and takes the sub-page from the nearest fragment root on
 * the way. resolveParams caches the resulting LogParamsBuilder as a view tag. fillParams turns the
 * first two entries into id, module and 1-based positions, then buildParams lays caller values
 * over them. build joins the seven values in getKeys order, and the page name comes from a
 * PageNameProvider in the context chain, the Activity class or the top running task.
 */
package com.netease.cloudmusic.bilog

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.ContextWrapper
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.widget.HeaderViewListAdapter
import android.widget.ListAdapter
import android.widget.ListView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.netease.cloudmusic.bilog.viewpath.ViewPathBuilder
import com.netease.cloudmusic.log.auto.page.PageNameProvider
import com.netease.cloudmusic.module.base.adapter.ItemProvider
import com.netease.lookabroad.R

class AutoLogProcessor {

  companion object ViewLogHelper {
    /**
     * Fills all seven keys, so nothing an earlier call set on a reused builder survives. The first
     * entry is the innermost list and the second is the list enclosing it; without any list every
     * position stays 0.
     */
    fun fillParams(view: View, data: LogParamsBuilder): LogParamsBuilder {
      val context = view.context
      val activity = unwrapActivity(context)
      val pageName = getPageName(activity)
      val subPage = data.subPage
      val first = data.firstEntry
      val second = data.secondEntry
      var id: String? = null
      var modulePosition = 0
      var moduleInnerPosition = 0
      var globalPosition = 0
      var module: String? = null
      if (first != null) {
        // The entry's name is used as id only when the view itself is the list's direct child,
        // since buildEntries stores that child in entry.view.
        if (first.view === view) {
          id = first.name
        }
        // Positions become 1-based. For an item at index 2 of an inner RecyclerView whose row sits
        // at index 0 of an outer list, globalPosition and moduleInnerPosition are 3 and
        // modulePosition is 1.
        globalPosition = first.position + 1
        if (second != null) {
          moduleInnerPosition = first.position + 1
          modulePosition = second.position + 1
          module = second.name
        }
      }
      if (TextUtils.isEmpty(id)) {
        id = ViewPathBuilder.getViewId(activity, view)
      }
      if (TextUtils.isEmpty(id)) {
        if (BiLog.debug) {
          Log.d(
            "_AutoLogProcessor",
            String.format(
              "In %s, no resName found for %s.",
              pageName,
              ViewPathBuilder.buildViewPath(view)
            )
          )
        }
        // Last fallback, so the id is never empty after this point.
        id = view.javaClass.simpleName
      }
      // The module may still be null here, and build writes null as "0".
      data
        .setPage(pageName)
        .setSubPage(subPage)
        .setModule(module)
        .setModulePosition(modulePosition)
        .setId(id)
        .setGlobalPosition(globalPosition)
        .setModuleInnerPosition(moduleInnerPosition)
      return data
    }

    /**
     * Returns e.g. "MainActivity.HomeFragment.OuterHolder.1.ItemHolder.3.3". Passing "0" or -1 can
     * never force that literal value into the code, because those values mean "no override".
     */
    fun genViewMSPM(
      view: View, page: String = "0", subPage: String = "0",
      module: String = "0", modulePosition: Int = -1, id: String = "0", globalPosition: Int = -1,
      moduleInnerPosition: Int = -1
    ): String {
      return buildParams(view, page, subPage, module, modulePosition, id, globalPosition, moduleInnerPosition).build()
    }

    /**
     * Every argument is left at its sentinel, so the code is made only from derived values.
     */
    fun genViewCode(view: View): String {
      return genViewMSPM(view)
    }

    fun buildParams(
      view: View, page: String, subPage: String,
      module: String, modulePosition: Int, id: String, globalPosition: Int, moduleInnerPosition: Int
    ): LogParamsBuilder {
      return resolveParams(view).apply {
        // "0" for strings and -1 for positions mean "keep the value fillParams derived".
        // genViewMSPM defaults positions to -1, so derived positions are kept.
        if (page != "0") {
          setPage(page)
        }
        if (subPage != "0") {
          setSubPage(subPage)
        }
        if (module != "0") {
          setModule(module)
        }
        if (modulePosition != -1) {
          setModulePosition(modulePosition)
        }
        if (id != "0") {
          setId(id)
        }
        if (globalPosition != -1) {
          setGlobalPosition(globalPosition)
        }
        if (moduleInnerPosition != -1) {
          setModuleInnerPosition(moduleInnerPosition)
        }
      }
    }

    // The builder is kept on the view as a tag and reused on later calls
    private fun resolveParams(view: View): LogParamsBuilder {
      val tagKey = R.id.bilog_params_tag
      // This is null on a view's first call, and buildEntries then creates a fresh builder.
      val tagLogParams = view.getTag(tagKey) as LogParamsBuilder?
      return buildEntries(view, tagLogParams).also {
        // The tag is stored before fillParams runs, so the cached object is the same one that
        // fillParams and buildParams go on to mutate.
        view.setTag(tagKey, it)
      }.let {
        fillParams(view, it)
      }
    }

    /**
     * Entries are added child-to-ancestor, so index 0 is the list closest to the view.
     */
    fun buildEntries(view: View, recycleBuilder: LogParamsBuilder?): LogParamsBuilder {
      var parent: ViewParent? = view.parent
      var subPage: String? = null
      val context = view.context
      val activity = unwrapActivity(context)
      var entries: MutableList<ViewEntry>? = null
      var child = view
      var parentView: ViewGroup? = null
      val fragmentMap = hashMapOf<View?, Fragment>()

      // Maps fragment root views to fragments. It covers added top-level fragments and one level
      // of their child fragments only, so deeper nested fragments are never matched.
      if (activity is FragmentActivity) {
        activity.supportFragmentManager.fragments.forEach {
          if (it.isAdded) {
            fragmentMap[it.view] = it
            it.childFragmentManager.fragments.forEach { child ->
              fragmentMap[child.view] = child
            }
          }
        }
      }
      // This covers the case where the view is itself a fragment's root; the loop below checks
      // only the ancestors' children.
      subPage = if (fragmentMap.containsKey(child) && fragmentMap[child] != null) {
        getFragmentPage(fragmentMap[child]!!)
      } else {
        null
      }

      val data: LogParamsBuilder = recycleBuilder ?: LogParamsBuilder()

      while (parent is ViewGroup) {
        val entry = if (parent is ListView) {
          parentView = parent
          val adapter = parentView.adapter
          // The position can be negative for a view the list does not recognise, and
          // buildListEntry then gives null data.
          var postion = parentView.getPositionForView(child);
          buildListEntry(adapter, postion)
        } else if (parent is RecyclerView) {
          parentView = parent
          val recyclerAdapter = parentView.adapter
          val postion = parentView.getChildAdapterPosition(child)
          buildRecyclerEntry(recyclerAdapter, postion, parentView.findViewHolderForAdapterPosition(postion))
        } else {
          null
        }
        // Ancestors that are neither ListView nor RecyclerView add no entry, so the entry indices
        // count lists only.
        if (entry != null) {
          if (entries == null) {
            entries = ArrayList()
          }
          entry.view = child
          entries.add(entry)
        }

        // Only the first fragment root met on the way up sets the sub-page and fragment, so the
        // innermost fragment wins.
        if (TextUtils.isEmpty(subPage) && fragmentMap.containsKey(child)) {
          fragmentMap[child]?.run {
            data.setFragment(this)
            subPage = getFragmentPage(this)
          }
        }
        val parentId = child.id
        // The walk stops once the content view has been processed, so decor views above it are
        // never visited. Without a content view it ends when a parent is not a ViewGroup.
        if (android.R.id.content == parentId) {
          break
        }
        child = parent as View
        parent = parent.parent
      }
      // Stays null when no list ancestor exists, which makes firstEntry and secondEntry null.
      data.setEntries(entries)
      return data.setSubPage(subPage)
    }

    /**
     * Follows baseContext through wrappers and returns the original context when no Activity is
     * found.
     */
    private fun unwrapActivity(context: Context): Context {
      var ctx = context
      while (ctx is ContextWrapper) {
        if (ctx is Activity) {
          return ctx
        }
        ctx = ctx.baseContext
      }
      return context
    }

    /**
     * Priority order: a PageNameProvider in the context chain, then the Activity's simple class
     * name, then the task lookup. The task lookup is reached only for non-Activity contexts.
     */
    fun getPageName(context: Context): String {
      val pageName = findDataHolder(context)?.getPageName()
      if (pageName != null) {
        return pageName
      } else if (context is Activity) {
        return context.javaClass.simpleName
      }
      return getTopActivityName(context)
    }

    /**
     * An Activity that implements PageNameProvider is matched at the first step, before any
     * unwrapping.
     */
    private fun findDataHolder(context: Context): PageNameProvider? {
      var context = context
      while (context is ContextWrapper) {
        if (context is PageNameProvider) {
          return context
        }
        context = context.baseContext
      }
      return null
    }

    @SuppressLint("NewApi")
    private fun getTopActivityName(context: Context): String {
      val acm = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
      // Only tasks whose top activity belongs to this app's package are considered, and the first
      // match wins.
      val taskList = acm.getRunningTasks(java.lang.Integer.MAX_VALUE)
      for (info in taskList) {
        if (info.topActivity == null) {
          continue
        }
        if (info.topActivity!!.packageName == context.packageName) {
          val className = info.topActivity!!.className
          // Drops the package prefix, e.g. "com.example.MainActivity" becomes "MainActivity".
          return className.substring(className.lastIndexOf('.') + 1)
        }
      }
      // When no task matches, this returns an empty page, which build writes as "0".
      return ""
    }

    /**
     * Needs no view and touches no tag cache; every value is taken exactly as given.
     */
    fun buildPageParams(
      page: String,
      subPage: String, module: String, modPos: Int, id: String, globalPos: Int, modInnerPos: Int
    ): String {
      return LogParamsBuilder().setPage(page).setSubPage(subPage)
        .setModule(module).setModulePosition(modPos).setId(id)
        .setGlobalPosition(globalPos).setModuleInnerPosition(modInnerPos).build()
    }

    private fun getFragmentPage(fragment: Fragment): String? {
      val pageName = if (fragment is PageNameProvider) {
        fragment.getPageName()
      } else {
        fragment.javaClass.simpleName
      }
      return pageName
    }

    private fun buildRecyclerEntry(
      recyclerAdapter: RecyclerView.Adapter<*>?,
      postion: Int,
      viewHolder: RecyclerView.ViewHolder?
    ): ViewEntry {
      // Item data is filled only when the adapter implements ItemProvider. The name is the
      // ViewHolder's simple class name, or null when no holder is found.
      val data = (recyclerAdapter as? ItemProvider<*>)?.getItemAt(postion)
      val name = viewHolder?.javaClass?.simpleName
      return ViewEntry(data, name, postion)
    }

    private fun buildListEntry(
      adapter: ListAdapter,
      postion: Int
    ) = ViewEntry().apply {
      // Out-of-range positions, including negative ones, give null data instead of calling
      // getItem.
      data = if (postion < 0 || postion >= adapter.count) null else adapter.getItem(postion)
      val realPos: Int
      val realAdapter = if (adapter is HeaderViewListAdapter) {
        val headers = adapter.headersCount
        // Header rows keep their raw index, and later rows are shifted past the headers. With 2
        // headers, raw position 5 becomes 3.
        realPos = if (postion < headers) {
          postion
        } else {
          postion - headers
        }
        adapter.wrappedAdapter
      } else {
        realPos = postion
        adapter
      }
      // The name combines the wrapped adapter's class with the view type from the outer adapter,
      // e.g. "SongAdapter_0".
      name = realAdapter.javaClass.simpleName + "_" + adapter.getItemViewType(postion)
      position = realPos
    }
  }

  /**
   * Values are kept as strings under fixed keys; build ignores the map's insertion order and reads
   * keys in getKeys order.
   */
  class LogParamsBuilder {
    companion object

    private val params: HashMap<String, String?> = LinkedHashMap()
    private var entries: MutableList<ViewEntry>? = null
    /**
     * This one buffer is reused by every build call, and build clears it first.
     */
    private val sb = StringBuilder()
    /**
     * Holds the most recent build result.
     */
    private var cacheKey = ""
    private var fragment: Fragment? = null
    fun setEntries(entries: MutableList<ViewEntry>?): LogParamsBuilder {
      this.entries = entries
      return this
    }

    fun setFragment(fragment: Fragment?) {
      this.fragment = fragment
    }

    fun build(): String {
      sb.setLength(0)
      for (k in getKeys()) {
        var value = params[k]
        // Null or empty values are written as "0", so the code always has seven dot-separated
        // fields.
        if (TextUtils.isEmpty(value)) {
          value = "0"
        }
        sb.append(value).append(".")
      }
      // Removes the trailing dot left after the last field.
      if (sb.isNotEmpty()) {
        sb.deleteCharAt(sb.length - 1)
      }
      return sb.toString().also {
        cacheKey = it
      }
    }

    val secondEntry: ViewEntry?
      get() {
        return entries?.takeIf { it.size > 1 }?.get(1)
      }

    val firstEntry: ViewEntry?
      get() {
        return entries?.takeIf { it.isNotEmpty() }?.get(0)
      }

    val subPage: String?
      get() {
        return params["_subpage"]
      }

    fun setSubPage(subPage: String?): LogParamsBuilder {
      params["_subpage"] = subPage
      return this
    }

    fun setPage(page: String): LogParamsBuilder {
      params["_page"] = page
      return this
    }

    fun setModule(module: String?): LogParamsBuilder {
      params["_module"] = module
      return this
    }

    fun setModulePosition(modulePosition: Int): LogParamsBuilder {
      params["_module_position"] = modulePosition.toString()
      return this
    }

    fun setId(id: String?): LogParamsBuilder {
      params["_id"] = id
      return this
    }

    fun setGlobalPosition(globalPosition: Int): LogParamsBuilder {
      params["_global_position"] = globalPosition.toString()
      return this
    }

    fun setModuleInnerPosition(moduleInnerPosition: Int): LogParamsBuilder {
      params["_module_inner_position"] = moduleInnerPosition.toString()
      return this
    }
  }

  /**
   * One list level on the path from a view to the root. view is the list's direct child, position
   * is the adapter index with list headers removed, and name identifies the holder or adapter.
   */
  class ViewEntry {
    var view: View? = null
    var data: Any? = null
    var name: String? = null
    var position = 0

    constructor() {}
    constructor(data: Any?, name: String?, position: Int) {
      this.data = data
      this.name = name
      this.position = position
    }

  }
}
