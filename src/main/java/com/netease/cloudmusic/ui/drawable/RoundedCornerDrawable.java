/*
 * Wraps a drawable and draws it with its top corners rounded by radius while the bottom corners
 * stay square. The path is rebuilt on each draw from the bounds cached in onBoundsChange. A
 * ColorDrawable is painted directly as a filled path. Other content is clipped with clipPath where
 * DeviceUtils2 reports support, or else drawn into an offscreen layer and masked with the path
 * using DST_IN.
 */
package com.netease.cloudmusic.ui.drawable;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.graphics.drawable.DrawableWrapper;

import com.netease.cloudmusic.common.AppContext;
import com.netease.cloudmusic.commonui.Dimens;
import com.netease.cloudmusic.utils.DeviceUtils2;

public class RoundedCornerDrawable extends DrawableWrapper {
    private Path path = new Path();
    private RectF bounds = new RectF();
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int radius;
    /**
     * DST_IN keeps layer pixels only where the drawn path is opaque.
     */
    private PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
    private RoundedCornerState constantState;

    public RoundedCornerDrawable(Drawable drawable) {
        // The default radius comes from a resource dimension.
        this(drawable, AppContext.getContext().getResources().getDimensionPixelOffset(Dimens.defaultCornerRadius));
    }

    public RoundedCornerDrawable(Drawable drawable, int radius) {
        super(drawable);
        this.radius = radius;
    }

    @Override
    public void draw(Canvas canvas) {
        path.rewind();
        // The radii come as x,y pairs for top-left, top-right, bottom-right and bottom-left, so
        // only the first two corners are rounded.
        path.addRoundRect(bounds, new float[]{radius, radius, radius, radius, 0, 0, 0, 0}, Path.Direction.CW);
        path.close();

        Drawable drawable = getWrappedDrawable();
        // A plain color needs no clipping, so the path is painted with that color.
        if (drawable instanceof ColorDrawable) {
            paint.setColor(((ColorDrawable) drawable).getColor());
            paint.setXfermode(null);
            canvas.drawPath(path, paint);
        } else {
            if (DeviceUtils2.supportsClipPath()) {
                int saveCount = canvas.save();
                canvas.clipPath(path);
                super.draw(canvas);
                canvas.restoreToCount(saveCount);
            } else {
                // The layer isolates the content so the DST_IN pass trims only this drawable's
                // pixels before restoreToCount composites them back.
                int count = canvas.saveLayer(0, 0, bounds.width(), bounds.height(), null, Canvas.ALL_SAVE_FLAG);
                super.draw(canvas);
                paint.setXfermode(xfermode);
                canvas.drawPath(path, paint);
                canvas.restoreToCount(count);
            }
        }
    }

    @Nullable
    @Override
    public ConstantState getConstantState() {
        if (constantState == null)
            constantState = new RoundedCornerState();
        return constantState;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // Cached for draw, which builds the path from these bounds.
        this.bounds.set(bounds);
    }

    class RoundedCornerState extends ConstantState {

        @Override
        public int getChangingConfigurations() {
            return 0;
        }

        @NonNull
        @Override
        public Drawable newDrawable() {
            // The copy is built from the wrapped drawable's constant state with the default
            // radius, so a custom radius is not carried over.
            return new RoundedCornerDrawable(getWrappedDrawable().getConstantState().newDrawable());
        }
    }
}
