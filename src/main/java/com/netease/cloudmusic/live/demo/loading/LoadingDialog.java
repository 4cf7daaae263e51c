/*
 * Shows a dialog whose only content is a semi-transparent image view that plays an animated
 * drawable loaded from a resource URI. The drawable arrives later through a callback, which tints
 * it grey, displays it and stores it in the animation field. show restarts that animation and
 * dismiss stops it, so until a load has succeeded neither method has any animation to act on.
 */
package com.netease.cloudmusic.live.demo.loading;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.afollestad.materialdialogs.DialogBase;
import com.netease.cloudmusic.graphics.ContextBoundCallback;
import com.netease.cloudmusic.live.demo.DrawableIds;
import com.netease.cloudmusic.live.demo.ThemeResIds;
import com.netease.cloudmusic.utils.ImageLoadUtils;

public class LoadingDialog extends DialogBase {
    /**
     * Stays null until the drawable has loaded and turned out to be Animatable.
     */
    private Animatable animation;

    public LoadingDialog(Context context) {
        super(context, ThemeResIds.loadingDialog);
        String uri = "res:///" + DrawableIds.loadingAnimation;
        ImageView imageView = new ImageView(context);
        setContentView(imageView);
        imageView.setAlpha(0.6f);
        ImageLoadUtils.loadDrawable(context, uri, new ContextBoundCallback(getContext()) {
            @Override
            protected void onSuccessImpl(Drawable result) {
                if (result instanceof Animatable) {
                    result.setColorFilter(Color.parseColor("#cccccc"), PorterDuff.Mode.SRC_ATOP);
                    imageView.setImageDrawable(result);
                    animation = (Animatable) result;
                    // Starts as soon as the load completes, whether or not the dialog is showing
                    // at that moment.
                    animation.start();
                } else {
                    onFailure();
                }
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (animation != null) {
            animation.stop();
        }
    }

    @Override
    public void show() {
        super.show();
        if (animation != null && !animation.isRunning()) {
            animation.start();
        }
    }
}
