/*
 * Runs the live-room comment input panel: it opens and closes with the soft keyboard, caps the
 * text at 400 weighted units (full-width characters count two), tracks @-mention ranges as
 * Attachment objects while the text is edited, and sends the text with those mentions through
 * ChatViewModel. Profiles arrive from profileLive and are checked against the room left. A mention
 * that fits is passed as AtMention meta, so bindMeta can splice it into titleLive at the saved
 * caret. The attachments list, textLength and saved selection are shared by the text watcher, the
 * key listener, the visibility handler and the send path.
 */
package com.netease.cloudmusic.live.demo.comment

import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.ViewTreeObserver.OnGlobalLayoutListener
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.databinding.ObservableInt
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.netease.cloudmusic.bottom.BottomDialogs
import com.netease.cloudmusic.tracker.click.ClickTracker
import com.netease.cloudmusic.live.demo.IdRes2
import com.netease.cloudmusic.live.demo.LayoutIds
import com.netease.cloudmusic.live.demo.ResIds
import com.netease.cloudmusic.live.demo.chat.attachment.Attachment
import com.netease.cloudmusic.live.demo.chatvm.ChatViewModel
import com.netease.cloudmusic.live.demo.databinding.InputPanelBinding
import com.netease.cloudmusic.live.demo.room.detail.RoomDetailViewModel
import com.netease.cloudmusic.structure.plugin.BindingPlugin
import com.netease.cloudmusic.structure.plugin.ViewAttacher
import com.netease.cloudmusic.structure.plugin.attachSelf
import com.netease.cloudmusic.utils.NeteaseMusicUtils
import com.netease.cloudmusic.utils.SoftInputUtils
import com.netease.cloudmusic.utils.ToastUtils
import com.netease.cloudmusic.utils.attachKeyboardObserver
import com.netease.cloudmusic.utils.dipToPixels
import com.netease.cloudmusic.utils.setMarginBottom
import com.netease.cloudmusic.utils.clipboard.KeyboardWatcher
import com.netease.lookabroad.appcommon.profile.Profile
import java.util.regex.Pattern

