/*
 * A button whose style codes 1, 2 and 3 give a left-to-right gradient background with a text color
 * taken from resources, with no outline or cover. Any other code is passed to the base class.
 */
package com.netease.cloudmusic.ui.button;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;

import com.netease.lookabroad.appcommon.ColorRes2;
import com.netease.lookabroad.appcommon.ui.BindingAdapters;

public  class CommonButton extends CustomLoadingButton {
    public CommonButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On API 26 and above, the font style flag is set through the shared binding adapter.
            BindingAdapters.setNeedFontStyle(this,true);
        }
        setGravity(Gravity.CENTER);
    }

    @Override
    protected ButtonStyle createStyle(int random, int index) {
        ButtonStyle style = new ButtonStyle();
        switch (random) {
            default:
                // The style made above is dropped, and the base class builds the result.
                style = super.createStyle(random, index);
                break;
            case 1:
                int colorTextEnable = getResources().getColor(ColorRes2.textEnable);
                textColor = colorTextEnable;
                style.hasOutline = false;
                style.hasCover = false;
                style.strokeColor = colorTextEnable;
                style.backgroundDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{getResources().getColor(ColorRes2.gradientStart), getResources().getColor(ColorRes2.gradientEnd)});
                style.drawableColor = textColor;
                style.textColor = textColor;
                break;
            case 2:
                int colorText = getResources().getColor(ColorRes2.text);
                textColor = colorText;
                style.hasOutline = false;
                style.hasCover = false;
                style.strokeColor = colorText;
                style.backgroundDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{getResources().getColor(ColorRes2.gradientStart), getResources().getColor(ColorRes2.gradientEnd)});
                style.drawableColor = textColor;
                style.textColor = textColor;
                break;
            case 3:
                int colorTextPress = getResources().getColor(ColorRes2.textPress);
                textColor = colorTextPress;
                style.hasOutline = false;
                style.hasCover = false;
                style.strokeColor = colorTextPress;
                style.backgroundDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{getResources().getColor(ColorRes2.gradientStartPress), getResources().getColor(ColorRes2.gradientEndPress)});
                style.drawableColor = textColor;
                style.textColor = textColor;
                break;
        }
        return style;
    }
}
