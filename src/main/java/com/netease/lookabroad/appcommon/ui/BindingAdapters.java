/*
 * Static adapters that data binding calls when a layout sets the matching custom or android
 * attribute, turning the bound value into a call on the view. They cover compound drawables,
 * fonts, pressed-state drawables, text and layout tweaks, image loading through the IImage service
 * from ServiceLocator2, avatars and bordered backgrounds. Each adapter works only on the view it
 * is given and keeps no state.
 */
package com.netease.lookabroad.appcommon.ui;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.content.res.ResourcesCompat;
import androidx.databinding.BindingAdapter;

import com.facebook.drawee.view.DraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.netease.cloudmusic.common.ServiceLocator2;
import com.netease.cloudmusic.core.iimage.IImage;
import com.netease.cloudmusic.ui.button.CustomLoadingButton;
import com.netease.cloudmusic.ui.drawable.BorderDrawableFactory;
import com.netease.cloudmusic.utils.StateDrawableUtils;
import com.netease.lookabroad.appcommon.StringRes2;
import com.netease.lookabroad.appcommon.ViewIds;
import com.netease.lookabroad.appcommon.language.LanguageHelper;
import com.netease.lookabroad.appcommon.ui.avatar.AvatarImage;

import app.image.listener.ImageLoadListener;

public class BindingAdapters {

    @BindingAdapter("android:drawableStart")
    public static void setDrawableStart(TextView textView, Drawable drawable){
        // Keeps the current top, right and bottom drawables (indexes 1 to 3) and puts the new one
        // in the left slot, sized to its intrinsic bounds.
        Drawable[] drawables = textView.getCompoundDrawables();
        textView.setCompoundDrawablesWithIntrinsicBounds(drawable, drawables[1], drawables[2], drawables[3]);
    }

    @BindingAdapter("needFontStyle")
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static void setNeedFontStyle(TextView textView, boolean needFont) {
        if (needFont) {
            Typeface typeface = ResourcesCompat.getFont(textView.getContext(), ViewIds.appFont);
            // Passing the current style keeps bold or italic after switching to the app font.
            textView.setTypeface(typeface, textView.getTypeface().getStyle());
        }
    }

    @BindingAdapter("needFontStyleEn")
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static void setNeedFontStyleEn(TextView textView, boolean needFont) {
        // Same as needFontStyle, except the font is applied only when the app language is English;
        // otherwise the typeface is left unchanged.
        if (needFont && LanguageHelper.INSTANCE.isEnglish()) {
            Typeface typeface = ResourcesCompat.getFont(textView.getContext(), ViewIds.appFont);
            textView.setTypeface(typeface, textView.getTypeface().getStyle());
        }
    }

    @BindingAdapter("pressDrawable")
    public static void setPressDrawable(ImageView imageView, Drawable drawable) {
        if (drawable != null) {
            // Both 80 arguments are passed to createAlphaStateDrawable to build the pressed state
            // from the same drawable.
            imageView.setImageDrawable(StateDrawableUtils.createAlphaStateDrawable(drawable, 80, 80));
        } else {
            imageView.setImageDrawable(null);
        }
    }

    @BindingAdapter("pressedBackground")
    public static void setPressedBackground(View v, Drawable background) {
        if (background != null) {
            // The same alpha press-state wrapping as pressDrawable, applied to the background, and
            // a null value removes the background.
            v.setBackground(StateDrawableUtils.createAlphaStateDrawable(background, 80, 80));
        } else {
            v.setBackground(null);
        }
    }

    @BindingAdapter("fakeBoldText")
    public static void setFakeBoldText(TextView textView,boolean bold){
        // Fake bold thickens strokes on the paint without needing a bold typeface, and invalidate
        // makes the view redraw with the changed paint.
        textView.getPaint().setFakeBoldText(bold);
        textView.invalidate();
    }

    @BindingAdapter("liveRoomId")
    public static void setLiveRoomId(TextView textView, long id) {
        // The id is turned into a string by concatenation before formatting, so 12345 fills the
        // format argument as "12345".
        textView.setText(textView.getContext().getString(StringRes2.liveRoomId, id + ""));
    }

