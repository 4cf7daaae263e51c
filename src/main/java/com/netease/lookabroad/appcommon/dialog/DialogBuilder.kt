/*
 * Base for fluent dialog builders, where T is the concrete subclass, so each setter returns this
 * cast to T and a chain of calls keeps the subclass type. The setters only store values in fields
 * whose setters are private. build then launches dialogClass through DialogLauncher, fills a
 * DialogSettings from those fields, and passes it through createContent before assigning the
 * result to the dialog's config.
 */
package com.netease.lookabroad.appcommon.dialog

import androidx.fragment.app.FragmentActivity
import com.netease.cloudmusic.bottom.DialogLauncher

abstract class DialogBuilder<T : DialogBuilder<T>> protected constructor(
    private val activity: FragmentActivity,
    private val dialogClass: Class<out BaeDialog>
) {
    protected var style: DialogHelper? = null
        private set
    protected var cancelable = true
        private set
    protected var title: LabelButton? = null
        private set
    protected var content: LabelButton? = null
        private set
    protected var closeAction: DialogOptions? = null
        private set
    protected var tag: String? = null
        private set
    protected var primaryButton: TextButton? = null
        private set
    protected var secondaryButton: TextButton? = null
        private set
    protected var fullScreen = true
        private set
    /**
     * Created on first access; no method here adds to it, so subclasses fill it.
     */
    protected val buttons by lazy {
        ArrayList<TextButton>()
    }

    fun setCancelable(cancelable: Boolean) = apply {
        this.cancelable = cancelable
    } as T


    /**
     * 设置叉的点击动作
     */
    fun withClose(close: DialogOptions) = apply {
        this.closeAction = close
    } as T

    /**
     * 设置内容
     */
    fun withContent(content: LabelButton) = apply {
        this.content = content
    } as T

    /**
     * 设置主按钮
     */
    protected open fun withPrimaryButton(button: TextButton) = apply {
        this.primaryButton = button
    } as T

    /**
     * 设置副按钮
     */
    protected open fun withSecondaryButton(button: ToggleButton2) = apply {
        this.secondaryButton = button
    } as T

    /**
     * 设置标题
     */
    fun withTitle(title: BoldTextItem) = apply {
        this.title = title
    } as T

    /**
     * Returns null when DialogLauncher.show returns null. createContent receives the prefilled
     * settings and its result becomes the config; when the callback gets a null dialog, nothing is
     * assigned.
     */
    open fun build(isHideStatus: Boolean = false): BaeDialog? =
        DialogLauncher.show(activity, dialogClass, null, isHideStatus, {
            val mConfig = DialogSettings().apply {
                positiveButton = this@DialogBuilder.title
                negativeButton = this@DialogBuilder.content
                title = this@DialogBuilder.tag
                contentView = this@DialogBuilder.closeAction
                cancelable = this@DialogBuilder.fullScreen
                canceledOnTouchOutside = this@DialogBuilder.cancelable
                customView = this@DialogBuilder.style
            }
            it?.config = createContent(mConfig)
        }) as BaeDialog?

    abstract fun createContent(config: DialogSettings): DialogSettings
}
