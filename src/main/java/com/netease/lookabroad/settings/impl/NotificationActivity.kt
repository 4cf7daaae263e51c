/*
 * Screen for the app's notification switch. The topDivider view acts as back, and bottomDivider
 * opens the system notification settings. onResume redraws the switch image from
 * NotificationManagerCompat, so coming back from system settings shows the current state.
 */
package com.netease.lookabroad.settings.impl

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import androidx.core.app.NotificationManagerCompat
import com.netease.cloudmusic.tracker.click.ClickTracker
import com.netease.lookabroad.appcommon.base.ViewBindingActivity
import com.netease.lookabroad.appcommon.notification.NotificationChannels
import com.netease.lookabroad.appcommon.titlebar.ActivityTitleBar
import com.netease.lookabroad.settings.impl.binding.ProfileHeaderBinding

class NotificationActivity : ViewBindingActivity<ProfileHeaderBinding>() {

    /**
     * Lazy, so it is created on first use in onResume, after the activity context is ready.
     */
    private val notificationManager: NotificationManagerCompat by lazy { NotificationManagerCompat.from(this) }


    override fun getLayoutId(): Int {
        return R.layout.activity_new_message_notification
    }

    override fun createImmersiveCallback(): ActivityTitleBar {
        return super.createImmersiveCallback().apply {
            this.setVisible(false)
            this.setTransparent(true)
            this.setLightStatusBar(true)
            this.setBackgroundColor(Color.TRANSPARENT)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding?.let { binding ->
            binding.topDivider.setOnClickListener {
                ClickTracker.beginClick(it)
                finish()
                ClickTracker.endClick(it)
            }

            binding.bottomDivider.setOnClickListener {
                ClickTracker.beginClick(it)
                val intent = Intent()
                try {
                    // These are the standard app-notification-settings action and extras, plus
                    // extra keys used on some older devices. The channel-id extra names the app's
                    // notification channel.
                    intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
                    intent.putExtra("android.provider.extra.APP_PACKAGE", packageName)
                    intent.putExtra("android.provider.extra.CHANNEL_ID", NotificationChannels.CHANNEL_ID)
                    intent.putExtra("app_package", packageName)
                    intent.putExtra("app_uid", applicationInfo.uid)
                    startActivity(intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                    intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                    intent.putExtra("package", packageName)
                    intent.data = Uri.fromParts("package", packageName, null)
                    startActivity(intent)
                }

                ClickTracker.endClick(it)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Rechecked on every resume, because the user can change the setting in the system screen
        // and then return here.
        updateBackground()
    }

    private fun updateBackground() {
        // Shows the open image when notifications are enabled for the app and the closed image
        // otherwise. This reflects the app-wide setting, not the channel named in the intent.
        binding?.bottomDivider?.setBackgroundResource(
            if(notificationManager.areNotificationsEnabled())  R.drawable.lookabroad_settings_switch_open
            else R.drawable.lookabroad_settings_switch_closed
        )
    }
}
