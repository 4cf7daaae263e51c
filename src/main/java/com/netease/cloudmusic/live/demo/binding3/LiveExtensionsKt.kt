/*
 * Kotlin extension helpers used across the live room screens. The room getters find the hosting
 * FragmentActivity and read from the view model that activity holds, so they see the same instance
 * as other screens in that activity. There are also a profile route builder, whole-text span
 * helpers, compound drawable setters, a process name lookup and RectF edge setters. isSelfMessage
 * depends on getCurrentUserId, which in turn depends on findFragmentActivity.
 */
package com.netease.cloudmusic.live.demo.binding3

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.ContextWrapper
import android.graphics.RectF
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.net.Uri
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.netease.cloudmusic.im.addSpan
import com.netease.cloudmusic.live.demo.chat.message.BaseChatMessage
import com.netease.cloudmusic.live.demo.header.vm.RoomSubscribeViewModel
import com.netease.cloudmusic.live.demo.room.detail.RoomDetailViewModel
import com.netease.lookabroad.appcommon.profile.Session2
import com.netease.lookabroad.appcommon.router.KRouter

fun Context.getCurrentUserId(): String {
    // When no FragmentActivity is found, Class.newInstance builds a throwaway view model, which
    // needs a public no-argument constructor. Nothing stores that instance, so each such call
    // reads a fresh object's default values.
    return (findFragmentActivity()?.let { ViewModelProvider(it).get(RoomDetailViewModel::class.java) }
        ?: RoomDetailViewModel::class.java.newInstance())
        .anchorUserId
}

fun Context.getAnchorId(): Long {
    return (findFragmentActivity()?.let { ViewModelProvider(it).get(RoomDetailViewModel::class.java) }
        ?: RoomDetailViewModel::class.java.newInstance())
        .resolvedLiveRoomNo
}

fun Context.getRoomId(): Long {
    return (findFragmentActivity()?.let { ViewModelProvider(it).get(RoomDetailViewModel::class.java) }
        ?: RoomDetailViewModel::class.java.newInstance())
        .roomInfoId()
}

/**
 * This getter reads RoomSubscribeViewModel instead of RoomDetailViewModel.
 */
fun Context.isHeaderFlagSet(): Boolean {
    return (findFragmentActivity()?.let { ViewModelProvider(it).get(RoomSubscribeViewModel::class.java) }
        ?: RoomSubscribeViewModel::class.java.newInstance())
        .isFollowed
}

fun Context.getViewerCount(): Int {
    return (findFragmentActivity()?.let { ViewModelProvider(it).get(RoomDetailViewModel::class.java) }
        ?: RoomDetailViewModel::class.java.newInstance())
        .liveType
}

fun Context.isCurrentUser(): Boolean {
    // == on the two ids compares them with equals, not by reference.
    return (findFragmentActivity()?.let { ViewModelProvider(it).get(RoomDetailViewModel::class.java) }
        ?: RoomDetailViewModel::class.java.newInstance())
        .anchorUserId == Session2.currentUserId()
}

fun Context.openUserInfo(userId: Long, reportComment: String? = null) {
    // A userId of 0 returns without routing.
    if (userId == 0L) return
    KRouter.routeInternal(
        this,
        Uri.parse("mimolive://nml/live/userinfo?userId=$userId")
            .buildUpon()
            .apply {
                // Both an empty comment and the literal text "null" are left out.
                // appendQueryParameter encodes the value, so openUserInfo(42, "a b") yields
                // userId=42&reportComment=a%20b.
                if (!reportComment.isNullOrEmpty() && reportComment != "null") {
                    appendQueryParameter("reportComment", reportComment)
                }
            }
            .build()
    )
}

fun CharSequence.boldText(): CharSequence {
    // An existing SpannableString is changed in place and returned. Any other text is copied into
    // a new SpannableString first.
    val span: SpannableString = when (this) {
        is SpannableString -> this
        else -> SpannableString(this)
    }
    with(span) {
        // The span covers the range 0 to length, so the whole text becomes bold.
        addSpan(StyleSpan(Typeface.BOLD), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    return span
}

fun CharSequence.colorText(color: Int): CharSequence {
    val span: SpannableString = when (this) {
        is SpannableString -> this
        else -> SpannableString(this)
    }
    with(span) {
        addSpan(ForegroundColorSpan(color), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    return span
}

fun TextView.setStartDrawable(drawable: Drawable) {
    // The drawable takes the left slot and is sized to its intrinsic bounds. The other three slots
    // are set to null, so any earlier end drawable is removed.
    setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
}

fun TextView.setEndDrawable(drawable: Drawable) {
    setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
}

fun TextView.clearDrawables() {
    setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
}


// Walks down the chain of wrapped base contexts until a FragmentActivity is found
fun Context.findFragmentActivity(): FragmentActivity? {
    // The search begins at baseContext, because the receiver itself was already checked. It stops
    // once a context is not a ContextWrapper, and that last context is still tested. The function
    // returns null when nothing in the chain is a FragmentActivity.
    return when (this) {
        is FragmentActivity -> this
        is ContextWrapper -> generateSequence(baseContext) { ctx ->
            if (ctx is ContextWrapper) ctx.baseContext else null
        }
            .firstOrNull { it is FragmentActivity } as? FragmentActivity
        else -> null
    }
}


fun Application.getCurrentProcessName(): String? {
    val pid = android.os.Process.myPid()
    val mActivityManager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    // runningAppProcesses may be null, and the list may hold no entry for this pid. In either case
    // the function returns null.
    return mActivityManager.runningAppProcesses
        ?.firstOrNull { it.pid == pid }
        ?.processName
}

fun RectF.withVertical(vertical: Float) = apply {
    // Top and bottom get the same value, and apply returns the same RectF, so chained calls change
    // one object. For example, withVertical(2f) gives top = 2f and bottom = 2f.
    top = vertical
    bottom = vertical
}

fun RectF.withHorizontal(horizontal: Float) = apply {
    left = horizontal
    right = horizontal
}

/**
 * When user is null, the left side is null and the comparison is false.
 */
fun BaseChatMessage.isSelfMessage(context: Context) = user?.userId == context.getCurrentUserId()
