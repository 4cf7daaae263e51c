/*
 * An AppCompat Toolbar that reaches the toolbar's private title, subtitle, logo and navigation
 * views by reflection. It turns the title into a single-line marquee and uses a smaller title text
 * size when a subtitle is present. setTitle and setSubtitle retry the marquee setup on each call
 * until the title view is found. Extra views can be added with a gravity and left and right
 * margins.
 */
package com.netease.cloudmusic.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.netease.cloudmusic.common.AppContext;
import com.netease.cloudmusic.commonui.ToolbarDimens;
import com.netease.cloudmusic.utils.NeteaseMusicUtils;
import com.netease.cloudmusic.utils.ReflectUtils;

public class NeteaseMusicToolbar extends Toolbar {
    private TextView titleView;
    private TextView subtitleView;
    private boolean marqueeInitialized = false;

    public NeteaseMusicToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Sets a 56dp start inset for content when a navigation button is shown.
        setContentInsetStartWithNavigation(NeteaseMusicUtils.dpToPx(56.0F));
    }

    /**
     * Returns false when the title view is missing or setup throws, so the next setTitle or
     * setSubtitle tries again.
     */
    private boolean initTitleMarquee() {
        try {
            titleView = getTitleTextView();
            if (titleView == null) return false;
            titleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            titleView.setSingleLine();
            // -1 repeats the marquee forever.
            titleView.setMarqueeRepeatLimit(-1);
            titleView.setHorizontalFadingEdgeEnabled(true);
            titleView.setFadingEdgeLength(AppContext.get().getResources().getDimensionPixelOffset(ToolbarDimens.fadingEdgeLength));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public void addViewWithGravity(View dstView, int gravity, int leftPadding, int rightPadding, OnClickListener listener) {
        // Always builds fresh LayoutParams from the gravity.
        addViewWithParams(dstView, gravity, leftPadding, rightPadding, new LayoutParams(gravity), listener);
    }

    /**
     * Null params fall back to new LayoutParams built from the gravity; when params are supplied,
     * their own gravity applies instead.
     */
    public void addViewWithParams(View dstView, int gravity, int leftPadding, int rightPadding, LayoutParams params, OnClickListener listener) {
        if (params == null) {
            params = new LayoutParams(gravity);
        }
        // The padding arguments become left and right margins, not view padding.
        params.rightMargin = rightPadding;
        params.leftMargin = leftPadding;
        dstView.setLayoutParams(params);
        dstView.setOnClickListener(listener);

        addView(dstView);
    }

    /**
     * A TextView marquee scrolls only while the view is selected, so selecting the title starts
     * it; nothing happens before the title view is found.
     */
    public void startMarquee() {
        if (titleView != null)
            this.titleView.setSelected(true);
    }

    public ImageView getLogoView() {
        // Reads Toolbar's private mLogoView; if that is null, it calls Toolbar's private
        // ensureLogoView and reads the field again.
        Object logoView = ReflectUtils.getFieldValue(Toolbar.class, this, "mLogoView");
        if (logoView == null) {
            ReflectUtils.invokeMethod(Toolbar.class, "ensureLogoView", null, this);
            logoView = ReflectUtils.getFieldValue(Toolbar.class, this, "mLogoView");
        }
        return (ImageView) logoView;
    }

    public View getNaviView() {
        // Returns whatever the private mNavButtonView field holds, which may be null.
        Object naviView = ReflectUtils.getFieldValue(Toolbar.class, this, "mNavButtonView");
        return (View) naviView;
    }

    public TextView getSubTitleTextView() {
        // Cached after the first non-null read; a null result is read again on the next call.
        if (subtitleView == null)
            subtitleView = (TextView) ReflectUtils.getFieldValue(Toolbar.class, this, "mSubtitleTextView");
        return subtitleView;
    }

    public TextView getTitleTextView() {
        if (titleView == null)
            titleView = (TextView) ReflectUtils.getFieldValue(Toolbar.class, this, "mTitleTextView");
        return titleView;
    }

    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundDrawable(new ColorDrawable(color));
    }

    @Override
    public void setSubtitle(CharSequence subtitle) {
        super.setSubtitle(subtitle);
        // Here the marquee setup runs after super.setSubtitle, whereas setTitle runs it before
        // super.setTitle.
        if (!marqueeInitialized) {
            marqueeInitialized = initTitleMarquee();
        }
        // Without a title view there is nothing to resize.
        if (titleView == null) return;
        // A null or empty subtitle gives the full title size; any other subtitle gives the smaller
        // title-with-subtitle size, both applied in pixels.
        if (subtitle == null || subtitle.length() == 0) {
            // Reached only once the title view has been found.
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(ToolbarDimens.titleTextSize));
        } else {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(ToolbarDimens.titleWithSubtitleTextSize));
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        if (!marqueeInitialized) {
            marqueeInitialized = initTitleMarquee();
        }
        super.setTitle(title);
        // Restarts the marquee after every title change.
        startMarquee();
    }

    @Override
    public void setTitle(int resId) {
        // Resolves the string and goes through setTitle(CharSequence), so the marquee logic
        // applies.
        setTitle(getResources().getString(resId));
    }
}
