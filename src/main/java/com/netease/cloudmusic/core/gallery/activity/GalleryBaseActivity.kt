/*
 * Base activity for gallery screens. Both setContentView overloads end up building an
 * ImmersiveHelper around the content, using the style from createStyle(). Back navigation goes
 * through finishOrBack. The toolbar home button finishes after the shared-element transition. A
 * system back press is first offered to each fragment that implements BackPressHandler, and the
 * activity falls back to a plain back only when none of them consumes it. Subclasses can override
 * createStyle, onHomeBack and finishOrBack to change these steps.
 */
package com.netease.cloudmusic.core.gallery.activity

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import com.netease.cloudmusic.common.framework2.base.BaseActivity
import com.netease.cloudmusic.dialog.BackPressHandler
import com.netease.cloudmusic.navbar.ImmersiveHelper
import com.netease.cloudmusic.navbar.ToolbarListener

/**
 * Base activity for gallery screens, wrapping the content view in an immersive helper.
 */
abstract class GalleryBaseActivity :
        BaseActivity(),
        ToolbarListener {

    /**
     * This is assigned only in setContentView(View?), so reading it before any setContentView call
     * throws UninitializedPropertyAccessException.
     */
    lateinit var helper: ImmersiveHelper<GalleryBaseActivity, GalleryActivityStyle>

    protected open fun finishOrBack(transition: Boolean) {
        if (transition) {
            supportFinishAfterTransition()
        } else {
            // An IllegalStateException from the default back handling is printed and swallowed, so
            // the back press does not crash the activity.
            try {
                super.onBackPressed()
            } catch (e: IllegalStateException) {
                e.printStackTrace()
            }
        }
    }

    protected open fun createStyle(): GalleryActivityStyle = GalleryActivityStyle(this)

    protected open fun onHomeBack() {
        finishOrBack(true)
    }

    override fun finish() {
        super.finish()
    }

    // The first fragment that handles the back press consumes it; otherwise the activity goes back.
    override fun onBackPressed() {
        val fragments = supportFragmentManager.fragments
        val list = ArrayList<Any>()
        for (fragment in fragments) {
            if (fragment is BackPressHandler) {
                list.add(fragment)
            }
        }
        var backHandled = false
        for (handler in list) {
            if ((handler as BackPressHandler).onBackPressed()) {
                backHandled = true
                break
            }
        }
        if (!backHandled)
            finishOrBack(false)
    }

    override fun onIconLongClick(view: View) {}

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onHomeBack()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
    override fun onToolbarClick(view: View) { }

    override fun setContentView(layoutResId: Int) {
        // The layout is inflated with a null parent so it goes through setContentView(View?) below
        // and gets wrapped by the helper.
        setContentView(layoutInflater.inflate(layoutResId, null))
    }

    override fun startActivityForResult(req: Intent?, code: Int, options: Bundle?) {
        super.startActivityForResult(req, code, options)

    }

    override fun setContentView(content: View?) {
        // The view is not passed to super. It is given to a new ImmersiveHelper together with a
        // fresh style from createStyle(), and this replaces any earlier helper.
        helper = ImmersiveHelper(createStyle(), content)
    }

}
