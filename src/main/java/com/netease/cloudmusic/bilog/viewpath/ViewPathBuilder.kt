/*
 * Builds a slash-separated path string for a view by walking up from the view through its parent
 * ViewGroups and prepending one segment per level. Each segment is the child's simple class name,
 * a bracketed position and, when the child's id resolves to a resource entry name, "#" plus that
 * name. The position is the adapter position inside AdapterView or RecyclerView parents, and
 * otherwise the index among siblings of the same class and id. The walk stops after the child
 * whose id is android.R.id.content, and "/MainWindow" is prepended if a parent remains at that
 * point.
 */
package com.netease.cloudmusic.bilog.viewpath

import android.content.Context
import android.content.res.Resources
import android.util.LruCache
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.widget.AdapterView
import android.widget.ExpandableListView

import androidx.recyclerview.widget.RecyclerView

object ViewPathBuilder {

    /**
     * Holds up to 255 class-to-canonical-name entries; misses are filled by ClassNameCache.create.
     */
    private val classNameCache: ClassNameCache = ClassNameCache(255)

    /**
     * For ExpandableListView the flat position is turned into a packed position and decoded by
     * type, so group 2 child 0 gives "[group:2,child:0]"; other adapter views give "[position]".
     */
    private fun describeAdapterItem(original: View, adapterView: AdapterView<*>): String {
        val position = adapterView.getPositionForView(original)
        if (adapterView is ExpandableListView) {
            val longPos = adapterView.getExpandableListPosition(position)
            return when (ExpandableListView.getPackedPositionType(longPos)) {
                ExpandableListView.PACKED_POSITION_TYPE_GROUP -> "[group:${ExpandableListView.getPackedPositionGroup(longPos)}]"

                ExpandableListView.PACKED_POSITION_TYPE_CHILD -> {
                    val group = ExpandableListView.getPackedPositionGroup(longPos)
                    val child = ExpandableListView.getPackedPositionChild(longPos)

                    // A child type with child -1 falls back to the group-only form.
                    if (child == -1) {
                        "[group:$group]"
                    } else {
                        "[group:$group,child:$child]"
                    }
                }

                ExpandableListView.PACKED_POSITION_TYPE_NULL -> {
                    // The null type covers headers and footers: with count 10 and 2 footers,
                    // position 9 gives "[footer:1]"; positions below the header count give
                    // "[header:n]".
                    if (position < adapterView.headerViewsCount) {
                        "[header:$position]"
                    } else {
                        "[footer:${position - (adapterView.count - adapterView.footerViewsCount)}]"
                    }
                }

                else -> ""
            }
        } else {
            return "[$position]"
        }
    }

    /**
     * Gives "[-1]" when the view has no adapter position, for example while it is being removed.
     */
    private fun describeRecyclerItem(original: View, recyclerView: RecyclerView): String {
        val position = recyclerView.getChildAdapterPosition(original)
        return "[$position]"
    }

    // Index of the child among siblings of the same class (and the same id, if the child has one).
    private fun indexAmongSiblings(parent: ViewGroup?, child: View): Int {
        // buildViewPath renders this -1 as "[-]".
        if (parent == null) {
            return -1
        }

        val childId = getViewId(parent.context.applicationContext, child)
        val childClassName = classNameCache[child.javaClass]

        // Counts only siblings that match before the child is reached, so TextView, ImageView,
        // TextView(child) gives 1; a sibling matches if its class or any superclass has the
        // child's canonical name.
        var index = 0
        for (i in 0 until parent.childCount) {
            val brother = parent.getChildAt(i)
            if (!isSubclassNamed(brother, childClassName)) {
                continue
            }

            val brotherId = getViewId(parent.context.applicationContext, brother)
            // When the child has no resolvable id, ids are not compared and siblings with ids
            // still count.
            if (childId != null && childId != brotherId) {
                continue
            }

            if (brother === child) {
                return index
            }

            index++
        }
        return -1
    }

    /**
     * Returns the entry part of the resource name, or null when the id is not a known resource.
     */
    private fun resourceName(context: Context, resId: Int): String? {
        return try {
            context.resources.getResourceEntryName(resId)
        } catch (e: Resources.NotFoundException) {
            null
        }
    }

    /**
     * Walks the superclass chain, comparing canonical names; a class without a canonical name,
     * such as an anonymous class, ends the walk with false.
     */
    private fun isSubclassNamed(obj: Any, className: String): Boolean {
        var clazz: Class<*> = obj.javaClass
        while (true) {
            if (clazz.canonicalName == null) {
                return false
            }
            if (clazz.canonicalName == className) {
                return true
            }
            if (clazz == Any::class.java) {
                return false
            }
            clazz = clazz.superclass ?: throw NullPointerException()
        }
    }

    /**
     * -1 is View.NO_ID, so views without an id, like ids that do not resolve, give null.
     */
    fun getViewId(context: Context, view: View): String? {
        val id = view.id
        return if (-1 == id) null else resourceName(context, id)
    }

    /**
     * A TextView with id title that is the third TextView under its LinearLayout ends its path
     * with "/LinearLayout[n]/TextView[2]#title".
     */
    fun buildViewPath(view: View): String {
        var positionString: String

        var child: View = view
        var parent: ViewParent? = view.parent
        val builder = StringBuilder()

        while (parent is ViewGroup) {
            val group: ViewGroup = parent
            positionString = if (group is AdapterView<*>) {
                describeAdapterItem(child, group)
            } else if (group is RecyclerView) {
                describeRecyclerItem(child, group)
            } else {
                val index = indexAmongSiblings(group, child)
                "[" + (if (index == -1) "-" else index.toString()) + "]"
            }

            val childId = getViewId(group.context.applicationContext, child)
            with(StringBuilder("/")) {
                append(child.javaClass.simpleName)
                append(positionString)

                childId?.let {
                    append("#")
                    append(it)
                }

                // Prepending keeps the path ordered from the root down to the original view.
                builder.insert(0, this.toString())
            }
            // Stopping after the content view leaves the window decor levels out of the path.
            if (child.id == android.R.id.content) {
                break
            }

            child = group
            parent = group.parent
        }
        // A non-null parent here means the walk stopped at the content view or reached a
        // non-ViewGroup parent; a detached view with a null parent gets no root prefix.
        if (parent != null) {
            builder.insert(0, getRootPath())
        }

        return builder.toString()
    }

    private fun getRootPath(): String {
        return "/MainWindow"
    }

    /**
     * LruCache calls create on a miss; a null result, for classes without a canonical name, is not
     * stored.
     */
    class ClassNameCache(size: Int) : LruCache<Class<*>, String>(size) {
        override fun create(klass: Class<*>): String? {
            return klass.canonicalName
        }
    }
}
