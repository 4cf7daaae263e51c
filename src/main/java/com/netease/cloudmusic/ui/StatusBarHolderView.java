/*
 * A view that measures to the status bar height and paints behind the bar. When the bar is not
 * translucent, color backgrounds pass through ColorUtils.adjust, and a non-color background gets a
 * faint black overlay. Translucency starts from DeviceUtils2.isMarshmallowOrAbove() and can be
 * changed with setStatusBarTranslucent.
 */
package com.netease.cloudmusic.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.netease.cloudmusic.utils.ColorUtils;
import com.netease.cloudmusic.utils.DeviceUtils2;
import com.netease.cloudmusic.utils.ViewHelper;

public class StatusBarHolderView extends View {
    private boolean statusBarTranslucent;
    private boolean colorBackground;
    /**
     * False while the View constructor runs, which can call setBackgroundDrawable before
     * statusBarTranslucent has been assigned.
     */
    private boolean constructed;

    public StatusBarHolderView(Context cxt) {
        this(cxt, null);
    }

    public StatusBarHolderView(Context cxt, AttributeSet attrs) {
        super(cxt, attrs);
        statusBarTranslucent = DeviceUtils2.isMarshmallowOrAbove();
        constructed = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The overlay is drawn over the background only when there is no color background and the
        // bar is not translucent; 33 is the alpha on a 0 to 255 scale.
        if(!colorBackground && !statusBarTranslucent)
            canvas.drawARGB(33, 0, 0, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height always becomes the status bar height, whatever the mode from the parent.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
            ViewHelper.getStatusBarHeight(this),
            MeasureSpec.EXACTLY
        ));
    }

    @Override
    public void setBackgroundColor(int color) {
        setBackgroundDrawable(new ColorDrawable(color));

    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        colorBackground = background instanceof ColorDrawable;
        // Before construction finishes, the field is not yet set, so the check is made directly.
        boolean translucent = constructed ? statusBarTranslucent : DeviceUtils2.isMarshmallowOrAbove();
        // Only color backgrounds on a non-translucent bar are adjusted; all others are set
        // unchanged.
        if(colorBackground && !translucent) {
            int color = ((ColorDrawable) background).getColor();
            background = new ColorDrawable(ColorUtils.adjust(color));
        }
        super.setBackgroundDrawable(background);
    }

    @Override
    public void setBackgroundResource(int resid) {
        setBackgroundDrawable(getContext().getResources().getDrawable(resid));
    }

    public void setStatusBarTranslucent(boolean statusBarTranslucent) {
        // Affects only later background and draw calls; the current background is not reapplied.
        this.statusBarTranslucent = statusBarTranslucent;
    }
}
