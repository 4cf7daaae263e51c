/*
 * A text view that draws its own background, outline and translucent cover for each state, and
 * tints its left and right icons, choosing among a disabled, a normal and a pressed look. Each
 * state holds a style code in currentColors. updateStyles turns every code into a ButtonStyle
 * through createStyle, which subclasses extend, using per-state color arrays read from XML or set
 * through the setters. The color setters post one shared refresh, while setStates, setTextColor
 * and the compound-drawable setters rebuild at once. onMeasure sizes the backgrounds, and onDraw
 * picks a style from isEnabled and isPressed, centering icons and text itself when
 * drawCompoundManually is on.
 */
package com.netease.cloudmusic.ui.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;
import androidx.appcompat.widget.AppCompatDrawableManager;
import androidx.appcompat.widget.AppCompatTextView;

import com.netease.cloudmusic.commonui.CommonUiStyleable;
import com.netease.cloudmusic.utils.ColorStateUtils;
import com.netease.cloudmusic.utils.DrawableTintUtils;
import com.netease.cloudmusic.utils.NeteaseMusicUtils;

public class CustomButton extends AppCompatTextView {

    /**
     * Slot order for every per-state array in this class: disabled, normal, pressed.
     */
    protected static final int INDEX_DISABLE = 0;
    protected static final int INDEX_NORMAL = 1;
    protected static final int INDEX_PRESS = 2;
    /**
     * One shared style with no background, outline or cover, filling every slot until the first
     * updateStyles replaces them.
     */
    private static final ButtonStyle DEFAULT_STYLE = new ButtonStyle();

    /**
     * When true and a left or right icon is set, onDraw lays out the icons and text itself instead
     * of letting TextView draw them; it comes from XML and defaults to true.
     */
    private boolean drawCompoundManually;

    /**
     * Style codes for each state, which are passed to createStyle; 0 in every slot matches no case
     * there, so empty styles result.
     */
    protected int[] currentColors = new int[]{0, 0, 0};
    protected ButtonStyle[] styles = new ButtonStyle[]{DEFAULT_STYLE, DEFAULT_STYLE, DEFAULT_STYLE};

    /**
     * Colors per state, null until an attribute or setter supplies one; createStyle treats a 0
     * entry as unset, so a fully transparent color can't be chosen this way.
     */
    private int[] textColors;
    private int[] drawableColors;
    private int[] strokeColors;
    private int[] backgroundColors;
    private int[] coverColors;

    Paint paint = new Paint();
    RectF rect = new RectF();
    /**
     * Negative means a pill shape whose corner radius is half the measured height.
     */
    private float cornerRadius = -1;
    private float pressScale;

    /**
     * Kept in one instance so removeCallbacks can cancel a refresh that is still pending.
     */
    private final Runnable updateRunnable = () -> refresh();

    /**
     * Fallback color that createStyle uses for any state with no explicit text or stroke color.
     */
    int textColor;
    Drawable leftDrawable;
    Drawable rightDrawable;
    /**
     * Set in onMeasure only while an icon exists, and used by the manual layout in onDraw.
     */
    float textWidth;

