/*
 * Circular entry button that shows an image and, while counting, a dark disc behind it, a progress
 * ring and an optional multiplier label at its bottom edge. startCounting switches state through
 * updateState, which runs a 350 ms animation that shrinks the image and fades in the ring;
 * setProgress then sets the ring's sweep. onMeasure and setFrame size the label box and the ring
 * rectangle that onDraw uses.
 */
package com.netease.cloudmusic.live.demo.bottom.wheel.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import androidx.annotation.FloatRange;
import androidx.core.content.ContextCompat;

import com.facebook.drawee.view.SimpleDraweeView;
import com.netease.cloudmusic.INoProguard;
import com.netease.cloudmusic.common.ServiceLocator2;
import com.netease.cloudmusic.core.iimage.IImage;
import com.netease.cloudmusic.live.demo.ColorRes2;
import com.netease.cloudmusic.utils.ScreenUtils;

public class WheelEntryView extends SimpleDraweeView implements INoProguard {
    private static final int STATE_IDLE = 1;
    private static final int STATE_COUNTING = 2;

    private static final int STROKE_WIDTH = ScreenUtils.dpToPx(2.0F);

    private final Paint primaryProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint secondaryProgressBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint wheelBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint factorTextColor = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint factorBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF mRectF;
    private int mRadius;
    /**
     * Ring bounds, inset by half a stroke in setFrame so the stroke is not clipped at the view
     * edge.
     */
    private RectF mProgressRectF = new RectF();

    /**
     * Image scale: 1 when idle, animated down to 7/9 while counting.
     */
    private float mScale = 1;

    private ValueAnimator mAnimator;
    private int mState = STATE_IDLE;

    private String mFactor;

    /**
     * Sweep of the progress arc in whole degrees; it starts at 360, so the ring is full until
     * setProgress changes it.
     */
    private int mAngle = 360;

    private String factorText = "";

    {
        init();
    }

    private void init() {
        primaryProgressPaint.setStyle(Paint.Style.STROKE);
        primaryProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        primaryProgressPaint.setStrokeWidth(STROKE_WIDTH);
        primaryProgressPaint.setColor(ContextCompat.getColor(getContext(), ColorRes2.colorPrimary));
        primaryProgressPaint.setTextSize(ScreenUtils.dpToPx(10.0F));

        secondaryProgressBgPaint.setStyle(Paint.Style.STROKE);
        secondaryProgressBgPaint.setStrokeCap(Paint.Cap.ROUND);
        secondaryProgressBgPaint.setStrokeWidth(STROKE_WIDTH);
        secondaryProgressBgPaint.setColor(Color.BLACK);
        secondaryProgressBgPaint.setAlpha((int) (256 * 0.2f));

        wheelBackgroundPaint.setStyle(Paint.Style.FILL);
        wheelBackgroundPaint.setStrokeCap(Paint.Cap.ROUND);
        wheelBackgroundPaint.setStrokeWidth(STROKE_WIDTH);
        wheelBackgroundPaint.setColor(0x4D_00_00_00);

        factorTextColor.setStyle(Paint.Style.FILL);
        factorTextColor.setColor(ContextCompat.getColor(getContext(), ColorRes2.colorFactor));
        factorTextColor.setTextSize(ScreenUtils.dpToPx(10.0F));

        factorBackgroundPaint.setStyle(Paint.Style.FILL);
        factorBackgroundPaint.setColor(Color.WHITE);

        mRadius = ScreenUtils.dpToPx(7.0F);
        mRectF = new RectF();
    }

    public WheelEntryView(Context context) {
        super(context);
    }

