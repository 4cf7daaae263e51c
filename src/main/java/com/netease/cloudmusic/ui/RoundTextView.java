/*
 * A TextView that clips its canvas with a RoundedClipHelper built from its XML attributes before
 * the normal text drawing.
 */
package com.netease.cloudmusic.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.netease.cloudmusic.ui.clip.RoundedClipHelper;

public class RoundTextView extends AppCompatTextView {

    private RoundedClipHelper decorator;

    public RoundTextView(Context cxt, @Nullable AttributeSet attrs) {
        super(cxt, attrs);
        this.decorator = RoundedClipHelper.fromAttributes(this, cxt, attrs);
    }

    protected void onDraw(Canvas canvas) {
        // When no helper is present, the text draws unclipped.
        if (decorator != null) {
            decorator.clip(canvas);
        }
        super.onDraw(canvas);
    }
}
