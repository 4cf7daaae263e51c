package com.netease.lookabroad.settings.impl

import android.app.Application
import android.app.NotificationManager
import android.graphics.drawable.GradientDrawable
import android.provider.Settings
import android.view.View
import com.netease.lookabroad.appcommon.notification.NotificationChannels
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * New-message notifications, from its settings row: the switch shows whether the system lets the
 * app notify (read again on resume), and tapping it opens the system page of the app's channel.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NotificationSettingsTest {
    private val screen = SettingsScreen()
    private val app = screen.app

    @After
    fun tearDown() = screen.close()

    @Test
    fun switchFollowsTheSystemAndOpensTheAppChannelSettings() {
        // as CommonModuleInit does at start
        NotificationChannels.instance.createChannel()
        val manager = app.getSystemService(NotificationManager::class.java)
        val system = shadowOf(manager)
        system.setNotificationsEnabled(false)
        screen.open()
        screen.row(screen.list, app.getString(StringRes2.new_message_notification)).performClick()
        val page = screen.next(NotificationActivity::class.java)
        val switch = page.get().findViewById<View>(Id.bottomDivider)
        // the switch sits at the end of its labelled row (not over the page)
        screen.layout(page.get().window.decorView)
        assertTrue(switch.left >= page.get().findViewById<View>(Id.labelText).right)
        assertEquals(color(R.drawable.lookabroad_settings_switch_closed), (switch.background as GradientDrawable).color!!.defaultColor)
        system.setNotificationsEnabled(true)
        page.pause().resume()
        assertEquals(color(R.drawable.lookabroad_settings_switch_open), (switch.background as GradientDrawable).color!!.defaultColor)

        switch.performClick()
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, intent.action)
        assertEquals(app.packageName, intent.getStringExtra(Settings.EXTRA_APP_PACKAGE))
        assertNotNull(manager.getNotificationChannel(intent.getStringExtra(Settings.EXTRA_CHANNEL_ID)))
    }

    private fun color(drawable: Int) = (app.getDrawable(drawable) as GradientDrawable).color!!.defaultColor
}
