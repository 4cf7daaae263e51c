/*
 * Keeps the app's language choice, writes it into Android locale state and fetches downloadable
 * translation files. init must run first: it records the device locale that most checks compare
 * against, and it subscribes to language update events, which lead into setLanguage. The chosen
 * tag is persisted through BaeSettingsPreference. setLanguage, applySelectedLanguage,
 * applySelectedLocale and wrapContext turn that tag into a Locale and write it into the JVM
 * default, the given context's resources and the application resources. Translation archives are
 * requested through ImageLoader2 using a config value and are read back from a cache directory.
 */
package com.netease.lookabroad.appcommon.language

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.LocaleList
import android.util.Log
import com.netease.cloudmusic.common.AppContext

import com.netease.cloudmusic.common.ServiceLocator
import com.netease.cloudmusic.eventcenter.IEventCenter
import com.netease.cloudmusic.image.loader.ImageLoader2
import com.netease.cloudmusic.image.loader.ImageRequest2
import com.netease.cloudmusic.image.loader.WeakContextCallback
import com.netease.cloudmusic.network.cookie.CookieStore
import com.netease.cloudmusic.network.unzip.UnzipInterceptor
import com.netease.cloudmusic.utils.FileUtils2
import com.netease.lookabroad.appcommon.R
import com.netease.lookabroad.appcommon.cache.CacheDirectories
import com.netease.lookabroad.appcommon.config.ConfigCenter
import com.netease.lookabroad.appcommon.network.cookie.CustomCookieStore
import com.netease.lookabroad.appcommon.preference.BaeSettingsPreference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.io.File
import java.util.Locale

object LanguageHelper {

    /**
     * Device locale captured by init; any method that reads it throws
     * UninitializedPropertyAccessException if init has not run.
     */
    private lateinit var defaultLocale: Locale
    /**
     * Persisted language tag chosen for the app; empty means follow defaultLocale.
     */
    private var selectedLanguage: String by BaeSettingsPreference.createDelegate(
        "language",
        ""
    )
    /**
     * Last value passed to setLanguage, kept only in memory and read only for logging.
     */
    private var lastSetLanguage = ""
    /**
     * Persisted copy of the last seen i18n zip config value, which syncLanguageFiles compares
     * against to detect a new archive.
     */
    private var lastLanguageData by BaeSettingsPreference.createDelegate(
        "LAST_LANGUAGE_DATA",
        ""
    )

    /**
     * Passes the text of the language file name to result, or an empty string when no archive is
     * configured, the load fails or the file cannot be read. With no config the callback runs at
     * once; otherwise it runs after the loader finishes.
     */
    fun loadLanguageAsync(name: String, result: (String) -> Unit) {
        val data = ConfigCenter.readCustomConfig("i18n#i18n_zip", "")
        if (data.isEmpty()) {
            result("")
            return
        }
        // mkdir creates only the last directory level, so the cache root must already exist for
        // this to succeed.
        val dir = File(buildLanguageDirectory())
        if (!dir.exists()) {
            dir.mkdir()
        }
        val path = buildLanguageDirectory() + name
        if (path.isEmpty()) {
            result("")
            return
        }
        GlobalScope.launch(Dispatchers.Main) {
            kotlin.runCatching {
                // The config value goes in as the request tag and the rnlanguage root as the cache
                // key; on success the file is read from the unzip directory built from that same
                // root.
                ImageLoader2.getInstance().load(
                    ImageRequest2.create(6).setTag(data).setLoop(true).setCrossFade(true).setCacheKey(getRnLanguageRoot())
                        .setCallback(object : WeakContextCallback(AppContext.getInstance()) {
                            override fun onFailure(t: ImageRequest2?, error: Throwable?) {
                                result("")
                            }

                            override fun onSuccess2(t: ImageRequest2?, result2: Drawable?) {
                                // Read errors are swallowed, so the caller gets an empty string
                                // rather than an exception.
                                val content = runCatching { FileUtils2.readText(path) }.getOrNull()
                                result(content ?: "")
                            }
                        })
                )
            }.onFailure {
                // Failures while building or starting the request also end in an empty result.
                it.printStackTrace()
                result("")
            }
        }
    }

    fun ensureInitialized() {
    }

    /**
     * Returns the input unchanged when nothing is selected, or when the selected locale equals
     * both the device locale and the locale the context already has.
     */
    fun wrapContext(context: Context): Context {
        if (selectedLanguage.isEmpty()) return context
        val target = resolveSelectedLocale()
        val current = getLocaleFromResources(context.resources)
        if (target.isSameLocale(defaultLocale) && target.isSameLocale(current)) return context
        try {
            return applyLocaleToContext(context, target)
        } finally {
            applyLocaleToResources(context, target)
        }
    }

