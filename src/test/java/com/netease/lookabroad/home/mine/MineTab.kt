package com.netease.lookabroad.home.mine

import android.app.Application
import android.content.Intent
import android.view.View
import androidx.test.core.app.ApplicationProvider
import app.login.middle.datasource.MiddleLoginApi
import com.netease.cloudmusic.live.demo.header.vm.FollowApi
import com.netease.cloudmusic.live.demo.room.ViewerRoom
import com.netease.lookabroad.appcommon.httpconfig.ServiceFactory
import com.netease.lookabroad.appcommon.profile.Profile
import com.netease.lookabroad.appcommon.profile.Session2
import com.netease.lookabroad.home.feed.FeedScreen
import com.netease.lookabroad.main.MainActivity
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * The Me tab's tests' start, on the app's own start (TestBaeApplication): a user signed in on the
 * API stand-in and in the app (an anchor with a live room and one fan, or a user who never went
 * live), then MainActivity opened on tab_mine.
 */
class MineTab(anchor: Boolean) {
    val app: Application = ApplicationProvider.getApplicationContext()
    val userId: String = runBlocking {
        val login = ServiceFactory.instance.retrofit.create(MiddleLoginApi::class.java)
        if (anchor) {
            val id = ViewerRoom.anchorRoom().first
            login.loginCellphone(1, "{}", "urs-fan")
            login.initProfile(mapOf("nickname" to "Fan", "gender" to 2, "language" to "en"))
            ServiceFactory.instance.retrofit.create(FollowApi::class.java).follow(mapOf("anchorId" to id))
            login.loginCellphone(1, "{}", "urs-anchor")
            id
        } else {
            val id = login.loginCellphone(1, "{}", "urs-viewer").data!!.userId!!
            login.initProfile(mapOf("nickname" to "Fan", "gender" to 2, "language" to "en"))
            id
        }
    }
    lateinit var page: MineFragment

    init {
        Session2.updateProfile(Profile().apply { userId = this@MineTab.userId })
    }

    fun open(): MineFragment {
        val intent = Intent(app, MainActivity::class.java).putExtra("tab_id", "tab_mine")
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        FeedScreen.waitFor { activity.supportFragmentManager.fragments.any { it is MineFragment } }
        page = activity.supportFragmentManager.fragments.filterIsInstance<MineFragment>().single()
        FeedScreen.waitFor { page.view != null && "Settings" in texts(page.requireView()) }
        return page
    }

    /** The page laid out on a phone screen: the texts it shows. */
    fun shown(): List<String> {
        val root = page.requireView()
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        root.layout(0, 0, 1080, root.measuredHeight)
        return texts(root)
    }

    /** Where the text shows on the laid out page (its text view's bounds). */
    fun bounds(text: String): android.graphics.Rect {
        val root = page.requireView() as android.view.ViewGroup
        fun find(v: View): View? = if (v is android.widget.TextView && v.isShown && v.text.toString() == text) v
            else (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        val view = find(root.also { shown() })!!
        return android.graphics.Rect(0, 0, view.width, view.height).also { root.offsetDescendantRectToMyCoords(view, it) }
    }

    /** Taps the innermost clickable view showing text (or the view with id). */
    fun tap(text: String) = find(page.requireView(), text.also { shown() })!!.performClick()

    fun tap(id: Int) = page.requireView().findViewById<View>(id).performClick()

    /** The intent the app started last. */
    fun started(): Intent {
        ViewerRoom.waitFor { shadowOf(app).peekNextStartedActivity() != null }
        return shadowOf(app).nextStartedActivity
    }

    private fun find(view: View, text: String): View? {
        if (view is android.view.ViewGroup) {
            (0 until view.childCount).forEach { i -> find(view.getChildAt(i), text)?.let { return it } }
        }
        return if (view.hasOnClickListeners() && text in texts(view)) view else null
    }

    /** The texts a view and its children show. */
    fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is android.widget.TextView -> listOf(view.text.toString())
        view is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