class CommentInputPanel(
    private val host: Fragment, locator: ViewAttacher
) : BindingPlugin<InputPanelBinding, AtMention>(
    locator, host.viewLifecycleOwner, duration = 30000
) {
    private val decorView = host.requireActivity().window.decorView
    /**
     * View whose bottom margin updateMirrorPadding sets.
     */
    private val keyboardMirrorView = locator.parent.findViewById<View>(IdRes2.keyboardMirror)
    private val context = host.requireContext()
    private val roomViewModel = ViewModelProvider(host.requireActivity())[RoomDetailViewModel::class.java]
    private val chatViewModel = ViewModelProvider(host.requireActivity())[ChatViewModel::class.java]

    /**
     * Mention ranges in the current text, with endIndex inclusive as set in bindMeta; the watcher
     * and the DEL handler shift or drop entries as the text changes.
     */
    private val attachments = mutableListOf<Attachment>()

    /**
     * Units left before the 400 cap, bound to the layout through setCount; trimToLimit never sets
     * it below 0.
     */
    private val remainingLength = ObservableInt(400)

    /**
     * Weighted length from the last trimToLimit, capped at 400; mentionProfile uses it to refuse
     * mentions that would not fit.
     */
    private var textLength = 0
    /**
     * Selection saved when the panel hides and restored when it shows; bindMeta uses selectionEnd
     * as the insert point.
     */
    private var selectionStart = 0
    private var selectionEnd = 0

    private var globalLayoutListener: OnGlobalLayoutListener? = null

    private var keyboardVisible = false

    private fun updateMirrorPadding() {
        // While the keyboard is up, the margin is the panel's bottom padding plus the input's
        // measured height minus 30dp; when it is down the margin is 0. Runs on each global layout
        // of the input and on each keyboard change.
        keyboardMirrorView.setMarginBottom(if (keyboardVisible) (currentBinding()?.root?.paddingBottom ?: 0) + (currentBinding()?.input?.measuredHeight ?: 0) - 30.dipToPixels() else 0)
    }

    ////////////////////////////TEXT WATCH/////////////////////

    private fun trimToLimit(editable: Editable) {
        // Sums weights char by char; e.g. 200 full-width chars make 400, and one more ASCII char
        // at index 200 gives 401, so the cut index becomes 200.
        var curLength = 0
        // index of the first char that goes over the limit, 0 if the text fits
        var length = 0
        val delta = editable.length - 1
        if (delta >= 0) {
            for (i in 0..delta) {
                curLength += if (NeteaseMusicUtils.isFullWidthChar(editable[i])) 2 else 1
                if (curLength > 400) {
                    length = i
                    break
                }
            }
        }
        // textLength is capped at 400 even when the scan overshot, while remainingLength below is
        // floored at 0.
        textLength = if (curLength > 400) 400 else curLength
        if (length > 0) {
            // Mentions straddling the cut point are dropped so no half mention stays in the list.
            val attachIter = attachments.iterator()
            while (attachIter.hasNext()) {
                val att = attachIter.next()
                if (att.startIndex < length && att.endIndex > length) {
                    attachIter.remove()
                }
            }
            // Deleting the tail fires the watcher again; the text then fits, so this branch is
            // skipped on that pass.
            editable.delete(length, editable.length)
            currentBinding()?.input?.setSelection(editable.length)
        }
        remainingLength.set((400 - curLength).takeUnless { it < 0 } ?: 0)
    }

    /**
     * Returns true when the pattern matches anywhere in s, not only when all of s matches; the
     * pattern is compiled again on every call.
     */
    private fun containsEmojiChars(s: String): Boolean {
        val pattern = Pattern.compile(
            "[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\ud83e\udc00-\ud83e\udfff]" +
                "|[\u2100-\u32ff]|[\u0030-\u007f][\u20d0-\u20ff]|[\u0080-\u00ff]"
        )

        val matcher = pattern.matcher(s)
        return matcher.find()
    }

    /**
     * Routes the send and hide buttons, wrapped in ClickTracker start and end calls.
     */
    private val clickListener = View.OnClickListener {
        ClickTracker.onClickStart(it)
        when (it.id) {
            IdRes2.send -> sendComment()
            IdRes2.hide -> attachSelf(false)
        }
        ClickTracker.onClickEnd(it)
    }

    /**
     * Lets the keyboard's send action submit; other actions return false so the default handling
     * runs.
     */
    private val editorActionListener = TextView.OnEditorActionListener { _, actionId, _ ->
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            sendComment()
            true
        } else {
            false
        }
    }

    private val textWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {
            trimToLimit(s)
        }

        // Shifts mention ranges for an edit that replaces count chars at start with after chars,
        // using delta = after - count. An edit at or before a mention moves both ends, one inside
        // it moves only the end, and one covering it removes it; e.g. mention 5..9 with 3 chars
        // inserted at 2 becomes 8..12. Ranges left negative or empty are removed.
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            val delta = after - count
            val attWalker = attachments.iterator()
            while (attWalker.hasNext()) {
                val attachment = attWalker.next()
                val startIndex = attachment.startIndex
                val endIndex = attachment.endIndex
                // Mentions ending at or before start are left untouched.
                if (endIndex > start) {
                    if (start <= startIndex) {
                        if (start + count > endIndex) {
                            attWalker.remove()
                            continue
                        }
                        attachment.startIndex = Math.max(0, startIndex + delta)
                        attachment.endIndex = endIndex + delta
                    } else {
                        attachment.endIndex = endIndex + delta
                    }
                    if (attachment.endIndex < 0 || attachment.endIndex <= attachment.startIndex) {
                        attWalker.remove()
                    }
                }
            }
        }

        // Computes the weighted length of all of s into index. When the edit added characters and
        // that length is over 400, it checks the slice from start + before to start + count
        // against the emoji pattern and removes that slice from s on a match. All other trimming
        // is left to afterTextChanged.
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            // drop newly typed emoji once the text is over the limit
            var index = 0
            val length = s.length - 1
            if (length >= 0) {
                var nextIndex = 0
                do {
                    index++
                    nextIndex += if (NeteaseMusicUtils.isFullWidthChar(s[index - 1])) 2 else 1
                } while (index <= length)
                index = nextIndex
            }
            if (count - before >= 1) {
                val dropping = s.subSequence(start + before, count + start)
                if (index > 400) {
                    if (containsEmojiChars(dropping.toString())) {
                        (s as SpannableStringBuilder).delete(start + before, start + count)
                        return
                    }
                    return
                }
            }
        }
    }

    /**
     * Keeps the mirror margin in step with the input's size; it is added in onBound and removed in
     * releaseBinding.
     */
    private val layoutListener = OnGlobalLayoutListener {
        updateMirrorPadding()
    }

    init {
        ignoreResume = true
        // Attaches the panel when the keyboard opens and detaches it when it closes, but only
        // while the activity window has focus; the returned listener is kept so the teardown
        // lambda can unregister it from the decor view.
        host.attachKeyboardObserver({
            globalLayoutListener = KeyboardWatcher.register(host.activity) { isOpen, _ ->
                if (host.activity?.hasWindowFocus() == true) {
                    attachSelf(isOpen)
                    keyboardVisible = isOpen
                    updateMirrorPadding()
                }
            }
        }) {
            KeyboardWatcher.unregister(decorView, globalLayoutListener)
        }
        // A notice event opens the panel; a profile event starts a mention.
        chatViewModel.noticeLive.observeWithNoStick(host.viewLifecycleOwner) { attachSelf(true) }
        chatViewModel.profileLive.observeWithNoStick(host.viewLifecycleOwner) { mentionProfile(it) }
    }

    ////////////////////////////COMMENT////////////////////////
    private fun canComment() = !roomViewModel.blocked
    private fun isAtDisabled() = false

    /**
     * Builds a type 1 Attachment for the profile, with the display form as atString and the send
     * form as resourceName. If the at-string's measured length plus textLength exceeds 400,
     * nothing happens; e.g. textLength 396 and a measure of 5 gives 401, so the mention is
     * dropped. Otherwise open bottom dialogs are dismissed and the AtMention is shown as panel
     * meta after 300 ms.
     */
    private fun mentionProfile(profile: Profile) {
        val nickName = profile.nickname
        val attachment = Attachment()
        attachment.type = 1
        attachment.resource = profile
        attachment.resourceId = profile.userId.toLong()
        val atString = Attachment.generateAtString(nickName)
        attachment.resourceName = Attachment.generateAtSendString(nickName)
        if (Attachment.measureStringLength(atString) + textLength > 400) {
            return
        }
        BottomDialogs.dismissAll()
        showDelayed(AtMention(attachment, atString), 300L)
    }

    /**
     * On show, it focuses the input, raises the panel, opens the keyboard and restores the saved
     * selection clamped to the text; e.g. a saved 10..12 with an 8-char text becomes 8..8. On
     * hide, it closes the keyboard and saves the selection for the next show. The root visibility
     * is set before the base class runs.
     */
    override fun applyVisibility(shown: Boolean, meta: AtMention?) {

        if (shown) {
            currentBinding()?.input?.requestFocus()
            currentBinding()?.root?.bringToFront()
            SoftInputUtils.showSoftInput(context, currentBinding()?.input)
            with(currentBinding()?.input?.editableText) {
                this?.let {
                    val end = Math.min(it.length, this@CommentInputPanel.selectionEnd)
                    val start = Math.min(this@CommentInputPanel.selectionStart, end)
                    if (start >= 0) {
                        currentBinding()?.input?.setSelection(start, end)
                    }
                }
            }
        } else {
            SoftInputUtils.hideSoftInput(context, currentBinding()?.input)
            selectionStart = currentBinding()?.input?.selectionStart ?: 0
            selectionEnd = currentBinding()?.input?.selectionEnd ?: 0
        }
        currentBinding()?.root?.visibility = if (shown) View.VISIBLE else View.GONE
        super.applyVisibility(shown, meta)
    }

    /**
     * Inserts the at-string into titleLive at the saved selectionEnd, clamped to the text length,
     * and records the range with an inclusive end; e.g. text length 8, selectionEnd 2 and atLen 5
     * give the range 2..6. Without a binding it returns early and the meta is ignored.
     */
    override fun bindMeta(meta: AtMention, force: Boolean) {
        val editText = currentBinding()?.input ?: return
        val attachment = meta.attachment
        val atString = meta.atString

        val atLen = atString.length

        val input = chatViewModel.titleLive.value ?: ""
        val insertAt = Math.min(input.length, this@CommentInputPanel.selectionEnd)
        val textBefore = input.substring(0, insertAt)
        chatViewModel.titleLive.value = textBefore + atString + input.subSequence(insertAt, input.length)

        attachment.startIndex = insertAt
        attachment.endIndex = insertAt + atLen - 1
        attachments.add(attachment)

        // A collapsed caret moves forward by atLen so it lands after the mention; a selected range
        // keeps its old bounds.
        if (this@CommentInputPanel.selectionStart == this@CommentInputPanel.selectionEnd) {
            this@CommentInputPanel.selectionStart += atLen
            this@CommentInputPanel.selectionEnd += atLen
        }
    }

    override fun inflateLayout() = LayoutIds.commentInputPanel

    /**
     * Removes newlines, then trims whitespace and control characters (code <= space) unless a
     * mention ends at the last index, which keeps a trailing mention intact. Nothing is sent when
     * the text and the mention list are both empty.
     */
    private fun sendComment() {
        var text = (chatViewModel.titleLive.value ?: "").replace("\\n".toRegex(), "")

        if (canComment() && !isAtDisabled()) {
            // Skip trimming when a mention ends the text
            if (attachments.size > 0) {
                var endsWithMention = false
                for (att in attachments) {
                    if (att.endIndex == text.length - 1) {
                        endsWithMention = true
                    }
                }
                if (!endsWithMention) {
                    text = text.trim { it <= ' ' }
                }
            } else text = text.trim { it <= ' ' }

            if (text.isEmpty() && attachments.isEmpty()) {
                return
            }

            // Copies the mentions before clearing, so the send gets the list as it was and the
            // panel starts empty.
            val atts = attachments.toList()
            attachments.clear()

            chatViewModel.sendText(text, atts)
            // After sending, the view model's countdown starts with 3, the input is cleared and
            // the panel is hidden.
            chatViewModel.startCountdown(3)
            chatViewModel.titleLive.value = ""
            attachSelf(false)
        } else if (roomViewModel.blocked) {
            ToastUtils.show(ResIds.commentBlocked)
        }
    }

    /**
     * Wires the binding to this panel's listeners, counter and view models; a null binding is
     * ignored.
     */
    override fun onBound(binding: InputPanelBinding?) {

        binding ?: return
        binding.run {
            lifecycleOwner = viewOwner()
            setClickListener(this@CommentInputPanel.clickListener)
            setViewModel(chatViewModel)
            setCount(remainingLength)
            setDetailInfo(RoomDetailViewModel.fromFragment(host))
            input.run {
                addTextChangedListener(this@CommentInputPanel.textWatcher)
                // DEL on a collapsed caret just after a mention (endIndex == caret - 1) deletes
                // the whole mention from its start to the caret in one press and consumes the key;
                // otherwise it returns false so the normal delete runs.
                setOnKeyListener { _, keyCode, event ->
                    if (keyCode == KeyEvent.KEYCODE_DEL && event.action == KeyEvent.ACTION_DOWN) {
                        val start = this.selectionStart
                        val end = this.selectionEnd

                        if (start == end) {
                            val attWalker = attachments.iterator()
                            while (attWalker.hasNext()) {
                                val attr = attWalker.next()
                                if (attr.endIndex == end - 1) {
                                    val editable = this.editableText
                                    val mentionStart = attr.startIndex
                                    // The attachment is removed before the delete, so
                                    // beforeTextChanged no longer sees it.
                                    attWalker.remove()
                                    editable.delete(mentionStart, end)
                                    this.setSelection(mentionStart)
                                    return@setOnKeyListener true
                                }
                            }
                        }
                    }
                    false
                }
                setOnEditorActionListener(editorActionListener)
            }

            input.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
        }
    }

    /**
     * Detaches the global layout listener added in onBound.
     */
    override fun releaseBinding(binding: InputPanelBinding) {
        super.releaseBinding(binding)
        binding.run {
            input.viewTreeObserver.removeOnGlobalLayoutListener(this@CommentInputPanel.layoutListener)
        }
    }
}
