/*
 * Draws the scan overlay above the camera preview, using the framing rectangle from CameraManager.
 * Everything outside that rectangle is darkened. Inside it the view draws corner marks, a laser
 * bitmap that moves down step by step, and the decoder's candidate points. Points come in through
 * addPossibleResultPoint under the view's lock. Each onDraw swaps the point set out, draws those
 * points large and keeps them to draw faded on the next frame. While no result bitmap is set, the
 * frame area is redrawn every 100 ms. The styled attributes also write the frame size and api into
 * static CameraManager fields.
 */
package com.netease.core.zxing.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;
import com.app.scan.base.ViewfinderColors;
import com.app.scan.base.ViewfinderDefaults;
import com.app.scan.base.ViewfinderDrawables;
import com.app.scan.base.ViewfinderStyleable;
import com.netease.core.zxing.camera.CameraManager;

import java.util.Collection;
import java.util.HashSet;

/**
 * 自定义的取景视图
 */
public final class ViewfinderView extends View {

    //原始的笔触
    private final Paint paint = new Paint();
    //遮罩层背景颜色
    private final int maskColor;
    //二维码的背景颜色
    private final int resultColor;
    //点的颜色
    private final int pointColor;
    //可能的结果点
    private Collection<ResultPoint> resultPoints;
    //最后一个结果点
    private Collection<ResultPoint> lastResultPoints;
    //二维码图片
    private Bitmap resultBitmap;
    //镭射的图片
    private Bitmap laserBitmap;

    //镭射线的坐标
    private int scanLineY;
    //镭射线的移动速度
    private int scanLineSpeed;
    //是否绘制结果点
    private boolean drawResultPoints;

    //四个角的颜色
    private int cornerColor;
    //四个角的长度
    private int cornerLength;
    //四个角的笔触大小
    private int cornerThickness;

    /**
     * Passes -1 as the default style.
     */
    public ViewfinderView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    /**
     * 绘制取景框边框
     *
     * @param canvas    画布
     * @param frameRect 画框
     */
    private void drawCornerFrame(Canvas canvas, Rect frameRect) {
        // Each corner is two filled bars that share the corner point. With corner (100,200),
        // thickness 15 and length 65, the top-left bars are (100,200)-(115,265) and
        // (100,200)-(165,215).
        paint.setColor(cornerColor);
        paint.setStyle(Paint.Style.FILL);

        //左上角
        canvas.drawRect(frameRect.left, frameRect.top, frameRect.left + cornerThickness, frameRect.top + cornerLength, paint);
        canvas.drawRect(frameRect.left, frameRect.top, frameRect.left + cornerLength, frameRect.top + cornerThickness, paint);
        //右上角
        canvas.drawRect(frameRect.right - cornerThickness, frameRect.top, frameRect.right,
                frameRect.top + cornerLength, paint);
        canvas.drawRect(frameRect.right - cornerLength, frameRect.top, frameRect.right,
                frameRect.top + cornerThickness, paint);
        //左下角
        canvas.drawRect(frameRect.left, frameRect.bottom - cornerLength, frameRect.left + cornerThickness,
                frameRect.bottom, paint);
        canvas.drawRect(frameRect.left, frameRect.bottom - cornerThickness, frameRect.left + cornerLength,
                frameRect.bottom, paint);
        //右下角
        canvas.drawRect(frameRect.right - cornerThickness, frameRect.bottom - cornerLength,
                frameRect.right, frameRect.bottom, paint);
        canvas.drawRect(frameRect.right - cornerLength, frameRect.bottom - cornerThickness,
                frameRect.right, frameRect.bottom, paint);
    }

    /**
     * 绘制镭射线
     *
     * @param canvas    画布
     * @param frameRect 画框
     */
    private void drawLaserLine(Canvas canvas, Rect frameRect) {
        // Zero means the line has not been placed yet, so it starts at the frame top.
        if (scanLineY == 0) {
            scanLineY = frameRect.top;
        }
        Rect scanRect;
        // The laser is 30 px tall, so it wraps back to the top once it gets within 30 px of the
        // bottom. With top 200, bottom 600 and speed 5 it is drawn at 205, 210, and so on up to
        // 570, then at 200 again.
        if (scanLineY >= frameRect.bottom - 30) {
            scanLineY = frameRect.top;
        } else {
            scanLineY = scanLineY + scanLineSpeed;
        }
        scanRect = new Rect(frameRect.left, scanLineY, frameRect.right, scanLineY + 30);
        // A null source rectangle scales the whole bitmap into the 30 px band.
        canvas.drawBitmap(laserBitmap, null, scanRect, paint);
    }

