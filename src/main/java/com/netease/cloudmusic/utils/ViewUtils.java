/*
 * Data binding adapters that build a view's background drawable from ShapeBase shapes and a corner
 * setting declared as XML attributes. Because requireAll is false, any attribute left out reaches
 * the method as null, or as 0 for the float radius.
 */
package com.netease.cloudmusic.utils;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

import androidx.databinding.BindingAdapter;

import com.netease.cloudmusic.shape.Corner;
import com.netease.cloudmusic.shape.ShapeBase;
import com.netease.cloudmusic.shape.ShapesKt;
import com.netease.cloudmusic.shape.StateListDrawableBuilder;

/**
 * 修改控件背景
 */
public class ViewUtils {

    /**
     * A null shape clears the background. A radius of 0 or less, including an omitted one, builds
     * the shape without withCorner. A positive radius applies one uniform corner to every side.
     */
    @BindingAdapter(value = {"commonBackground", "commonRadius"}, requireAll = false)
    public static void setCommonBackground(View view, ShapeBase shape, float commonRadius) {
        if (shape == null) {
            view.setBackground(null);
        } else if (commonRadius <= 0) {
            view.setBackground(shape.build());
        } else {
            Corner cornerUniform = Corner.uniform(commonRadius);
            Drawable drawable = ShapesKt.withCorner(shape, cornerUniform).build();
            view.setBackground(drawable);
        }
    }

    /**
     * Hands all five state shapes and the corner to a StateListDrawableBuilder and sets its result
     * as the background, even when every attribute is omitted.
     */
    @BindingAdapter(value = {"normalBackground", "pressedBackground", "disableBackground", "overlayBackground"
            , "selectedBackground", "commonCorner"}, requireAll = false)
    public static void setStateBackground(View view, ShapeBase normalShape, ShapeBase pressedShape
            , ShapeBase disableShape, ShapeBase overlayShape, ShapeBase selectedShape
            , Corner commonCorner) {

        StateListDrawableBuilder builder = new StateListDrawableBuilder();
        builder.setNormal(normalShape);
        builder.setPressed(pressedShape);
        builder.setDisabled(disableShape);
        builder.setOverlay(overlayShape);
        builder.setSelected(selectedShape);
        builder.setTint(commonCorner);
        Drawable drawable = builder.build();
        view.setBackground(drawable);
    }

    @BindingAdapter(value = {"commonBackground", "commonCorner"}, requireAll = false)
    public static void setCommonCornerBackground(View view, ShapeBase shape, Corner commonCorner) {
        if (shape == null) {
            view.setBackground(null);
        } else if (commonCorner == null) {
            view.setBackground(shape.build());
        } else {
            view.setBackground(ShapesKt.withCorner(shape, commonCorner)
                    .build());
        }
    }
}
