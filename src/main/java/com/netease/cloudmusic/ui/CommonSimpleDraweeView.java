/*
 * A Fresco SimpleDraweeView that clips its canvas with a RoundedClipHelper built from the XML
 * attributes before drawing. Drawing failures are rethrown with the view and its context in the
 * message.
 */
package com.netease.cloudmusic.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.facebook.drawee.view.SimpleDraweeView;
import com.netease.cloudmusic.ui.clip.RoundedClipHelper;

public class CommonSimpleDraweeView extends SimpleDraweeView {

    private RoundedClipHelper decorator;

    public CommonSimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        decorator = RoundedClipHelper.fromAttributes(this, context, attrs);
    }

    /**
     * This constructor builds no clip helper, so views made through it draw unclipped.
     */
    public CommonSimpleDraweeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    protected void drawContent(Canvas canvas) {
        try {
            if (decorator != null) {
                decorator.clip(canvas);
            }
            // Calls the base onDraw directly, so a subclass that overrides onDraw can still reach
            // the clipped base drawing through drawContent.
            super.onDraw(canvas);
        } catch (RuntimeException e) {
            throw new RuntimeException(this + "," + getContext(), e);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawContent(canvas);
    }
}
