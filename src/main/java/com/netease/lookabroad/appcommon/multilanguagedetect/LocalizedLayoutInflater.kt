/*
 * A layout inflater factory that lets AppCompat create each view. For a TextView or EditText it
 * then checks the string resource behind android:text or android:hint and shows the invalid-key
 * dialog when the key is unknown. It only reports: views and attribute values are left unchanged.
 */
package com.netease.lookabroad.appcommon.multilanguagedetect

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import com.netease.cloudmusic.common.AppContext

class LocalizedLayoutInflater(val activity: Activity) : LayoutInflater.Factory2 {
    /**
     * Used only for activities that are not AppCompatActivity; it is created without locking, so
     * first access must come from one thread.
     */
    private val delegate: AppCompatDelegate by lazy(LazyThreadSafetyMode.NONE) {
        AppCompatDelegate.create(activity, null)
    }

    private fun createDelegateView(parent: View?, name: String, context: Context, attrs: AttributeSet): View? {
        // An AppCompatActivity's own delegate keeps that activity's theme and AppCompat widget
        // substitution.
        return if (activity is AppCompatActivity) {
            activity.delegate.createView(parent, name, context, attrs)
        } else {
            delegate.createView(parent, name, context, attrs)
        }
    }

    private fun applyHintTranslation(name: String, context: Context, attrs: AttributeSet, view: View?): View? {
        // For a null view the inflater falls back to its own creation, and no check runs.
        if (view == null) {
            return null
        }
        translateTextAndHint(view, attrs)
        return view
    }

    private fun translateAttribute(attrs: AttributeSet, isAndroid: Boolean, name: String) {
        val value = attrs.getAttributeValue(
            if (isAndroid) "http://schemas.android.com/apk/res/android" else "http://schemas.android.com/apk/res-auto",
            name
        )
        if (value != null) {
            // Only resource references are checked. Compiled layouts give them as @ plus the
            // decimal id, so @123 yields id 123 and its entry name. Literal text or a missing
            // attribute is skipped.
            if (value.startsWith("@") && value.substring(1).toIntOrNull() != null) {
                val key = AppContext.getInstance().resources.getResourceEntryName(Integer.parseInt(value.substring(1)))
                if (MultiLanguageDetectUtils.isKeyValid(key)) {
                    return
                } else {
                    MultiLanguageDetectUtils.showInvalidKeyDialog(key)
                }
            }
        }
    }

    private fun translateTextAndHint(view: View, attrs: AttributeSet) {
        if (view is TextView) {
            translateAttribute(attrs, true, "text")
        }
        // EditText extends TextView, so an EditText has both its text and its hint checked.
        if (view is EditText) {
            translateAttribute(attrs, true, "hint")
        }
    }

    override fun onCreateView(parent: View?, name: String, context: Context, attrs: AttributeSet): View? {
        val view = createDelegateView(parent, name, context, attrs)
        return applyHintTranslation(name, context, attrs, view)
    }

    /**
     * Returning null leaves creation to the inflater for calls that come without a parent.
     */
    override fun onCreateView(
            name: String,
            context: Context,
            attrs: AttributeSet
    ): View? {
        return null
    }
}
