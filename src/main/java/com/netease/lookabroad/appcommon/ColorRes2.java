/*
 * Forwards colour ids of the appcommon module's R under shorter names. Each field reads one
 * R.color value whose name is the field's name in snake case with an ac_ prefix.
 */
package com.netease.lookabroad.appcommon;

/** Colours of the common app layer. */
public final class ColorRes2 {
    private ColorRes2() {}

    /**
     * actionGradientStart and actionGradientEnd are separate resources from gradientStart and
     * gradientEnd, so changing one pair leaves the other alone.
     */
    public static final int actionBorder = com.netease.lookabroad.appcommon.R.color.ac_action_border;
    public static final int actionGradientEnd = com.netease.lookabroad.appcommon.R.color.ac_action_gradient_end;
    public static final int actionGradientStart = com.netease.lookabroad.appcommon.R.color.ac_action_gradient_start;
    public static final int backgroundColor = com.netease.lookabroad.appcommon.R.color.ac_background_color;
    public static final int defaultTextColor = com.netease.lookabroad.appcommon.R.color.ac_default_text_color;
    public static final int dialogButtonText = com.netease.lookabroad.appcommon.R.color.ac_dialog_button_text;
    public static final int dialogText = com.netease.lookabroad.appcommon.R.color.ac_dialog_text;
    public static final int frameBackground = com.netease.lookabroad.appcommon.R.color.ac_frame_background;
    public static final int gradientEnd = com.netease.lookabroad.appcommon.R.color.ac_gradient_end;
    /**
     * gradientStartPress and gradientEndPress are distinct resources from gradientStart and
     * gradientEnd, so the pressed pair can be changed without touching the normal pair.
     */
    public static final int gradientEndPress = com.netease.lookabroad.appcommon.R.color.ac_gradient_end_press;
    public static final int gradientStart = com.netease.lookabroad.appcommon.R.color.ac_gradient_start;
    public static final int gradientStartPress = com.netease.lookabroad.appcommon.R.color.ac_gradient_start_press;
    public static final int itemBackground = com.netease.lookabroad.appcommon.R.color.ac_item_background;
    /**
     * The letter colours are three separate resources: header text, highlighted index and normal
     * index.
     */
    public static final int letterHeaderText = com.netease.lookabroad.appcommon.R.color.ac_letter_header_text;
    public static final int letterIndexHighlight = com.netease.lookabroad.appcommon.R.color.ac_letter_index_highlight;
    public static final int letterIndexNormal = com.netease.lookabroad.appcommon.R.color.ac_letter_index_normal;
    /**
     * panelButtonFill and panelButtonStroke are separate resources, so fill and stroke can change
     * independently.
     */
    public static final int panelButtonFill = com.netease.lookabroad.appcommon.R.color.ac_panel_button_fill;
    public static final int panelButtonStroke = com.netease.lookabroad.appcommon.R.color.ac_panel_button_stroke;
    /**
     * The picker colours form one group of seven resources: background, centre and edge lines,
     * mask start and end, and normal and selected text.
     */
    public static final int pickerBackground = com.netease.lookabroad.appcommon.R.color.ac_picker_background;
    public static final int pickerLineCenter = com.netease.lookabroad.appcommon.R.color.ac_picker_line_center;
    public static final int pickerLineEdge = com.netease.lookabroad.appcommon.R.color.ac_picker_line_edge;
    public static final int pickerMaskEnd = com.netease.lookabroad.appcommon.R.color.ac_picker_mask_end;
    public static final int pickerMaskStart = com.netease.lookabroad.appcommon.R.color.ac_picker_mask_start;
    public static final int pickerTextNormal = com.netease.lookabroad.appcommon.R.color.ac_picker_text_normal;
    public static final int pickerTextSelected = com.netease.lookabroad.appcommon.R.color.ac_picker_text_selected;
    public static final int strokeColor = com.netease.lookabroad.appcommon.R.color.ac_stroke_color;
    /**
     * text, textEnable and textPress are three separate colours, and defaultTextColor is another
     * resource again.
     */
    public static final int text = com.netease.lookabroad.appcommon.R.color.ac_text;
    public static final int textEnable = com.netease.lookabroad.appcommon.R.color.ac_text_enable;
    public static final int textPress = com.netease.lookabroad.appcommon.R.color.ac_text_press;
}
