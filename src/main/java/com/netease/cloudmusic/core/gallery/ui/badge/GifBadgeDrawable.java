/*
 * Draws a fixed 28 by 14 dp pill with a translucent black fill, a thin white outline and the badge
 * text on top. Its size comes from the intrinsic dimensions rather than the bounds set by
 * setBounds, so callers place it by translating the canvas. Nothing is drawn while the text is
 * blank, which is the default.
 */
package com.netease.cloudmusic.core.gallery.ui.badge;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import com.netease.cloudmusic.common.AppContext;
import com.netease.cloudmusic.core.gallery.GalleryColorIds;
import com.netease.cloudmusic.utils.NeteaseMusicUtils;
import com.netease.cloudmusic.utils.StringUtils2;

/**
 * Description:为GIF添加标识
 */

public class GifBadgeDrawable extends Drawable {

    public GifBadgeDrawable() {
        super();
        // The paint fields are created by initializers that run before this body, so initPaints
        // only configures them.
        initPaints();
    }

    private void initPaints() {
        fillPaint.setColor(0x26000000);
        fillPaint.setStyle(Paint.Style.FILL);

        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(1);
        strokePaint.setColor(0xCDFFFFFF);

        // 9 sp is converted to pixels once, using the display metrics at construction.
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 9, AppContext.getContext().getResources().getDisplayMetrics()));
        textPaint.setColor(AppContext.getContext().getResources().getColor(GalleryColorIds.bizType));
    }

    private static final int badgeWidth = NeteaseMusicUtils.dpToPx(28.0F);
    private static final int badgeHeight = NeteaseMusicUtils.dpToPx(14.0F);

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.LINEAR_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
    private String text = "";

    private RectF bounds = new RectF(0, 0, getIntrinsicWidth(), getIntrinsicHeight());
    private Rect textBounds = new Rect();

    public void setTextRes(int stringRes) {
        setText(AppContext.getContext().getString(stringRes));
    }

    public void setText(String string) {
        this.text = string;
    }

    @Override
    public void draw(Canvas canvas) {
        if (StringUtils2.isBlank(text)) return;
        textPaint.getTextBounds(text, 0, text.length(), textBounds);
        Paint.FontMetricsInt fm = textPaint.getFontMetricsInt();
        int textHeight = fm.bottom - fm.top;
        // This is read before bounds is reset below, so from the second draw on it is the height
        // of the previous inset rect, 2 px less than on the first draw.
        float boundsHeight = bounds.height();

        // Half the height gives fully rounded ends; for example, 28 px tall gives a radius of 14.
        float radius = getIntrinsicHeight() / 2;
        int textWidthOffset = (getIntrinsicWidth() - textBounds.width()) >> 1;
        // Baseline that centres the line box vertically: with a bounds height of 28, top -20 and
        // bottom 6, the line is 26 tall, so 14 - 13 + 20 = 21.
        int textHeightOffset = (int) (boundsHeight / 2F - (textHeight >> 1) - fm.top);

        this.bounds.set(0, 0, getIntrinsicWidth(), getIntrinsicHeight());
        canvas.drawRoundRect(this.bounds, radius, radius, strokePaint);
        float border = strokePaint.getStrokeWidth();
        // The fill is inset by the 1 px stroke width so it stays inside the outline.
        this.bounds.set(border, border, getIntrinsicWidth() - border, getIntrinsicHeight() - border);
        canvas.drawRoundRect(this.bounds, radius, radius, fillPaint);
        canvas.drawText(text, textWidthOffset, textHeightOffset, textPaint);

    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return 0;
    }

    @Override
    public int getIntrinsicHeight() {
        return badgeHeight;
    }

    @Override
    public int getIntrinsicWidth() {
        return badgeWidth;
    }
}