    /**
     * 应用样式属性
     *
     * @param context 上下文
     * @param attrs   样式属性
     */
    private void applyAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, ViewfinderStyleable.ATTRS);
        float maxZoom = typedArray.getDimension(ViewfinderStyleable.API, -1f);
        // -1 marks the attribute as absent, so CameraManager.api is only replaced when the
        // attribute is set; the dimension is truncated to int.
        if (maxZoom != -1) {
            CameraManager.api = (int) maxZoom;
        }
        // These are static fields and every new view overwrites them; the default is half of
        // FRAME_SIZE.
        CameraManager.frameWidth = (int) typedArray.getDimension(ViewfinderStyleable.FRAME_WIDTH, ViewfinderDefaults.FRAME_SIZE / 2);
        CameraManager.frameHeight = (int) typedArray.getDimension(ViewfinderStyleable.FRAME_HEIGHT, ViewfinderDefaults.FRAME_SIZE / 2);
        cornerColor = typedArray.getColor(ViewfinderStyleable.CORNER_COLOR, Color.parseColor("#45DDDD"));
        // The fallback values 65 and 15 are returned as-is, so they are raw pixels.
        cornerLength = (int) typedArray.getDimension(ViewfinderStyleable.CORNER_LENGTH, 65);
        cornerThickness = (int) typedArray.getDimension(ViewfinderStyleable.CORNER_THICKNESS, 15);
        typedArray.getDrawable(ViewfinderStyleable.LASER_DRAWABLE);
        // Replaces the laser bitmap that the constructor decoded, falling back to the same default
        // resource.
        laserBitmap = BitmapFactory.decodeResource(this.getResources(),
                typedArray.getResourceId(ViewfinderStyleable.LASER_DRAWABLE, ViewfinderDrawables.LASER));
        // The laser moves this many pixels per frame.
        scanLineSpeed = typedArray.getInt(ViewfinderStyleable.SCAN_LINE_SPEED, 5);
        drawResultPoints = typedArray.getBoolean(ViewfinderStyleable.DRAW_RESULT_POINTS, true);
        typedArray.recycle();
    }

    public ViewfinderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Initialize these once for performance rather than calling them every time in onDraw().

        Resources resources = getResources();
        maskColor = resources.getColor(ViewfinderColors.MASK);
        resultColor = resources.getColor(ViewfinderColors.RESULT);
        pointColor = resources.getColor(ViewfinderColors.POINT);
        // This first set is later swapped for a fresh one on every frame that has points.
        resultPoints = new HashSet<>(5);
        laserBitmap = BitmapFactory.decodeResource(resources, ViewfinderDrawables.LASER);

        // Runs after the default laser is decoded, so a styled laser drawable overrides it.
        applyAttributes(context, attrs);
    }

    /**
     * Adds a given ResultPoint to the set of PossibleResultPoints displayed in the viewfinder, to
     * direct users in adjusting their device's position to view a barcode.
     *
     * @param point a point that a barcode might be at
     */
    public void addPossibleResultPoint(ResultPoint point) {
        // onDraw holds the same lock while it swaps and walks the set, so a point is never added
        // to a set while that set is being iterated.
        synchronized (this) {
            resultPoints.add(point);
        }
    }

    /**
     * Clears the result bitmap and redraws the view.
     */
    public void clearResultBitmap() {
        resultBitmap = null;
        // With no result bitmap, onDraw goes back to drawing the laser and points and scheduling
        // redraws.
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        CameraManager manager = CameraManager.getInstance();
        Rect frameRect = manager.getFramingRect();
        if (frameRect == null) {
            // Without a framing rectangle nothing is drawn and no further redraw is scheduled from
            // here.
            return;
        }
        int width = canvas.getWidth();
        int height = canvas.getHeight();

        // Draw the exterior (i.e. outside the framing rect) darkened
        paint.setColor(resultBitmap != null ? resultColor : maskColor);
        // The four bands cover everything outside the frame; the side and bottom bands start at
        // right+1 and bottom+1, so the frame's right and bottom edges stay unmasked.
        canvas.drawRect(0, 0, width, frameRect.top, paint);
        canvas.drawRect(0, frameRect.top, frameRect.left, frameRect.bottom + 1, paint);
        canvas.drawRect(frameRect.right + 1, frameRect.top, width, frameRect.bottom + 1, paint);
        canvas.drawRect(0, frameRect.bottom + 1, width, height, paint);
        if (resultBitmap != null) {

            // Draw the opaque result bitmap over the scanning rectangle
            paint.setAlpha(255);
            canvas.drawBitmap(resultBitmap, frameRect.left, frameRect.top, paint);
        } else {
            // Draw the corners and the moving laser line to show decoding is active
            drawCornerFrame(canvas, frameRect);
            drawLaserLine(canvas, frameRect);

            // Both references are captured before the swap, so the sets drawn on this frame are
            // the ones that existed when drawing began.
            Collection<ResultPoint> currentPossible = resultPoints;
            Collection<ResultPoint> currentLast = lastResultPoints;
            int frameLeft = frameRect.left;
            int frameTop = frameRect.top;
            synchronized (this) {
                // A frame with no new points clears the faded set, so old points are shown for one
                // extra frame only.
                if (currentPossible.isEmpty()) {
                    lastResultPoints = null;
                } else {
                    // New points go into the fresh set; this frame's points become the last
                    // points, drawn at radius 6 and full alpha now and at radius 3 and alpha 127
                    // next frame, offset by the frame origin.
                    resultPoints = new HashSet<ResultPoint>(5);
                    lastResultPoints = currentPossible;
                    paint.setAlpha(255);
                    paint.setColor(pointColor);
                    // The sets are still swapped when drawing points is turned off.
                    if (drawResultPoints) {
                        for (ResultPoint point : currentPossible) {
                            canvas.drawCircle(frameLeft + point.getX(),
                                    frameTop + point.getY(), 6.0f, paint);
                        }
                    }
                }
            }
            if (currentLast != null) {
                paint.setAlpha(127);
                paint.setColor(pointColor);
                if (drawResultPoints) {
                    for (ResultPoint point : currentLast) {
                        canvas.drawCircle(frameLeft + point.getX(),
                                frameTop + point.getY(), 3.0f, paint);
                    }
                }
            }
            // Only the frame area is redrawn, every 100 ms, which keeps the laser moving and the
            // point sets cycling.
            postInvalidateDelayed(100L,
                    frameRect.left,
                    frameRect.top,
                    frameRect.right,
                    frameRect.bottom);
        }
    }

}
