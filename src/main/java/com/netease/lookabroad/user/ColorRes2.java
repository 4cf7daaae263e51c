/*
 * Names the color resource ids used by the user/login and private-message screens so callers refer
 * to them through one class. Every constant is an R.color id, turned into a color value only when
 * resolved through Resources or ContextCompat. Several entries come in sets by state, such as
 * on/off, active/inactive and male/female/unknown; the caller picks the member of a set, and this
 * class holds no logic for that choice.
 */
package com.netease.lookabroad.user;

/**
 * Colours of the user/login and private-message screens, by the names the code reads.
 */
public final class ColorRes2 {
    /**
     * Private so the class only holds constants.
     */
    private ColorRes2() {
    }

    /**
     * An id, not an ARGB value; passing it straight to setTextColor or setBackgroundColor would
     * use the id number as a color, so resolve it first.
     */
    public static final int ACTIVE = R.color.active;
    /**
     * The upper-case COLOR_ names and the camel-case colorBackground and colorStroke below point
     * at different resources, so pick by resource name, not by meaning.
     */
    public static final int COLOR_BACKGROUND = R.color.color_background;
    public static final int COLOR_ICON = R.color.color_icon;
    public static final int COLOR_ICON_SELECTED = R.color.color_icon_selected;
    public static final int COLOR_LABEL = R.color.color_label;
    public static final int COLOR_STROKE = R.color.color_stroke;
    public static final int COLOR_SURFACE = R.color.color_surface;
    public static final int COLOR_TEXT = R.color.color_text;
    public static final int COLOR_TEXT_SELECTED = R.color.color_text_selected;
    public static final int CONTAINER_BACKGROUND = R.color.container_background;
    public static final int INACTIVE = R.color.inactive;
    public static final int avatarStroke = R.color.avatarStroke;
    public static final int avatar_frame_bg_color = R.color.avatar_frame_bg_color;
    public static final int avatar_frame_stroke_color = R.color.avatar_frame_stroke_color;
    public static final int badgeBackground = R.color.badgeBackground;
    public static final int buttonBackground = R.color.buttonBackground;
    public static final int buttonRowBackground = R.color.buttonRowBackground;
    public static final int buttonStroke = R.color.buttonStroke;
    public static final int button_fill = R.color.button_fill;
    /**
     * cardBackground and card_background are likewise two distinct resources.
     */
    public static final int cardBackground = R.color.cardBackground;
    public static final int card_background = R.color.card_background;
    public static final int colorBackground = R.color.colorBackground;
    public static final int colorStroke = R.color.colorStroke;
    public static final int content_text = R.color.content_text;
    public static final int core_widgets_bg_color_2 = R.color.core_widgets_bg_color_2;
    public static final int defaultBackground = R.color.defaultBackground;
    public static final int defaultStatusColor = R.color.defaultStatusColor;
    public static final int defaultTagBackground = R.color.defaultTagBackground;
    public static final int defaultTagText = R.color.defaultTagText;
    public static final int defaultText = R.color.defaultText;
    public static final int defaultTint = R.color.defaultTint;
    public static final int dialogBackground = R.color.dialogBackground;
    /**
     * divider, dividerDefault and dividerLive are three separate ids.
     */
    public static final int divider = R.color.divider;
    public static final int dividerDefault = R.color.dividerDefault;
    public static final int dividerLive = R.color.dividerLive;
    public static final int feed_text_title_color = R.color.feed_text_title_color;
    /**
     * Gender colors come as background and text pairs for female, male and unknown, with separate
     * tag pairs for female and male only.
     */
    public static final int femaleGenderBackground = R.color.femaleGenderBackground;
    public static final int femaleGenderText = R.color.femaleGenderText;
    public static final int femaleTagBackground = R.color.femaleTagBackground;
    public static final int femaleTagText = R.color.femaleTagText;
    public static final int fieldBackground = R.color.fieldBackground;
    public static final int fillColor = R.color.fillColor;
    public static final int highlightPrimaryText = R.color.highlightPrimaryText;
    public static final int highlightSecondaryText = R.color.highlightSecondaryText;
    /**
     * icon_tint and defaultTint are separate ids.
     */
    public static final int icon_tint = R.color.icon_tint;
    public static final int im_tip_text_color = R.color.im_tip_text_color;
    public static final int jump_text = R.color.jump_text;
    public static final int link = R.color.link;
    public static final int maleGenderBackground = R.color.maleGenderBackground;
    public static final int maleGenderText = R.color.maleGenderText;
    public static final int maleTagBackground = R.color.maleTagBackground;
    public static final int maleTagText = R.color.maleTagText;
    /**
     * masterStatusColor and defaultStatusColor are two separate status colors.
     */
    public static final int masterStatusColor = R.color.masterStatusColor;
    public static final int menuBackground = R.color.menuBackground;
    /**
     * nameTextColorOff and On, like timeTextColorOff and On below, form off/on pairs.
     */
    public static final int nameTextColorOff = R.color.nameTextColorOff;
    public static final int nameTextColorOn = R.color.nameTextColorOn;
    public static final int neutral = R.color.neutral;
    public static final int operateBackground = R.color.operateBackground;
    public static final int outline = R.color.outline;
    public static final int panelBackground = R.color.panelBackground;
    public static final int primaryText = R.color.primaryText;
    public static final int progressActive = R.color.progressActive;
    public static final int riskPanelBackground = R.color.riskPanelBackground;
    public static final int secondaryText = R.color.secondaryText;
    public static final int sheet_background = R.color.sheet_background;
    public static final int strokeColor = R.color.strokeColor;
    public static final int subtitleActive = R.color.subtitleActive;
    public static final int templateBackground = R.color.templateBackground;
    public static final int timeTextColorOff = R.color.timeTextColorOff;
    public static final int timeTextColorOn = R.color.timeTextColorOn;
    /**
     * titleActive and titleInactive pair up like ACTIVE and INACTIVE at the top; subtitleActive
     * has no inactive partner here.
     */
    public static final int titleActive = R.color.titleActive;
    public static final int titleInactive = R.color.titleInactive;
    /**
     * The topVisible and top_ entries are ids separate from their un-prefixed counterparts, such
     * as card_background, content_text and button_fill.
     */
    public static final int topVisibleBackground = R.color.topVisibleBackground;
    public static final int topVisibleText = R.color.topVisibleText;
    public static final int topVisibleTint = R.color.topVisibleTint;
    public static final int top_accent = R.color.top_accent;
    public static final int top_button_fill = R.color.top_button_fill;
    public static final int top_card_background = R.color.top_card_background;
    public static final int top_content_text = R.color.top_content_text;
    public static final int unknownGenderBackground = R.color.unknownGenderBackground;
    public static final int unknownGenderText = R.color.unknownGenderText;
    public static final int unread_highlight = R.color.unread_highlight;
}
