/*
 * Binds a Gorilla config to one SharedPreferences key through PreferenceProperty, with a fallback
 * value.
 */
package com.netease.cloudmusic.encrypt.gorilla

import android.content.SharedPreferences
import com.netease.cloudmusic.utils.prefs.PreferenceProperty

class GorillaPrefStore(sp: SharedPreferences, name: String, defaultGorilla: Gorilla) : PreferenceProperty<Gorilla>(sp, name, defaultGorilla)