    public CustomButton(final Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, CommonUiStyleable.customButtonAttrs, 0, 0);
        int leftDrawableId = ta.getResourceId(CommonUiStyleable.leftDrawable, 0);
        if (leftDrawableId != 0) {
            leftDrawable = AppCompatDrawableManager.get().getDrawable(context, leftDrawableId);
        }
        int rightDrawableId = ta.getResourceId(CommonUiStyleable.rightDrawable, 0);
        if (rightDrawableId != 0) {
            rightDrawable = AppCompatDrawableManager.get().getDrawable(context, rightDrawableId);
        }
        // Packed style codes for the three states; see setStates.
        int defaultState = ta.getInt(CommonUiStyleable.states, 0);
        pressScale = ta.getFloat(CommonUiStyleable.pressScale, 1.0f);
        drawCompoundManually = ta.getBoolean(CommonUiStyleable.drawCompoundManually, true);
        readAttributes(ta);
        ta.recycle();
        paint.setStrokeWidth(NeteaseMusicUtils.dpToPx(1));
        paint.setAntiAlias(true);
        // Captured before setStates, so the styles built there fall back to the text color from
        // XML.
        textColor = getCurrentTextColor();
        setStates(defaultState);
        // With states 0 no refresh runs above, so icons from the attributes are put on here;
        // without any, drawables from the layout stay as they are.
        if (defaultState == 0 && (leftDrawable != null || rightDrawable != null)) {
            super.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, rightDrawable, null);
        }
    }

    /**
     * Writes color into the slot for state, creating the array with the other slots at 0; e.g.
     * setNormalTextColor(c) with no array gives {0, c, 0}. A refresh is posted only when something
     * changed, and any pending one is removed first, so several setters in a row cause a single
     * refresh. The caller must store the returned array, since it may be new.
     */
    private int[] setStateColor(int color, int[] originColor, int state) {
        boolean notify = false;
        if (originColor == null) {
            if (state == INDEX_NORMAL) {
                originColor = new int[]{0, color, 0};
            } else if (state == INDEX_PRESS) {
                originColor = new int[]{0, 0, color};
            } else {
                originColor = new int[]{color, 0, 0};
            }
            notify = true;
        } else {
            if (originColor[state] != color) {
                originColor[state] = color;
                notify = true;
            }
        }
        if (notify) {
            removeCallbacks(updateRunnable);
            post(updateRunnable);
        }
        return originColor;
    }

    /**
     * Applies corner radius and bounds from the measured size, which are 0 before the first
     * measure; that is why onMeasure calls this again.
     */
    private void updateBackgroundBounds() {
        for (ButtonStyle style : styles) {

            if (style.backgroundDrawable != null) {
                if (cornerRadius >= 0) {
                    style.backgroundDrawable.setCornerRadius(cornerRadius);
                } else {
                    style.backgroundDrawable.setCornerRadius(getMeasuredHeight() / 2.0f);
                }
                style.backgroundDrawable.setBounds(0, 0, getMeasuredWidth(), getMeasuredHeight());
            }
        }
    }

    /**
     * The draw helpers and updateCompoundDrawables read styles only through these accessors, so a
     * subclass override changes what is drawn.
     */
    protected boolean hasCover(int index) {
        return styles[index].hasCover;
    }

    protected Integer getCoverColor(int index) {
        return styles[index].coverColor;
    }

    protected boolean hasOutline(int index) {
        return styles[index].hasOutline;
    }

    protected int getStrokeColor(int index) {
        return styles[index].strokeColor;
    }

    protected Drawable getStateDrawable(int index) {
        return styles[index].backgroundDrawable;
    }

    protected Integer getDrawableColor(int index) {
        return styles[index].drawableColor;
    }

    protected int getTextColor(int index) {
        return styles[index].textColor;
    }

    /**
     * Returns true only when the state has no background drawable, so the outline is drawn just
     * for states without a background.
     */
    private boolean drawStateDrawable(Canvas canvas, int index) {
        Drawable stateDrawable = getStateDrawable(index);
        if (stateDrawable != null) {
            stateDrawable.draw(canvas);
            return false;
        }
        return true;
    }

    /**
     * The cover always uses a radius of half the height, whatever cornerRadius is, and falls back
     * to a fixed color when the style has none.
     */
    private void drawStateCover(Canvas canvas, int index) {
        if (hasCover(index)) {
            int color = getCoverColor(index) != null ? getCoverColor(index) : 0x19000000;
            paint.setColor(color);
            paint.setStyle(Paint.Style.FILL);
            rect.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
            canvas.drawRoundRect(rect, getMeasuredHeight() / 2.0f, getMeasuredHeight() / 2.0f, paint);
        }
    }

    /**
     * The rectangle is inset by the stroke width so the line is not clipped at the edges; with a
     * 3px stroke on a 100x40 view it spans 3..97 by 3..37.
     */
    private void drawStateOutline(Canvas canvas, int index) {
        if (hasOutline(index)) {
            paint.setColor(getStrokeColor(index));
            paint.setStyle(Paint.Style.STROKE);
            rect.set(paint.getStrokeWidth(), paint.getStrokeWidth(), getMeasuredWidth() - paint.getStrokeWidth(), getMeasuredHeight() - paint.getStrokeWidth());
            canvas.drawRoundRect(rect, getMeasuredHeight() / 2.0f, getMeasuredHeight() / 2.0f, paint);
        }
    }

    private void refresh() {
        updateStyles();
        updateCompoundDrawables();
    }

    /**
     * Each color group gets an array only when at least one of its three attributes is non-zero;
     * the order is disabled, normal, pressed.
     */
    private void readAttributes(TypedArray ta) {
        int textNormal = ta.getInt(CommonUiStyleable.textColorNormal, 0);
        int textDisable = ta.getInt(CommonUiStyleable.textColorDisable, 0);
        int textPress = ta.getInt(CommonUiStyleable.textColorPress, 0);
        if (textNormal != 0 || textDisable != 0 || textPress != 0) {
            textColors = new int[]{textDisable, textNormal, textPress};
        }
        int drawableColorNormal = ta.getInt(CommonUiStyleable.drawableColorNormal, 0);
        int drawableColorDisable = ta.getInt(CommonUiStyleable.drawableColorDisable, 0);
        int drawableColorPress = ta.getInt(CommonUiStyleable.drawableColorPress, 0);
        if (drawableColorNormal != 0 || drawableColorDisable != 0 || drawableColorPress != 0) {
            drawableColors = new int[]{drawableColorDisable, drawableColorNormal, drawableColorPress};
        }
        int backgroundNormal = ta.getInt(CommonUiStyleable.backgroundColorNormal, 0);
        int backgroundDisable = ta.getInt(CommonUiStyleable.backgroundColorDisable, 0);
        int backgroundPress = ta.getInt(CommonUiStyleable.backgroundColorPress, 0);
        if (backgroundNormal != 0 || backgroundDisable != 0 || backgroundPress != 0) {
            backgroundColors = new int[]{backgroundDisable, backgroundNormal, backgroundPress};
        }
        int strokeColorNormal = ta.getInt(CommonUiStyleable.strokeColorNormal, 0);
        int strokeColorDisable = ta.getInt(CommonUiStyleable.strokeColorDisable, 0);
        int strokeColorPress = ta.getInt(CommonUiStyleable.strokeColorPress, 0);
        if (strokeColorNormal != 0 || strokeColorDisable != 0 || strokeColorPress != 0) {
            strokeColors = new int[]{strokeColorDisable, strokeColorNormal, strokeColorPress};
        }
        int coverColorNormal = ta.getInt(CommonUiStyleable.coverColorNormal, 0);
        int coverColorDisable = ta.getInt(CommonUiStyleable.coverColorDisable, 0);
        int coverColorPress = ta.getInt(CommonUiStyleable.coverColorPress, 0);
        if (coverColorNormal != 0 || coverColorDisable != 0 || coverColorPress != 0) {
            coverColors = new int[]{coverColorDisable, coverColorNormal, coverColorPress};
        }
        cornerRadius = ta.getDimension(CommonUiStyleable.cornerRadius, -1);
    }

    /**
     * Builds disabled, normal and pressed in that order, and the order matters because a subclass
     * createStyle may change textColor, which later states then fall back to.
     */
    private void updateStyles() {
        if (currentColors == null) {
            return;
        }
        styles[INDEX_DISABLE] = createStyle(currentColors[INDEX_DISABLE], INDEX_DISABLE);
        styles[INDEX_NORMAL] = createStyle(currentColors[INDEX_NORMAL], INDEX_NORMAL);
        styles[INDEX_PRESS] = createStyle(currentColors[INDEX_PRESS], INDEX_PRESS);
        updateBackgroundBounds();
    }

    protected void updateCompoundDrawables() {
        if (currentColors == null) {
            return;
        }
        // The icons set last are kept in leftDrawable and rightDrawable and are applied again on
        // each refresh; without them, the drawables already on the view are kept.
        Drawable[] compoundDrawables = getCompoundDrawables();
        Drawable left = compoundDrawables[0];
        Drawable right = compoundDrawables[2];
        if (leftDrawable != null) {
            // With no drawable color in any state the stored icon is used as is. Otherwise a state
            // drawable is built from the icon and copies made from its constant state, then tinted
            // with a list of the normal, pressed and disabled colors.
            if (getDrawableColor(INDEX_NORMAL) == null && getDrawableColor(INDEX_PRESS) == null && getDrawableColor(INDEX_DISABLE) == null) {
                left = leftDrawable;
            } else {
                left = DrawableTintUtils.tint(ColorStateUtils.createStateDrawable(getContext(), leftDrawable, leftDrawable.getConstantState().newDrawable(), null, leftDrawable.getConstantState().newDrawable(), null), ColorStateUtils.createColorStateList(getContext(), getDrawableColor(INDEX_NORMAL), getDrawableColor(INDEX_PRESS), getDrawableColor(INDEX_DISABLE)));
            }
        }
        if (rightDrawable != null) {
            if (getDrawableColor(INDEX_NORMAL) == null && getDrawableColor(INDEX_PRESS) == null && getDrawableColor(INDEX_DISABLE) == null) {
                right = rightDrawable;
            } else {
                right = DrawableTintUtils.tint(ColorStateUtils.createStateDrawable(getContext(), rightDrawable, rightDrawable.getConstantState().newDrawable(), null, rightDrawable.getConstantState().newDrawable(), null), ColorStateUtils.createColorStateList(getContext(), getDrawableColor(INDEX_NORMAL), getDrawableColor(INDEX_PRESS), getDrawableColor(INDEX_DISABLE)));
            }
        }
        // Top and bottom drawables are cleared here each time.
        super.setCompoundDrawablesWithIntrinsicBounds(left, null, right, null);
        // Calls the ColorStateList overload, not the int override below, so the textColor fallback
        // is left unchanged.
        setTextColor(ColorStateUtils.createColorStateList(getContext(), getTextColor(INDEX_NORMAL), getTextColor(INDEX_PRESS), getTextColor(INDEX_DISABLE)));
        // The work a posted refresh would do is done now, so any refresh still pending is dropped.
        removeCallbacks(updateRunnable);
    }

    /**
     * Turns a style code into a style for the slot index. Codes 255 and 254 read the per-state
     * arrays with textColor as the fallback. Any other code gives an empty style with no outline,
     * cover or background and colors of 0, unless a subclass handles it.
     */
    protected ButtonStyle createStyle(int random, int index) {
        ButtonStyle style = new ButtonStyle();
        switch (random) {
            case 255:
                if ((coverColors != null ? coverColors[index] : 0) != 0) {
                    style.hasCover = true;
                    style.coverColor = coverColors[index];
                } else {
                    style.hasCover = false;
                }
                // Only an explicit stroke color enables the outline; otherwise strokeColor gets
                // the text color, but no outline is drawn.
                if ((strokeColors != null ? strokeColors[index] : 0) != 0) {
                    style.strokeColor = strokeColors[index];
                    style.hasOutline = true;
                } else {
                    style.hasOutline = false;
                    style.strokeColor = textColor;
                }
                // A solid GradientDrawable, whose corners and bounds are set afterwards by
                // updateBackgroundBounds.
                if ((backgroundColors != null ? backgroundColors[index] : 0) != 0) {
                    style.backgroundDrawable = new GradientDrawable();
                    style.backgroundDrawable.setColor(backgroundColors[index]);
                } else {
                    style.backgroundDrawable = null;
                }
                if ((drawableColors != null ? drawableColors[index] : 0) != 0) {
                    style.drawableColor = drawableColors[index];
                } else {
                    style.drawableColor = textColor;
                }
                if ((textColors != null ? textColors[index] : 0) != 0) {
                    style.textColor = textColors[index];
                } else {
                    style.textColor = textColor;
                }
                // falls through: case 254 recomputes every field
            case 254:
                if ((coverColors != null ? coverColors[index] : 0) != 0) {
                    style.hasCover = true;
                    style.coverColor = coverColors[index];
                } else {
                    style.hasCover = false;
                }
                if ((strokeColors != null ? strokeColors[index] : 0) != 0) {
                    style.strokeColor = strokeColors[index];
                    style.hasOutline = true;
                } else {
                    style.hasOutline = false;
                    style.strokeColor = textColor;
                }
                if ((backgroundColors != null ? backgroundColors[index] : 0) != 0) {
                    style.backgroundDrawable = new GradientDrawable();
                    style.backgroundDrawable.setColor(backgroundColors[index]);
                } else {
                    style.backgroundDrawable = null;
                }
                // An unset drawable color stays null here, so icons are left untinted unless some
                // state has a color; for code 255 this replaces the text-color fallback set above.
                if ((drawableColors != null ? drawableColors[index] : 0) != 0) {
                    style.drawableColor = drawableColors[index];
                } else {
                    style.drawableColor = null;
                }
                if ((textColors != null ? textColors[index] : 0) != 0) {
                    style.textColor = textColors[index];
                } else {
                    style.textColor = textColor;
                }
                break;
        }
        return style;
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // onDraw picks the look from the pressed and enabled state, so each state change needs a
        // redraw.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // Scales around the center while pressed; at 0.95 a 200x40 view shrinks toward (100, 20).
        if (isPressed() && pressScale != 1.0f) {
            canvas.scale(pressScale, pressScale, getMeasuredWidth() / 2, getMeasuredHeight() / 2);
        }
        if (isEnabled()) {
            if (isPressed()) {
                if (drawStateDrawable(canvas, INDEX_PRESS)) {
                    drawStateOutline(canvas, INDEX_PRESS);
                }
            } else {
                if (drawStateDrawable(canvas, INDEX_NORMAL)) {
                    drawStateOutline(canvas, INDEX_NORMAL);
                }
            }
        } else {
            if (drawStateDrawable(canvas, INDEX_DISABLE)) {
                drawStateOutline(canvas, INDEX_DISABLE);
            }
        }
        // The manual path replaces super.onDraw, so TextView's own drawing of the text and icons
        // is skipped.
        Drawable[] compoundDrawables = getCompoundDrawables();
        Drawable left = compoundDrawables[0];
        Drawable right = compoundDrawables[2];
        if ((left != null || right != null) && drawCompoundManually) {
            canvas.save();
            getPaint().setColor(getCurrentTextColor());
            int drawablePadding = getCompoundDrawablePadding();
            int leftDrawablePadding = left != null ? drawablePadding : 0;
            int rightDrawablePadding = right != null ? drawablePadding : 0;
            int leftDrawableWidth = left != null ? left.getIntrinsicWidth() : 0;
            int rightDrawableWidth = right != null ? right.getIntrinsicWidth() : 0;
            // Width of the whole icon-text-icon group, which is centered; e.g. width 200, left
            // icon 24, padding 8, text 60, no right icon gives 92 and a start x of 54.
            float contentWidth = leftDrawableWidth + textWidth + leftDrawablePadding + rightDrawableWidth + rightDrawablePadding;
            if (left != null) {
                canvas.translate((getWidth() - contentWidth) / 2.0f, (getHeight() - left.getIntrinsicHeight()) / 2.0f);
                left.draw(canvas);
                // Moves past the icon and its padding, then shifts down from the icon's top to the
                // top of a text band that is textSize tall.
                canvas.translate(leftDrawableWidth + leftDrawablePadding, (getHeight() - getTextSize()) / 2.0f - (getHeight() - left.getIntrinsicHeight()) / 2.0f);
            } else {
                canvas.translate((getWidth() - contentWidth) / 2.0f, (getHeight() - getTextSize()) / 2);
            }
            // Puts the baseline so the glyphs sit in the middle of that textSize-high band.
            float baseline = getTextSize() / 2.0f - (getPaint().descent() + (getPaint().ascent())) / 2.0f;
            canvas.drawText(getText(), 0, getText().length(), 0, baseline, getPaint());
            if (right != null) {
                // Moves past the text, then shifts from the text band's top to the top of the
                // vertically centered right icon.
                canvas.translate(textWidth + drawablePadding, (getHeight() - right.getIntrinsicHeight()) / 2.0f - (getHeight() - getTextSize()) / 2.0f);
                right.draw(canvas);
            }
            canvas.restore();
            // The cover is drawn last, over the text and icons.
            if (isEnabled()) {
                if (isPressed()) {
                    drawStateCover(canvas, INDEX_PRESS);
                } else {
                    drawStateCover(canvas, INDEX_NORMAL);
                }
            } else {
                drawStateCover(canvas, INDEX_DISABLE);
            }
        } else {
            super.onDraw(canvas);
            if (isEnabled()) {
                if (isPressed()) {
                    drawStateCover(canvas, INDEX_PRESS);
                } else {
                    drawStateCover(canvas, INDEX_NORMAL);
                }
            } else {
                drawStateCover(canvas, INDEX_DISABLE);
            }
        }


    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The text width is needed only by the manual icon layout.
        if (getCompoundDrawables()[0] != null || getCompoundDrawables()[2] != null) {
            textWidth = getPaint().measureText(getText(), 0, getText().length());

        }
        // The background bounds follow the measured size, so they are refreshed after every
        // measure.
        updateBackgroundBounds();

    }

    public void setDisableBackgroundColor(@ColorInt int backgroundColor) {
        // Each of these setters updates one state slot through setStateColor; the new look appears
        // on the next posted refresh, not right away.
        backgroundColors = setStateColor(backgroundColor, backgroundColors, INDEX_DISABLE);
    }

    public void setDisableCoverColor(@ColorInt int coverColor) {
        coverColors = setStateColor(coverColor, coverColors, INDEX_DISABLE);
    }

    public void setDisableDrawableColor(@ColorInt int drawableColor) {
        drawableColors = setStateColor(drawableColor, drawableColors, INDEX_DISABLE);
    }

    public void setDisableOutlineColor(@ColorInt int outlineColor) {
        strokeColors = setStateColor(outlineColor, strokeColors, INDEX_DISABLE);
    }

    public void setDisableTextColor(@ColorInt int textColor) {
        textColors = setStateColor(textColor, textColors, INDEX_DISABLE);
    }

    public void setNormalBackgroundColor(@ColorInt int backgroundColor) {
        backgroundColors = setStateColor(backgroundColor, backgroundColors, INDEX_NORMAL);
    }

    public void setNormalCoverColor(@ColorInt int coverColor) {
        coverColors = setStateColor(coverColor, coverColors, INDEX_NORMAL);
    }

    public void setNormalDrawableColor(@ColorInt int drawableColor) {
        drawableColors = setStateColor(drawableColor, drawableColors, INDEX_NORMAL);
    }

    public void setNormalOutlineColor(@ColorInt int outlineColor) {
        strokeColors = setStateColor(outlineColor, strokeColors, INDEX_NORMAL);
    }

    public void setNormalTextColor(@ColorInt int textColor) {
        textColors = setStateColor(textColor, textColors, INDEX_NORMAL);
    }

    public void setPressBackgroundColor(@ColorInt int backgroundColor) {
        backgroundColors = setStateColor(backgroundColor, backgroundColors, INDEX_PRESS);
    }

    public void setPressCoverColor(@ColorInt int coverColor) {
        coverColors = setStateColor(coverColor, coverColors, INDEX_PRESS);
    }

    public void setPressDrawableColor(@ColorInt int drawableColor) {
        drawableColors = setStateColor(drawableColor, drawableColors, INDEX_PRESS);
    }

    public void setPressOutlineColor(@ColorInt int outlineColor) {
        strokeColors = setStateColor(outlineColor, strokeColors, INDEX_PRESS);
    }

    public void setPressTextColor(@ColorInt int textColor) {
        textColors = setStateColor(textColor, textColors, INDEX_PRESS);
    }

    // one style code per byte: disable, normal, press
    public void setStates(int states) {
        // E.g. 0x00FF00 gives disabled 0, normal 255 and pressed 0.
        int disABLE = (states & 0xff0000) >> 16;
        int normal = (states & 0x00ff00) >> 8;
        int press = states & 0x0000ff;
        setCurrentColor(disABLE, normal, press);
    }

    @Override
    public void setTextColor(int color) {
        // Updates the fallback color and rebuilds the styles, but the compound drawables and the
        // text color list are not applied again here.
        super.setTextColor(color);
        textColor = color;
        updateStyles();
    }

    /**
     * Styles are always rebuilt; the icons and the text color list are applied again only when one
     * of the codes changed.
     */
    public void setCurrentColor(int disable, int normal, int press) {
        boolean notify = false;
        if (currentColors[INDEX_DISABLE] != disable || currentColors[INDEX_NORMAL] != normal || currentColors[INDEX_PRESS] != press) {
            notify = true;
        }
        currentColors[INDEX_DISABLE] = disable;
        currentColors[INDEX_NORMAL] = normal;
        currentColors[INDEX_PRESS] = press;
        updateStyles();
        if (notify) {
            updateCompoundDrawables();
        }
    }

    /**
     * Sets drawables without tinting and forgets the stored icons, so later refreshes keep
     * whatever drawables the view has.
     */
    public void setCompoundDrawablesSuper(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        super.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
        leftDrawable = null;
        rightDrawable = null;
    }

    @Override
    public void setCompoundDrawablesWithIntrinsicBounds(int left, int top, int right, int bottom) {
        // A resource id of 0 means no drawable; the top and bottom ids are ignored.
        setCompoundDrawablesWithIntrinsicBounds(left == 0 ? null : getResources().getDrawable(left), null, right == 0 ? null : AppCompatDrawableManager.get().getDrawable(getContext(), right), null);
    }

    @Override
    public void setCompoundDrawablesWithIntrinsicBounds(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        super.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
        // Kept so updateCompoundDrawables can tint them again on each refresh.
        leftDrawable = left;
        rightDrawable = right;
        // Rebuilds the styles and then applies the tint, so the icons just set are tinted at once.
        updateStyles();
        updateCompoundDrawables();
    }

    /**
     * The look of one state. A null coverColor uses the default cover color, and a null
     * drawableColor leaves icons untinted for that state.
     */
    public static class ButtonStyle {
        boolean hasOutline;
        boolean hasCover;
        Integer coverColor;
        int strokeColor;
        GradientDrawable backgroundDrawable;
        Integer drawableColor = null;
        int textColor;
    }
}