    fun getCurrentLanguage(): String {
        return getLanguageOrDefault()
    }

    /**
     * Only zh-CN and in-ID have their own labels; any other tag, for example a device tag such as
     * fr-FR, shows the English label.
     */
    fun getLanguageDisplayName(): String {
        return when(getCurrentLanguage()) {
            "zh-CN" -> AppContext.getInstance().getString(R.string.minepage_lan_Chinese_Simplification)
            "in-ID" -> AppContext.getInstance().getString(R.string.minepage_lan_Bahasa)
            else -> AppContext.getInstance().getString(R.string.minepage_lan_English)
        }
    }

    /**
     * Must run before any call that touches defaultLocale. The observer it registers means a later
     * updateLanguage broadcast reaches setLanguage through onLanguageUpdated.
     */
    fun init(application: Context) {
        defaultLocale = getLocaleFromResources(application.resources)
        ServiceLocator.getService(IEventCenter::class.java)
            .of(LanguageEvents::class.java)
            .update()
            .observeNoStickyForever {
                onLanguageUpdated(it)
            }
    }

    /**
     * Stores the new config value before loading, so the next call with the same value skips the
     * delete step but still issues the load.
     */
    fun syncLanguageFiles() {
        val data = ConfigCenter.readCustomConfig("i18n#i18n_zip", "")
        if (data.isEmpty()) {
            return
        }
        val lastData = lastLanguageData
        lastLanguageData = data
        GlobalScope.launch(Dispatchers.Main) {
            // When the value changed, the new archive is requested and the old unpacked directory
            // is deleted; the load after this block runs on every call.
            if (lastData != data) {
                ImageLoader2.getInstance().load(
                    ImageRequest2.create(6).setTag(data).setCrossFade(true).setCacheKey(getRnLanguageRoot()).setProgressive(true).setLoop(true)
                )
                FileUtils2.delete(File(buildLanguageDirectory()))
            }
            ImageLoader2.getInstance().load(
                ImageRequest2.create(6).setTag(data).setCrossFade(true).setCacheKey(getRnLanguageRoot()).setFadeIn(true)
            )
        }
    }

    /**
     * When the device locale has no map entry and nothing is chosen yet, a fallback is persisted:
     * the Android form of the device tag, or en-US when that form is empty. The locale is then
     * applied only if it differs from defaultLocale.
     */
    fun applySelectedLanguage(application: Context) {
        val defaultTag = defaultLocale.toLanguageCountryTag()
        val supported = LanguageMap.getMap()[defaultTag]
        if (supported == null && selectedLanguage.isEmpty()) {
            val android = LanguageMap.toAndroid(defaultTag)
            selectedLanguage = android.ifEmpty { "en-US" }
        }
        Log.d("Language", "default = ${defaultLocale.toLanguageCountryTag()}, selected = ${selectedLanguage}")
        if (selectedLanguage.isEmpty()) return
        val target = resolveSelectedLocale()
        if (!target.isSameLocale(defaultLocale)) {
            applyLocaleToContext(application, target)
            applyLocaleToResources(application, target)
        }
    }

    /**
     * Forces the selection to follow the device locale. Example: the map entry for the device tag
     * has android zh-CN while selected is en-US, so selectedLanguage becomes zh-CN. setLanguage
     * then runs, and it may still store en-US when zh-CN is not a map key. Finally
     * applySelectedLanguage reapplies the result.
     */
    fun syncSelectedWithDefault(application: Context) {
        val defaultTag = defaultLocale.toLanguageCountryTag()
        val mapped = LanguageMap.getMap()[defaultTag]
        val preferredAndroid = mapped?.android ?: LanguageMap.toAndroid(defaultTag).ifEmpty { "en-US" }
        if (preferredAndroid != selectedLanguage) {
            selectedLanguage = preferredAndroid
            setLanguage(preferredAndroid)
            applySelectedLanguage(application)
        }
    }

    fun isEnglish(): Boolean {
        return getCurrentLanguage() == "en-US"
    }

    fun isChinese(): Boolean {
        return getCurrentLanguage() == "zh-CN"
    }

    /**
     * onLanguageUpdated
     *
     * update language when receive event changed
     */
    private fun onLanguageUpdated(language: String?) = language?.let {
        // Null events are ignored.
        setLanguage(it)
    }

    /**
     * Only broadcasts; the language changes through the observer that init registered.
     */
    fun updateLanguage(language: String) {
        ServiceLocator.getService(IEventCenter::class.java)
            .of(LanguageEvents::class.java)
            .update()
            .broadcast(language)
    }

