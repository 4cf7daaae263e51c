/*
 * Holds everything one guide popup needs: the island view it points at, the guide content view, an
 * arrow view and its tint, a direction, and four offsets that GuidePositionCalculator reads.
 * Builder collects the values against an Activity, and build() hands them to the private
 * constructor. The constructor throws IllegalStateException when the island or guide view is
 * missing and creates a tinted arrow when none was given. The arrow is built from the guide view's
 * context, which is why it is created only after both views have been checked.
 */
package com.netease.lookabroad.guide;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.graphics.drawable.DrawableCompat;

import com.netease.cloudmusic.common.CommonDrawables;

public class GuideInfo {
    private View arrowView;
    private int arrowColor;
    private View  guideView;
    /**
     * NO_GRAVITY makes GuidePositionCalculator choose TOP or BOTTOM from the island's screen
     * position; any other value is returned as is.
     */
    private int  direction = Gravity.NO_GRAVITY;
    private float topOffset;
    private float leftOffset;
    private float bottomOffset;
    private float rightOffset;
    private View  islandView;

    private GuideInfo(Builder builder) {
        this.arrowView = builder.arrowView;
        this.arrowColor = builder.arrowColor;
        this.guideView = builder.guideView;
        this.islandView = builder.islandView;
        this.leftOffset = builder.leftOffset;
        this.topOffset = builder.topOffset;
        this.rightOffset = builder.rightOffset;
        this.bottomOffset = builder.bottomOffset;
        this.direction = builder.direction;
        // Runs after every field is copied, so createArrowView sees the final guide view and arrow
        // colour.
        validate();
    }
    private void validate() {
        if (this.islandView == null) {
            // The message names the field as written, mIslandView.
            throw new IllegalStateException("mIslandView is null !");
        }
        if (this.guideView == null) {
            throw new IllegalStateException("mGuideView is null !");
        }
        if (this.arrowView == null) {
            // A default arrow is made only when the builder supplied none.
            this.arrowView = createArrowView();
        }
    }

    private View createArrowView() {
        Context context = guideView.getContext();
        ImageView arrow = new ImageView(context);
        // mutate() gives this drawable its own state, so the tint does not leak into other users
        // of the same resource.
        Drawable drawable = DrawableCompat.wrap(context.getDrawable(CommonDrawables.arrow).mutate());
        DrawableCompat.setTint(drawable, arrowColor);
        arrow.setImageDrawable(drawable);
        arrow.setScaleType(ImageView.ScaleType.FIT_XY);
        // The width is 16dp converted to pixels, and the height is half of that. At a density of
        // 2.0 the result is 32px by 16px; both are truncated to int below.
        float arrowWidthPX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
        float arrowHeightPX = arrowWidthPX * 0.5f;
        arrow.setLayoutParams(new ViewGroup.LayoutParams((int) arrowWidthPX, (int) arrowHeightPX));
        return arrow;
    }
    public int getDirection() { return direction; }

    public View getArrowView() {
        return arrowView;
    }

    public View getGuideView()  { return guideView; }

    public View getIslandView() { return islandView; }

    public float getBottomOffset() { return bottomOffset; }

    public float getLeftOffset() { return leftOffset; }

    public float getRightOffset() { return rightOffset; }

    public float getTopOffset() { return topOffset; }

    public static class Builder {
        private Activity activity;
        private View arrowView;
        /**
         * White unless setArrowColor is called; only the auto-created arrow uses this colour.
         */
        private int arrowColor = Color.WHITE;
        private View guideView;
        private View islandView;
        private int direction = Gravity.NO_GRAVITY;
        private float topOffset;
        private float rightOffset;
        private float leftOffset;
        private float bottomOffset;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        /**
         * 判断是否合法并构建Guide
         * @return the GuideInfo created
         */
        public GuideInfo build() {
            return new GuideInfo(this);
        }

        public Builder setArrowColor(int color) {
            this.arrowColor = color;
            return this;
        }

        /**
         *
         * @param layoutId 引导布局
         * @return Builder
         */
        public Builder setGuideLayout(int layoutId) {
            // Inflating against the decor view with attachToRoot false builds layout params suited
            // to that parent without adding the view to it.
            View guideView = LayoutInflater.from(activity).inflate(layoutId,
                    (ViewGroup) activity.getWindow().getDecorView(), false);
            return setGuideView(guideView);
        }

        /**
         * 设置引导View,
         * @param guideView 引导View
         * @return Builder
         */
        public Builder setGuideView(View guideView) {
            this.guideView = guideView;
            return this;
        }

        /**
         *
         * @param islandView 要引导的岛屿view
         * @return Builder
         */
        public Builder setIslandView(View islandView) {
            this.islandView = islandView;
            return this;
        }
    }
}
