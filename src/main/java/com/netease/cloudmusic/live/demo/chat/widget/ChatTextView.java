/*
 * Text view for chat lines whose clickable spans respond to taps, while taps on the empty tail of
 * a line fall through to plain touch handling. ChatLinkMovementMethod maps a touch to a character
 * offset and fires the span's click on release. It also marks the hosting ChatTextView through
 * handledTouch, which onTouchEvent resets on every event and ORs into its result.
 */
package com.netease.cloudmusic.live.demo.chat.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.method.Touch;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;

public class ChatTextView extends AppCompatTextView {

    public ChatTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Drawables accepted by verifyDrawable; cleared references are dropped on lookup
    private List<WeakReference<Drawable>> drawableRefs;
    boolean handledTouch = false;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Reset per event so that a link hit from an earlier gesture does not make later touches
        // report handled.
        handledTouch = false;
        boolean touchRet = false;
        // Below API 19 the movement method is also called directly before super; its result,
        // super's, or a link hit recorded in handledTouch marks the event consumed.
        if (Build.VERSION.SDK_INT < 19) {
            MovementMethod movementMethod = this.getMovementMethod();
            CharSequence text = this.getText();
            if (text instanceof Spannable) {
                touchRet = movementMethod.onTouchEvent(this, (Spannable) text, event);
            }
        }
        return touchRet || super.onTouchEvent(event) || handledTouch;
    }

    @Override
    protected boolean verifyDrawable(@NonNull Drawable who) {
        // Returns true when who is one of the still-live tracked drawables, otherwise defers to
        // the superclass check.
        if (drawableRefs != null) {
            Iterator<WeakReference<Drawable>> iterator = drawableRefs.iterator();
            WeakReference<Drawable> ref;
            while (iterator.hasNext()) {
                ref = iterator.next();
                if (ref.get() == null) {
                    iterator.remove();
                }
                if (ref.get() != null && ref.get() == who)
                    return true;
            }
        }
        return super.verifyDrawable(who);
    }

    public static class ChatLinkMovementMethod extends LinkMovementMethod {

        static ChatLinkMovementMethod instance;

        /**
         * Lazily creates one shared instance; synchronized so that concurrent first calls cannot
         * create two.
         */
        public synchronized static ChatLinkMovementMethod getInstance() {
            if (instance == null) {
                instance = new ChatLinkMovementMethod();
            }
            return instance;
        }

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            int action = event.getAction();

            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
                int x = (int) event.getX();
                int y = (int) event.getY();

                // Converts view coordinates to layout coordinates by removing padding and adding
                // scroll, so a tap at x 120 with 16 total left padding and no scroll lands at
                // layout x 104.
                x -= widget.getTotalPaddingLeft();
                y -= widget.getTotalPaddingTop();

                x += widget.getScrollX();
                y += widget.getScrollY();

                Layout layout = widget.getLayout();
                int line = layout.getLineForVertical(y);
                float lineEndX = layout.getLineRight(line);
                // A tap at or past the line's right edge, such as x 104 on a line ending at 100,
                // hits no text, so it goes to plain touch handling rather than to the nearest
                // character's span.
                if (lineEndX <= x) {
                    Touch.onTouchEvent(widget, buffer, event);
                    return false;
                }

                int off;
                try {
                    off = layout.getOffsetForHorizontal(line, x);
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                    Touch.onTouchEvent(widget, buffer, event);
                    return false;
                }
                ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);

                if (link.length != 0) {
                    if (action == MotionEvent.ACTION_UP) {
                        link[0].onClick(widget);
                        // Drops the view's pending high-level input events, such as a queued click
                        // or long press, once the span has handled the tap.
                        if (Build.VERSION.SDK_INT >= 19) {
                            widget.onCancelPendingInputEvents();
                        }
                    }
                    if (widget instanceof ChatTextView) {
                        ((ChatTextView) widget).handledTouch = true;
                    }
                    // Down is also reported as handled, so the view keeps receiving the gesture
                    // through to ACTION_UP.
                    return true;
                } else {
                    Touch.onTouchEvent(widget, buffer, event);
                    return false;
                }
            }
            // Moves, cancels and other actions go straight to plain touch handling, which scrolls
            // the text.
            return Touch.onTouchEvent(widget, buffer, event);
        }
    }

}
