/*
 * Renders one of four load states (loading, error, no more, empty) inside a single FrameLayout
 * row. show clears the container and picks a create* builder for the state. Each builder fills its
 * text through bindStyledText, using the StatusStyle stored for that state in styleMap, and the
 * result is added centered. init puts defaults for all four states into styleMap, and callers may
 * replace these entries before calling show. The child views are inflated lazily and reused, so
 * every show first removes whatever the container currently holds.
 */
package com.netease.cloudmusic.common.framework2.base

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.netease.cloudmusic.common.ColorResIds
import com.netease.cloudmusic.common.DialogStrings
import com.netease.cloudmusic.common.databinding.ImageTextItemBinding
import com.netease.cloudmusic.common.databinding.ProgressBinding
import com.netease.cloudmusic.common.list.change.LoadState
import com.netease.cloudmusic.tracker.click.ClickTracker
import com.netease.cloudmusic.utils.ScreenUtils

/**
 * The item view is a new FrameLayout; retryListener is attached only to the error view.
 */
open class StatusViewHolder(
    val context: Context,
    private val retryListener: View.OnClickListener?,
) : RecyclerView.ViewHolder(FrameLayout(context)) {
    /**
     * The cast always succeeds because the constructor passes a FrameLayout as the item view.
     */
    protected val container = itemView as FrameLayout

    /**
     * show reads entries with !!, so removing the entry for one of the four states makes showing
     * that state throw.
     */
    val styleMap = HashMap<LoadState, StatusStyle>()

    /**
     * Used only when the EMPTY style has an image.
     */
    private val emptyBinding by lazy {
        ImageTextItemBinding.inflate(LayoutInflater.from(context), container, false)
    }

    protected val loadingBinding by lazy {
        ProgressBinding.inflate(LayoutInflater.from(context), container, false)
    }

    /**
     * One instance is shared by the error view, the no-more view and the image-less empty view,
     * with 5dp of padding above and below the text.
     */
    protected val textView by lazy {
        val tvText = TextView(itemView.context)
        tvText.gravity = Gravity.CENTER
        tvText.setPadding(0, ScreenUtils.dpToPx(5f), 0, ScreenUtils.dpToPx(5f))
        tvText.layoutParams =
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                gravity = Gravity.CENTER
            }
        tvText
    }

    fun setCustomView(
        newState: LoadState,
        customView: View
    ) {
        // Clearing first leaves the custom view as the only child.
        container.removeAllViews()
        container.addView(customView)
    }

    @SuppressLint("SetTextI18n")
    open fun show(newState: LoadState, text: String?) {
        // Removing first detaches the reused lazy views; otherwise addView would throw because a
        // view can have only one parent.
        container.removeAllViews()
        // The builders change this shared params object, via bindStyledText, to full width and
        // wrap-content height.
        val containerLp = container.layoutParams
        val layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            gravity = Gravity.CENTER
        }
        // The text view is shared, so the retry click left by a previous ERROR display is removed
        // before any other state reuses it.
        textView.setOnClickListener(null)
        textView.isClickable = false
        val view = when (newState) {
            LoadState.LOADING -> {
                createLoadingView(
                    styleMap[LoadState.LOADING]!!,
                    text,
                    containerLp,
                    layoutParams
                )
            }
            LoadState.ERROR -> {
                createErrorView(
                    styleMap[LoadState.ERROR]!!,
                    text,
                    containerLp,
                    layoutParams
                ).apply {
                    // The retry callback is wrapped between ClickTracker's pre-click and
                    // post-click hooks.
                    if (retryListener != null) {
                        setOnClickListener {
                            ClickTracker.onPreClick(it)
                            retryListener.onClick(it)
                            ClickTracker.onPostClick(it)
                        }
                    }
                }
            }
            LoadState.NOMORE -> {
                createNoMoreView(
                    styleMap[LoadState.NOMORE]!!,
                    text,
                    containerLp,
                    layoutParams
                )
            }
            LoadState.EMPTY -> {
                createEmptyView(
                    styleMap[LoadState.EMPTY]!!,
                    text,
                    containerLp,
                    layoutParams
                )
            }
            else -> {
                null
            }
        }

        container.addView(view, layoutParams)
    }

    @SuppressLint("SetTextI18n")
    protected open fun createEmptyView(
        style: StatusStyle,
        text: String?,
        containerLp: ViewGroup.LayoutParams,
        lp: FrameLayout.LayoutParams
    ): View {
        // An imageRes of 0 selects the plain text view; any other value uses the image-and-text
        // layout.
        val hasImage = style.imageRes != 0
        val emptyTextView = if (hasImage) emptyBinding.textView else textView
        bindStyledText(LoadState.EMPTY, emptyTextView, style, text, containerLp)

        return if (hasImage) {
            // Top margin, width and height of the image all come from the style; this cast
            // requires the image's params to support margins.
            val marginLp = emptyBinding.imageView.layoutParams as ViewGroup.MarginLayoutParams
            marginLp.topMargin = style.topMargin
            marginLp.width = style.width
            marginLp.height = style.height
            emptyBinding.imageView.setImageDrawable(context.resources.getDrawable(style.imageRes))
            emptyBinding.root
        } else {
            textView
        }
    }

    protected open fun createErrorView(
        style: StatusStyle,
        text: String?,
        containerLp: ViewGroup.LayoutParams,
        lp: FrameLayout.LayoutParams
    ): View {
        bindStyledText(LoadState.ERROR, textView, style, text, containerLp)
        return textView
    }


    @SuppressLint("SetTextI18n")
    protected open fun createLoadingView(
        style: StatusStyle,
        text: String?,
        containerLp: ViewGroup.LayoutParams,
        lp: FrameLayout.LayoutParams
    ): View {
        bindStyledText(LoadState.LOADING, loadingBinding.textView, style, text, containerLp)
        return loadingBinding.root
    }

    protected open fun createNoMoreView(
        style: StatusStyle,
        text: String?,
        containerLp: ViewGroup.LayoutParams,
        lp: FrameLayout.LayoutParams
    ): View {
        bindStyledText(LoadState.NOMORE, textView, style, text, containerLp)
        return textView
    }

    /**
     * Non-empty text overrides style.text; null or "" falls back to it, so an EMPTY row with null
     * text shows the default empty string. A minHeight of 0 leaves the view's current minimum
     * height in place, so the 50dp set for NOMORE stays on the shared textView when a later state
     * reuses it.
     */
    open fun bindStyledText(
        status: LoadState,
        tv: TextView,
        style: StatusStyle,
        text: String?,
        containerLp: ViewGroup.LayoutParams
    ) {
        if (!TextUtils.isEmpty(text)) {
            tv.text = text
        } else {
            tv.setText(style.text)
        }
        tv.setTextColor(context.resources.getColor(style.textColorRes))
        if (style.minHeight != 0) tv.minHeight = style.minHeight
        // Every bind resets the container to full width and wrap-content height, replacing the
        // match-parent height set in init.
        containerLp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        containerLp.width = ViewGroup.LayoutParams.MATCH_PARENT
    }

    init {
        // Full size at first; the first bind reduces the height to wrap-content.
        container.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        val color = ColorResIds.colorPrimary
        styleMap[LoadState.EMPTY] = StatusStyle(color, DialogStrings.statusEmpty)
        styleMap[LoadState.ERROR] = StatusStyle(color, DialogStrings.statusError)
        styleMap[LoadState.LOADING] = StatusStyle(color, DialogStrings.statusLoading)
        // NOMORE is the only default that sets a minimum height, 50dp converted to pixels.
        styleMap[LoadState.NOMORE] = StatusStyle(color, DialogStrings.statusNoMore, ScreenUtils.dpToPx(50f))
    }
}