    @BindingAdapter("layout_constraintGuide_begin")
    public static void setGuideBegin(Guideline guideline, float begin) {
        // The float from the layout is truncated, so 24.7 becomes a begin offset of 24 pixels.
        guideline.setGuidelineBegin((int) begin);
    }

    @BindingAdapter("android:layout_marginTop")
    public static void setMarginTop(View view,float margin){
        // The view's layout params must be MarginLayoutParams, or the cast throws
        // ClassCastException. The margin is truncated to an int, and requestLayout applies it.
        ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        margins.topMargin = (int) margin;
        view.requestLayout();
    }

    @BindingAdapter("buttonLoading")
    public static void setButtonLoading(CustomLoadingButton button,boolean loading){
        button.setLoading(loading);
    }

    @BindingAdapter("android:src")
    public static void setImageSrc(ImageView view, int id) {
        // Takes a resource id, so an int bound to android:src is loaded through setImageResource.
        view.setImageResource(id);
    }

    @BindingAdapter("draweeFile")
    public static void setDraweeFile(DraweeView draweeView, String path) {
        // Any Throwable from the service lookup or the load is printed and not rethrown, so
        // binding carries on.
        try {
            ServiceLocator2.getService(IImage.class).loadImage(draweeView, path);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @BindingAdapter("draweeSrc")
    public static void setDraweeSrc(DraweeView draweeView, String url) {
        // Unlike draweeFile, a failure here is not caught and reaches the caller.
        ServiceLocator2.getService(IImage.class).loadImage(draweeView, url);
    }

    @BindingAdapter("draweeBlur")
    public static void setDraweeBlur(DraweeView draweeView, String url) {
        ServiceLocator2.getService(IImage.class).loadBlurImage(draweeView, url, 10);
    }

    @BindingAdapter("draweeAnimSrc")
    public static void setDraweeAnimSrc(DraweeView draweeView, String url) {
        ServiceLocator2.getService(IImage.class).loadAnimatedImage(draweeView, url, new ImageLoadListener() {
            @Override
            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
                super.onFinalImageSet(id, imageInfo, anim);
                // A null Animatable is skipped, so only a result that has an animation gets
                // started once its final image is set.
                if (anim != null) {
                    anim.start();
                }
            }
        });
    }

    @BindingAdapter("avatarUrl")
    public static void setAvatarUrl(AvatarImage avatarImage, String imgUrl){
        // A null or empty URL is passed on as an empty string, so loadUrl never receives null from
        // here.
        if (!TextUtils.isEmpty(imgUrl)) {
            avatarImage.loadUrl(imgUrl, true, null);
        } else {
            avatarImage.loadUrl("", true, null);
        }
    }

    @BindingAdapter("avatarIdentify")
    public static void setAvatarIdentify(AvatarImage avatarImage, int identify) {
        avatarImage.setIdentify(identify);
    }

    @BindingAdapter({"baePressStyle", "baeLinePaddingLeft"})
    public static void setPressStyle(View view, int pressStyle, float radius) {
        // Style 1 selects the white variant: a translucent white fill (alpha 0x19, about 10%) with
        // a black value for strokeColor. Any other style gives a faint dark fill (alpha 0x0D,
        // about 5%) with white. The baeLinePaddingLeft value arrives as radius and is the
        // factory's second argument.
        boolean isWhite = pressStyle == 1;
        int fillColor = isWhite ? 0x19FFFFFF : 0x0D22252B;
        int strokeColor = isWhite ? Color.BLACK : Color.WHITE;
        view.setBackground(
                BorderDrawableFactory
                        .createBorderDrawable(view.getContext(),
                                radius,
                                fillColor,
                                0,
                                0,
                                fillColor,
                                fillColor,
                                strokeColor,
                                0)
        );
    }

    @BindingAdapter("baeWhiteBackground")
    public static void setWhiteBackground(View view, float radius) {
        // Uses the same argument layout as the dark case of setPressStyle, except that the fifth
        // argument is Color.WHITE instead of 0.
        int fillColor = 0x0D22252B;
        view.setBackground(
                BorderDrawableFactory
                        .createBorderDrawable(view.getContext(),
                                radius,
                                fillColor,
                                0,
                                Color.WHITE,
                                fillColor,
                                fillColor,
                                Color.WHITE,
                                0)
        );
    }
}
