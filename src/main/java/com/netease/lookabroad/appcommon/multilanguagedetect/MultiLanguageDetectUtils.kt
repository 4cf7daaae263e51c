/*
 * Detects string resources whose keys are missing from a bundled list, in debug builds with the
 * preference on. initialize loads the valid keys from an asset on a background thread, installs
 * LocalizedLayoutInflater on each activity and tracks the resumed FragmentActivity. isKeyValid
 * answers from the loaded set, and showInvalidKeyDialog opens the warning on the tracked activity.
 */
package com.netease.lookabroad.appcommon.multilanguagedetect

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.util.Log
import androidx.core.view.LayoutInflaterCompat
import androidx.fragment.app.FragmentActivity
import com.netease.cloudmusic.bottom.DialogLauncher
import com.netease.cloudmusic.common.AppContext
import com.netease.cloudmusic.log.Logger2
import com.netease.cloudmusic.utils.AppUtils
import com.netease.lookabroad.appcommon.preference.AppPreferences
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class MultiLanguageDetectUtils {
    companion object {

        /**
         * The loader writes this only after all keys are added, so a reader that sees true also
         * sees the full set.
         */
        @Volatile
        private var initialized = false

        /**
         * Filled once on an IO thread and read afterwards from other threads, with initialized
         * guarding the reads.
         */
        private val validKeys: MutableSet<String> = mutableSetOf()

        // Keys coming from system or library resources, never reported
        private val ignoredKeyFragments = setOf(
            "config_inputEventCompatProcessorOverrideClassName",
            "notificationChannelName",
            "abc_action_bar",
            "popup_window_default_title"
        )

        private var activityRef: WeakReference<FragmentActivity>? = null

        /**
         * A substring match: a key such as abc_action_bar_title contains abc_action_bar, so it is
         * skipped.
         */
        private fun containsIgnoredFragment(key: String): Boolean {
            for (fragment in ignoredKeyFragments) {
                if (key.contains(fragment)) return true
            }
            return false
        }

        fun isKeyValid(key: String): Boolean {
            // Until loading finishes, every key counts as valid, so nothing is reported during
            // startup.
            if (!initialized || containsIgnoredFragment(key)) {
                return true
            }
            return validKeys.contains(key)
        }

        fun initialize(application: Application) {
            if (!isEnabled()) return

            GlobalScope.launch(Dispatchers.IO) {
                // Each line of the asset is one valid key.
                val inputStream = AppContext.getInstance().assets.open("valid_string_keys.txt")
                val reader = BufferedReader(InputStreamReader(inputStream))
                try {
                    reader.readLines().forEach {
                        validKeys.add(it)
                    }
                } catch (e: IOException) {
                    Logger2.e("MultiLanguageDetectUtils", "initData failed, $e")
                } finally {
                    reader.close()
                    // Set even when reading fails, so checks then run against whatever keys were
                    // read.
                    initialized = true
                }
            }

            application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
                // Before the activity's onCreate, so the checking factory is the inflater's one
                // and hands each view on to AppCompat's.
                override fun onActivityPreCreated(activity: Activity, savedInstanceState: Bundle?) {
                    LayoutInflaterCompat.setFactory2(activity.layoutInflater, LocalizedLayoutInflater(activity))
                }

                override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {

                }

                override fun onActivityResumed(activity: Activity) {
                    // Holds a weak link to the last resumed FragmentActivity, so the dialog opens
                    // on the foreground screen without keeping that activity alive. Any other
                    // activity clears the link, so no dialog is shown there.
                    activityRef = if (activity is FragmentActivity) {
                        WeakReference(activity)
                    } else {
                        null
                    }
                }

                override fun onActivityDestroyed(activity: Activity) {
                    // Cleared only when the destroyed activity is the tracked one, since another
                    // activity may have resumed in between.
                    if (activityRef?.get() == activity) {
                        activityRef = null
                    }
                }

                override fun onActivityPaused(activity: Activity) {
                }

                override fun onActivityStarted(activity: Activity) {}

                override fun onActivityStopped(activity: Activity) {}

                override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            })
        }

        fun isEnabled(): Boolean {
            return AppUtils.isDebuggable() && AppPreferences.isMultiLanguageDetect()
        }

        fun showInvalidKeyDialog(key: String) {
            // Does nothing when no FragmentActivity is tracked.
            activityRef?.get()?.let { activity ->
                DialogLauncher.showDialog(activity, InvalidKeyWarningDialog::class.java, null, false) { dialog ->
                    if (dialog != null) {
                        dialog.message = "key为 $key 的string未适配多语言"
                        // A fresh Throwable records the current call stack, which shows where the
                        // invalid string was requested.
                        dialog.stackTrace = Log.getStackTraceString(Throwable())
                    }
                }
            }
        }
    }
}
