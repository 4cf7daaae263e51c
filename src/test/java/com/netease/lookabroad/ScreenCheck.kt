package com.netease.lookabroad

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import java.io.File

/**
 * A screen as a user sees it, in a 720x1280 window: the root laid out, a PNG of it in
 * target/screens, and what a user could not read or tap: shown texts drawn over each other,
 * clickable views or texts 0 px wide or high or outside the window.
 */
object ScreenCheck {
    const val WIDTH = 720
    const val HEIGHT = 1280

    /** Lays the root out in the window (a dialog's or popup's decor view keeps its own size when smaller). */
    fun layout(root: View, width: Int = WIDTH, height: Int = HEIGHT): View {
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, width, height)
        return root
    }

    /** Writes target/screens/name.png of the root as it is laid out now. */
    fun png(root: View, name: String): File {
        val bitmap = Bitmap.createBitmap(maxOf(1, root.width), maxOf(1, root.height), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/screens", "$name.png").also { it.parentFile.mkdirs() }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }

    /** Where the view is in the root's coordinates. */
    fun rect(root: View, view: View): Rect {
        val r = Rect(0, 0, view.width, view.height)
        if (view !== root) (root as ViewGroup).offsetDescendantRectToMyCoords(view, r)
        return r
    }

    /** The shown views below the root (the root included). */
    fun shown(root: View): List<View> = if (root.visibility != View.VISIBLE) emptyList()
        else listOf(root) + ((root as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { shown(g.getChildAt(it)) } } ?: emptyList())

    /** Each fault a user would meet on the laid out root; empty when every text reads and every control can be tapped. */
    fun problems(root: View, window: Rect = Rect(0, 0, root.width, root.height)): List<String> {
        val views = shown(root)
        val labelled = views.filter { it is TextView && !it.text.isNullOrEmpty() }
        val controls = views.filter { it.isClickable || it.hasOnClickListeners() }
        val out = mutableListOf<String>()
        (labelled + controls).distinct().forEach { v ->
            val r = rect(root, v)
            if (r.width() <= 0 || r.height() <= 0) out += "${name(v)} is ${r.width()}x${r.height()} px"
            else if (!Rect(window).contains(r)) out += "${name(v)} at $r is outside the window $window"
        }
        labelled.forEachIndexed { i, a ->
            labelled.drop(i + 1).forEach { b ->
                val ra = textRect(root, a as TextView)
                val rb = textRect(root, b as TextView)
                if (Rect.intersects(ra, rb)) out += "${name(a)} $ra and ${name(b)} $rb overlap"
            }
        }
        controls.filter { it is ImageView && it !is TextView && it.drawable == null && it.background == null }
            .forEach { out += "${name(it)} has no image" }
        return out
    }

    /** The part of a text view its text takes (a wide view with short text only overlaps where the text is). */
    private fun textRect(root: View, v: TextView): Rect {
        val r = rect(root, v)
        val layout = v.layout ?: return r
        val w = (0 until layout.lineCount).maxOfOrNull { layout.getLineWidth(it) }?.toInt() ?: 0
        val h = layout.height.coerceAtMost(v.height - v.totalPaddingTop - v.totalPaddingBottom)
        val left = r.left + v.totalPaddingLeft + when (v.gravity and android.view.Gravity.HORIZONTAL_GRAVITY_MASK) {
            android.view.Gravity.CENTER_HORIZONTAL -> (v.width - v.totalPaddingLeft - v.totalPaddingRight - w) / 2
            android.view.Gravity.RIGHT, android.view.Gravity.END -> v.width - v.totalPaddingLeft - v.totalPaddingRight - w
            else -> 0
        }
        val top = r.top + v.totalPaddingTop + when (v.gravity and android.view.Gravity.VERTICAL_GRAVITY_MASK) {
            android.view.Gravity.CENTER_VERTICAL -> (v.height - v.totalPaddingTop - v.totalPaddingBottom - h) / 2
            android.view.Gravity.BOTTOM -> v.height - v.totalPaddingTop - v.totalPaddingBottom - h
            else -> 0
        }
        return Rect(left, top, left + maxOf(1, w), top + maxOf(1, h))
    }

    private fun name(v: View): String {
        val id = if (v.id != View.NO_ID) runCatching { v.resources.getResourceEntryName(v.id) }.getOrNull() else null
        val text = (v as? TextView)?.text?.toString()?.let { "\"$it\"" }
        return listOfNotNull(v.javaClass.simpleName, id?.let { "@$it" }, text).joinToString(" ")
    }
}
