/*
 * Re-exports the imported R.styleable entries for the shared widgets. Each int[] is the attribute
 * set a widget passes to obtainStyledAttributes, and the int fields after it are positions in that
 * same array, used to read values back from the returned TypedArray. An index means something only
 * with its own array, so each index must stay paired with the array it was generated for.
 */
package com.netease.cloudmusic.commonui;

import com.netease.lookabroad.R;

/**
 * Styleable attributes of the shared widgets (buttons, decorated images, header behaviours).
 */
public final class CommonUiStyleable {
    /**
     * The CustomButton indexes below carry no prefix and apply only to a TypedArray obtained with
     * this array, e.g. getColor(textColorNormal, fallback) after obtainStyledAttributes(attrs,
     * customButtonAttrs).
     */
    public static final int[] customButtonAttrs = R.styleable.CustomButton;
    public static final int leftDrawable = R.styleable.CustomButton_leftDrawable;
    public static final int rightDrawable = R.styleable.CustomButton_rightDrawable;
    public static final int states = R.styleable.CustomButton_states;
    public static final int pressScale = R.styleable.CustomButton_pressScale;
    public static final int drawCompoundManually = R.styleable.CustomButton_drawCompoundManually;
    public static final int textColorNormal = R.styleable.CustomButton_textColorNormal;
    public static final int textColorDisable = R.styleable.CustomButton_textColorDisable;
    public static final int textColorPress = R.styleable.CustomButton_textColorPress;
    public static final int drawableColorNormal = R.styleable.CustomButton_drawableColorNormal;
    public static final int drawableColorDisable = R.styleable.CustomButton_drawableColorDisable;
    public static final int drawableColorPress = R.styleable.CustomButton_drawableColorPress;
    public static final int backgroundColorNormal = R.styleable.CustomButton_backgroundColorNormal;
    public static final int backgroundColorDisable = R.styleable.CustomButton_backgroundColorDisable;
    public static final int backgroundColorPress = R.styleable.CustomButton_backgroundColorPress;
    public static final int strokeColorNormal = R.styleable.CustomButton_strokeColorNormal;
    public static final int strokeColorDisable = R.styleable.CustomButton_strokeColorDisable;
    public static final int strokeColorPress = R.styleable.CustomButton_strokeColorPress;
    public static final int coverColorNormal = R.styleable.CustomButton_coverColorNormal;
    public static final int coverColorDisable = R.styleable.CustomButton_coverColorDisable;
    public static final int coverColorPress = R.styleable.CustomButton_coverColorPress;
    public static final int cornerRadius = R.styleable.CustomButton_cornerRadius;

    /**
     * These index fields keep the R-style Array_attr names, so each one shows which array it
     * belongs to.
     */
    public static final int[] DecoratedDraweeView = R.styleable.DecoratedDraweeView;
    public static final int DecoratedDraweeView_alwaysHighlight = R.styleable.DecoratedDraweeView_alwaysHighlight;
    public static final int DecoratedDraweeView_badgeSize = R.styleable.DecoratedDraweeView_badgeSize;
    /**
     * The field name ends in _style, but the attribute it indexes is decoratedBadgeStyle, so
     * layouts set decoratedBadgeStyle.
     */
    public static final int DecoratedDraweeView_style = R.styleable.DecoratedDraweeView_decoratedBadgeStyle;

    public static final int[] PlaceholderImage = R.styleable.PlaceholderImage;
    public static final int PlaceholderImage_placeholder = R.styleable.PlaceholderImage_placeholder;

    public static final int[] ScrollHeaderBehavior = R.styleable.ScrollHeaderBehavior;
    public static final int ScrollHeaderBehavior_maxOffset = R.styleable.ScrollHeaderBehavior_maxOffset;

    /**
     * From here on, arrays use an Attrs suffix and indexes a behaviour prefix instead of the
     * Array_attr form above; the pairing rule is unchanged.
     */
    public static final int[] headerBehaviorAttrs = R.styleable.HeaderBehavior;
    public static final int headerBehaviorHeaderPadding = R.styleable.HeaderBehavior_headerPadding;
    public static final int headerBehaviorMaxTopOffset = R.styleable.HeaderBehavior_maxTopOffset;

    public static final int[] headerBackgroundBehaviorAttrs = R.styleable.HeaderBackgroundBehavior;
    public static final int headerBackgroundBehaviorFixedHeight = R.styleable.HeaderBackgroundBehavior_fixedHeight;
}
