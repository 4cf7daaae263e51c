/*
 * Image view that loads a path through ImageLoader2. When the path ends in .gif or .GIF, it draws
 * a GIF badge over its bottom-right corner, inset 6 dp from both edges.
 */
package com.netease.cloudmusic.core.gallery.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.netease.cloudmusic.core.gallery.GalleryStringIds;
import com.netease.cloudmusic.core.gallery.image.ImageLoader2;
import com.netease.cloudmusic.core.gallery.ui.badge.GifBadgeDrawable;
import com.netease.cloudmusic.ui.CommonSimpleDraweeView;
import com.netease.cloudmusic.utils.NeteaseMusicUtils;

/**
 * Description:自定义大图加载控件, 使用GifBadgeDrawable
 */
public class GalleryDraweeView extends CommonSimpleDraweeView {

    private boolean gif = false;
    private GifBadgeDrawable badge;
    private int padding = NeteaseMusicUtils.dpToPx(6.0F);

    public GalleryDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImagePath(String imagePath) {
        if (imagePath != null) {
            // Only these two spellings count, so ".Gif" gets no badge; a null path keeps the
            // previous flag.
            gif = imagePath.endsWith(".gif") || imagePath.endsWith(".GIF");
        }
        ImageLoader2.loadUri(this, imagePath);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (gif) {
            if (badge == null) {
                badge = new GifBadgeDrawable();
            }
            badge.setTextRes(GalleryStringIds.gifBadgeText);
            canvas.save();
            // Example at 2x density: a 200 by 100 px view with a 56 by 28 px badge and 12 px
            // padding translates to (132, 60).
            canvas.translate(getWidth() - badge.getIntrinsicWidth() - padding, getHeight() - badge.getIntrinsicHeight() - padding);
            badge.draw(canvas);
            canvas.restore();
        }
    }
}
