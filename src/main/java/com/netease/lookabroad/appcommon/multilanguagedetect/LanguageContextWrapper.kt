package com.netease.lookabroad.appcommon.multilanguagedetect

import android.content.Context
import android.content.ContextWrapper

/**
 * The context the shared code holds as the application: it reads the application's resources,
 * which LanguageHelper.applySelectedLanguage reconfigures to the selected language, so strings
 * read through it follow that language rather than only the system locale.
 */
class LanguageContextWrapper(base: Context) : ContextWrapper(base)