    /**
     * Sends a signal on the separate refresh channel; the stored language is not touched.
     */
    fun notifyLanguageRefresh() {
        ServiceLocator.getService(IEventCenter::class.java)
            .of(LanguageEvents::class.java)
            .refresh()
            .broadcast(true)
    }

    private fun getLanguageOrDefault(): String {
        // Returns the stored tag, or the device tag when none is stored.
        return selectedLanguage.ifEmpty { defaultLocale.toLanguageCountryTag() }
    }

    private fun buildLanguageDirectory(): String {
        // Produces the rnlanguage cache root, then the unzip suffix, then a trailing separator, so
        // appending a file name gives a full path.
        return getRnLanguageRoot() + UnzipInterceptor.unzipDirSuffix + File.separator
    }

    private fun resolveSelectedLocale(): Locale {
        return if (selectedLanguage.isEmpty()) {
            defaultLocale
        } else {
            Locale.forLanguageTag(selectedLanguage) ?: defaultLocale
        }
    }

    private fun getRnLanguageRoot(): String {
        return CacheDirectories.getPath2("Cache") + File.separator + "rnlanguage"
    }

    /**
     * Same as the last steps of applySelectedLanguage, but without the fallback step and applied
     * to the given context.
     */
    fun applySelectedLocale(context: Context) {
        if (selectedLanguage.isEmpty()) return
        val target = resolveSelectedLocale()
        if (!target.isSameLocale(defaultLocale)) {
            applyLocaleToContext(context, target)
            applyLocaleToResources(context, target)
        }
    }

    /**
     * setLanguage
     *
     * change the app language
     * @param value 要设置的语言标识
     *
     */
    fun setLanguage(value: String) {
        Log.d("Language", "setLanguage, default = ${defaultLocale.toLanguageCountryTag()}, selected = ${selectedLanguage}, current = ${lastSetLanguage}, target = $value")
        // An empty value clears only lastSetLanguage; the persisted selection stays as it was.
        if (value.isEmpty()) {
            lastSetLanguage = ""
            return
        }
        lastSetLanguage = value
        // Values that are not map keys are stored as en-US. For example, setLanguage("fr-FR") with
        // no such entry persists en-US and sends the server form of en-US.
        val finalLanguage = if (LanguageMap.getMap()[value] == null) "en-US" else value
        selectedLanguage = finalLanguage
        val cookieStore = ServiceLocator.getService(CookieStore::class.java)
        // The old language cookie is removed before the new one is saved; this whole step is
        // skipped when no CookieStore service is registered.
        if (cookieStore != null) {
            val store = CustomCookieStore.getInstance()
            val cookie = store.buildCookie("language", LanguageMap.toServer(finalLanguage))
            store.removeCookie(cookie)
            store.saveCookie(cookie)
        }
        val target = resolveSelectedLocale()
        applyLocaleToContext(AppContext.getInstance(), target)
        applyLocaleToResources(AppContext.getInstance(), target)
    }

    private fun getLocaleFromResources(resources: Resources): Locale {
        // On N and later the first entry of the locale list is used, falling back to the JVM
        // default when the list is empty.
        val systemLocale = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val locales = resources.configuration.locales
            if (locales.isEmpty) {
                Locale.getDefault()
            } else {
                locales[0]
            }
        } else {
            resources.configuration.locale
        }
        return systemLocale
    }

    private fun applyLocaleToContext(context: Context, targetLocale: Locale): Context {
        // Sets the JVM default and changes the resources' shared configuration in place.
        Locale.setDefault(targetLocale)
        val resources = context.resources
        val configuration = resources.configuration
        // On N and later the caller gets a new configuration context; before N the same context is
        // returned with its resources updated.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            configuration.locale = targetLocale
            resources.updateConfiguration(configuration, resources.displayMetrics)
            configuration.setLocale(targetLocale)
            val newContext = context.createConfigurationContext(configuration)
            newContext
        } else {
            configuration.locale = targetLocale
            resources.updateConfiguration(configuration, resources.displayMetrics)
            context
        }
    }

    private fun applyLocaleToResources(context: Context, targetLocale: Locale) {
        // Works on the application resources, so a call through any context changes strings for
        // the whole app.
        val appResources = context.applicationContext.resources
        val metrics = appResources.displayMetrics
        val configuration = appResources.configuration
        configuration.locale = targetLocale
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // On N and later the LocaleList default is replaced too, so it matches the chosen
            // locale.
            val localeList = LocaleList(targetLocale)
            LocaleList.setDefault(localeList)
            configuration.setLocales(localeList)
            context.applicationContext.createConfigurationContext(configuration)
            Locale.setDefault(targetLocale)
        }
        // Runs on every API level, so older devices also get the new locale.
        appResources.updateConfiguration(configuration, metrics)
    }

}