    public WheelEntryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WheelEntryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initAnimator() {
        if (mAnimator == null) {
            mAnimator = ValueAnimator.ofFloat(0, 1);
            mAnimator.setDuration(350);
            mAnimator.setInterpolator(new LinearInterpolator());
            mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float v = (float) animation.getAnimatedValue();
                    updateAnimator(v);
                }
            });
        }
    }

    private void updateAnimator(float v) {
        // v = 0 gives scale 1 and transparent arcs; v = 1 gives scale 7/9 (about 0.78), primary
        // alpha 255 and ring background alpha 51.
        mScale = 1 - (2 / 9f) * v;
        primaryProgressPaint.setAlpha((int) ((256 - 1) * v));
        secondaryProgressBgPaint.setAlpha((int) ((256 - 1) * 0.2f * v));
        invalidate();
    }

    private void updateFactorText() {
        String language = getContext().getResources().getConfiguration().locale.toLanguageTag();
        // Only the exact tag zh-CN gets the suffix form, e.g. factor 2 gives 2倍; any other tag,
        // including other Chinese tags, gives x2.
        switch (language) {
            case "zh-CN":
                factorText = mFactor + "倍";
                break;
            default:
                factorText = "x" + mFactor;
        }
    }

    private void updateState(int state) {
        // Calls with the current state do nothing; since mState starts idle, startCounting(false)
        // before any counting is a no-op.
        if (state != mState) {
            switch (state) {
                case STATE_IDLE:
                    initAnimator();
                    // Jumps to the end values first so no frame shows stale values before
                    // reverse() animates back toward v = 0.
                    updateAnimator(1);
                    mAnimator.reverse();
                    break;
                case STATE_COUNTING:
                    initAnimator();
                    updateAnimator(0);
                    mAnimator.start();
                    break;
            }
            // mState changes at once, so onDraw drops the ring and label as soon as counting
            // stops, while the image still scales back up.
            mState = state;
        }
    }

    public boolean isCounting() {
        return mState == STATE_COUNTING;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mState == STATE_COUNTING) {
            // Filled full circle drawn before the image, so the image sits on a dark disc; the
            // disc is not scaled with the image.
            canvas.drawArc(mProgressRectF, -90, 360, true, wheelBackgroundPaint);
        }
        // The scale around the canvas center applies only to super.onDraw's image; the restore
        // below keeps the ring and label at full size.
        if (mScale != 1) {
            canvas.save();
            canvas.scale(mScale, mScale, (float) canvas.getWidth() / 2, (float) canvas.getHeight() / 2);
        }
        super.onDraw(canvas);
        if (mScale != 1) {
            canvas.restore();
        }
        if (mState == STATE_COUNTING) {
            canvas.drawArc(mProgressRectF, -90, 360, false, secondaryProgressBgPaint);
            // The arc runs clockwise from 270 - mAngle to 270, the top, so it grows
            // counterclockwise from 12 o'clock; e.g. mAngle 90 starts at 180 and covers the
            // upper-left quarter.
            canvas.drawArc(mProgressRectF, 270 - mAngle, mAngle, false, primaryProgressPaint);
            // 绘制因子
            if (!TextUtils.isEmpty(mFactor)) {
                canvas.drawRoundRect(mRectF, mRadius, mRadius, factorBackgroundPaint);
                // The text is centered horizontally, and its baseline sits 7 pixels, not dp, above
                // the view's bottom.
                int x = (int) ((getMeasuredWidth() - factorTextColor.measureText(factorText)) / 2);
                canvas.drawText(factorText, x, getMeasuredHeight() - 7, factorTextColor);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //重新计算因子背景的坐标
        mRectF.bottom = getMeasuredHeight();
        // The label box is 30dp by 14dp and centered horizontally at the bottom edge; int division
        // truncates odd differences.
        mRectF.top = getMeasuredHeight() - ScreenUtils.dpToPx(14.0F);
        mRectF.left = (getMeasuredWidth() - ScreenUtils.dpToPx(30.0F)) / 2;
        mRectF.right = (getMeasuredWidth() + ScreenUtils.dpToPx(30.0F)) / 2;
    }

    public void setFactor(String factor) {
        mFactor = factor;
        updateFactorText();
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        boolean frame = super.setFrame(l, t, r, b);
        // Uses the measured size rather than the l/t/r/b arguments; insetting by half of the 2dp
        // stroke keeps the whole stroke inside the view.
        mProgressRectF.set(
                STROKE_WIDTH / 2.0F, STROKE_WIDTH / 2.0F,
                getMeasuredWidth() - STROKE_WIDTH / 2.0F,
                getMeasuredHeight() - STROKE_WIDTH / 2.0F
        );
        return frame;
    }

    public void setProgress(@FloatRange(from = 0, to = 1) float progress) {
        // Ignored while idle, so mAngle keeps its last value for the next counting run.
        if (mState == STATE_IDLE) return;
        // Truncates to whole degrees, e.g. 0.999 gives 359; a redraw happens only when that degree
        // changes.
        int angle = (int) (progress * 360);
        if (mAngle != angle) {
            mAngle = angle;
            invalidate();
        }
    }

    public void startCounting(boolean start) {
        updateState(start ? STATE_COUNTING : STATE_IDLE);
    }

    public void updateStyle(String enterImageUrl, String mFactor) {
        if (!TextUtils.isEmpty(enterImageUrl)) {
            IImage iImage = ServiceLocator2.get(IImage.class);
            iImage.loadImage(this, enterImageUrl);
        }
        // The parameter shadows the field; unlike setFactor, an empty factor leaves the previous
        // text in place.
        if (!TextUtils.isEmpty(mFactor)) {
            this.mFactor = mFactor;
            updateFactorText();
        }
    }
}
