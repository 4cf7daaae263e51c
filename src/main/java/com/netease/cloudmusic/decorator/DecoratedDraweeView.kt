/*
 * A circular Fresco drawee view that takes its size from a style and draws a sorted list of
 * decorators below and above its image. Setting the style works out the size, radius and
 * placeholder. It then passes the style to each decorator through updateState and widens the
 * view's padding to the largest padding any decorator asks for. onMeasure fixes the view at size
 * plus that padding, and onDraw paints the negative-order decorators, then the image, then the
 * rest. Construction reads the attributes, sets the style, then adds the optional highlight
 * decorator and the badge decorator, each under a fixed class key.
 */
package com.netease.cloudmusic.decorator

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.ViewGroup
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.generic.RoundingParams
import com.netease.cloudmusic.common.ServiceLocator
import com.netease.cloudmusic.commonui.CommonUiStyleable
import com.netease.cloudmusic.core.iimage.IImage
import com.netease.cloudmusic.ui.CommonSimpleDraweeView
import com.netease.cloudmusic.utils.UriUtils
import app.image.listener.ImageLoadListener
import java.util.Collections
import kotlin.math.roundToInt

abstract class DecoratedDraweeView(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) :
    CommonSimpleDraweeView(context, attrs, defStyleAttr, defStyleRes) {

    var style: Int = 0
        set(style) {
            field = style
            // With a style of 0 or below, the size comes from the layout width when layout params
            // exist; otherwise the previous size is kept.
            size = if (style > 0) getSizeForStyle(style) else layoutParams?.width ?: size

            // A placeholder from the XML attribute takes priority over the subclass's style-based
            // one.
            val placeholderId = if (placeholderRes != 0) placeholderRes else getPlaceholderRes(style, size)
            radius = size / 2f
            applyDecoratorPadding(style)

            if (placeholderId != 0) {
                hierarchy.setPlaceholderImage(placeholderId, ScalingUtils.ScaleType.FIT_XY)
            }
        }

    var radius: Float = 0F
    var size: Int = 0

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : this(context, attrs, defStyleAttr, 0)

    /**
     * Sorts in ascending order; the sort is stable, so decorators with equal orders keep the order
     * they were added in.
     */
    private val sortOrder = Comparator<Decorator<out DecoratedDraweeView>> { b1, b2 -> b1.order - b2.order }

    /**
     * Keyed by class so a decorator can be looked up by its role; drawableStateChanged relies on
     * the HighlightDecorator key.
     */
    val decoratorsMap = HashMap<Class<*>, Decorator<out DecoratedDraweeView>>()
    private val decorators = ArrayList<Decorator<out DecoratedDraweeView>>()
    val currentDecorators: List<Decorator<out DecoratedDraweeView>>
        get() = decorators
    private var computePadding = true
    private var placeholderRes = 0

    init {
        // read attributes
        val a1 = context.obtainStyledAttributes(attrs, CommonUiStyleable.PlaceholderImage, 0, 0)
        placeholderRes = a1.getResourceId(CommonUiStyleable.PlaceholderImage_placeholder, 0)
        a1.recycle()

        val a2 = context.obtainStyledAttributes(attrs, CommonUiStyleable.DecoratedDraweeView, defStyleAttr, defStyleRes)
        val clickable = a2.getBoolean(CommonUiStyleable.DecoratedDraweeView_alwaysHighlight, false)
        val badgeSize = a2.getDimension(CommonUiStyleable.DecoratedDraweeView_badgeSize, 0F)

        // onPreInit runs before the style is assigned, so subclass state used by getSizeForStyle
        // and getPlaceholderRes is ready. No decorators exist yet, so the setter's padding pass
        // finds none until addDecorator repeats it.
        onPreInit()
        style = a2.getInt(CommonUiStyleable.DecoratedDraweeView_style, 0)
        hierarchy.setRoundingParams(RoundingParams.asCircle())
        onReadAttributes(attrs)
        a2.recycle()

        val highlightDecorator = createHighlightDecorator()
        val badgeDecorator = createBadgeDecorator()
        // A badgeSize of 0 leaves the badge at its default size; the dimension is cut to whole
        // pixels.
        badgeDecorator.setFixedSize(badgeSize.toInt())

        if (highlightDecorator != null) {
            highlightDecorator.setShowWhenClickable(clickable)
            addDecorator(highlightDecorator, HighlightDecorator::class.java)
        }
        addDecorator(badgeDecorator, BadgeDecorator::class.java)
    }

    open fun onPreInit() {}
    open fun onReadAttributes(attrs: AttributeSet?) {}

    fun setComputePadding(computePadding: Boolean) {
        this.computePadding = computePadding
    }

    fun addDecorator(decorator: Decorator<out DecoratedDraweeView>, key: Class<*>? = null) {
        decorators.add(decorator)
        // Without a key the runtime class is used; reusing a key replaces the map entry, but the
        // list keeps both decorators, so both are still drawn.
        decoratorsMap[key ?: decorator.javaClass] = decorator
        if (decorators.size > 1) {
            Collections.sort(decorators, sortOrder)
        }
        // Runs again so the new decorator receives the current style and its padding is counted.
        applyDecoratorPadding(style)
    }

    protected abstract fun createHighlightDecorator(): HighlightDecorator?
    protected abstract fun createBadgeDecorator(): BadgeDecorator<out DecoratedDraweeView>
    protected abstract fun getPlaceholderRes(style: Int, size: Int): Int

    /**
     * Each decorator receives the state (updateState skips it if unchanged), then the largest
     * value per side among all requested paddings and the view's current padding is applied.
     * Because the current padding is part of that maximum, this pass can only keep or grow it, and
     * it takes effect only while computePadding is true.
     */
    private fun applyDecoratorPadding(state: Int) {
        val padding = Rect()
        val childPadding = Rect()

        for (decorator in decorators) {
            childPadding.setEmpty()
            decorator.updateState(state)
            decorator.computePadding(childPadding)
            padding.set(
                Math.max(padding.left, childPadding.left),
                Math.max(padding.top, childPadding.top),
                Math.max(padding.right, childPadding.right),
                Math.max(padding.bottom, childPadding.bottom)
            )
        }
        padding.set(
            Math.max(padding.left, paddingLeft),
            Math.max(padding.top, paddingTop),
            Math.max(padding.right, paddingRight),
            Math.max(padding.bottom, paddingBottom)
        )
        if (computePadding) {
            setPadding(padding.left, padding.top, padding.right, padding.bottom)
        }
    }

    override fun drawableStateChanged() {
        // Pressed-state changes reach only the decorator stored under the HighlightDecorator key.
        super.drawableStateChanged()
        (decoratorsMap[HighlightDecorator::class.java] as? HighlightDecorator)?.updatePressedState()
    }

    @SuppressLint("WrongCall")
    open fun drawImage(canvas: Canvas) {
        super.onDraw(canvas)
    }


    /**
     * Rounds up to the next bucket of 20, 40, 60 or 80 dp and keeps larger values as they are.
     * Example at density 2: 70px is 35dp, which becomes 40dp and returns 80px.
     */
    fun quantizeSize(px: Int, dm: DisplayMetrics): Int {
        val density = dm.density
        val dp = px / density
        val size = when {
            dp <= 20F -> 20F
            dp <= 40F -> 40F
            dp <= 60F -> 60F
            dp <= 80F -> 80F
            else -> dp
        }
        return (size * density.roundToInt()).toInt()
    }

    abstract fun getSizeForStyle(style: Int): Int

    override fun onAttach() {
        super.onAttach()

        // Attach and detach are passed to each decorator in sorted order.
        for (decorator in decorators) {
            decorator.onAttachState(true)
        }
    }

    override fun onDetach() {
        super.onDetach()

        for (decorator in decorators) {
            decorator.onAttachState(false)
        }
    }

    override fun onDraw(canvas: Canvas) {
        val decorators = currentDecorators
        var i = 0
        val count = decorators.size
        // decorators with a negative order are drawn below the image
        while (i < count) {
            // The list is sorted by order, so the first non-negative decorator ends the
            // below-image pass, and it and the rest are drawn after the image.
            if (decorators[i].order < 0) {
                decorators[i].draw(canvas)
            } else {
                break;
            }
            i++
        }
        if (i >= count) {
            i = count
        }

        drawImage(canvas)

        i = Math.max(0, i)
        while (i < decorators.size) {
            decorators[i++].draw(canvas)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Parent constraints are ignored: with a size of 120 and 10px of padding on each side, the
        // view measures exactly 140 by 140.
        super.onMeasure(
            MeasureSpec.makeMeasureSpec(size + paddingLeft + paddingRight, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(size + paddingTop + paddingBottom, MeasureSpec.EXACTLY)
        )
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        // Each decorator is told the new size in sorted order.
        for (decorator in decorators) {
            decorator.onHostSizeChanged(w, h, oldw, oldh)
        }
    }

    override fun setLayoutParams(params: ViewGroup.LayoutParams) {
        super.setLayoutParams(params)
        // Assigning the style again reruns its setter, so a style of 0 or below picks up the new
        // layout width.
        if (style <= 0) {
            style = style
        }
    }

    override fun verifyDrawable(dr: Drawable): Boolean {
        var verified = false
        // Decorators are asked first so drawables they own can invalidate this view; the first
        // match ends the loop.
        for (decorator in decorators) {
            verified = decorator.verifyDrawable(dr)
            if (verified) {
                break
            }
        }
        return verified || super.verifyDrawable(dr)
    }

    @JvmOverloads
    fun loadUrl(url: String, resize: Boolean = true, listener: ImageLoadListener? = null) {
        // Non-empty URLs get thumbnail parameters for a square of finalSize; with resize on, that
        // is the bucketed size from quantizeSize.
        val finalSize = if (resize) quantizeSize(size, resources.displayMetrics) else size
        ServiceLocator.getImpl(IImage::class.java)
            .loadImage(this, if (url.isEmpty()) "" else UriUtils.addThumbnailParams(url, finalSize, finalSize), listener)
    }
}
