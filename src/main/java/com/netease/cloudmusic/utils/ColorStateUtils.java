/*
 * Builds color state lists and state list drawables from per-state values, for views whose look
 * changes when pressed, selected, focused or disabled. Entries go in a fixed order because both
 * ColorStateList and StateListDrawable use the first entry whose states match the view's current
 * state. More specific states therefore come first and a catch-all comes last. createStateDrawable
 * delegates to createFullStateDrawable, and createAlphaStateDrawable makes translucent copies of
 * one drawable and feeds them to createEnabledStateDrawable.
 */
package com.netease.cloudmusic.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import com.netease.cloudmusic.common.AppContext;
import com.netease.cloudmusic.ui.drawable.ForwardingDrawable;

@Deprecated
public class ColorStateUtils {

    /**
     * Only non-null colors get an entry, and size counts them so the arrays have no empty slots.
     * Pressed is placed before enabled because a pressed view is normally also enabled and the
     * first match wins. Example: passing only normal and disabled gives size 2 with states
     * {enabled} and {-enabled}; all null gives an empty list.
     */
    public static ColorStateList createColorStateList(Context context, Integer normal, Integer pressed, Integer disabled) {
        int size = (normal != null ? 1 : 0) + (pressed != null ? 1 : 0) + (disabled != null ? 1 : 0);
        int[][] states = new int[size][1];
        int[] colors = new int[size];
        int index = 0;
        if (pressed != null) {
            states[index] = new int[]{android.R.attr.state_pressed};
            colors[index] = pressed;
            index++;
        }
        if (normal != null) {
            states[index] = new int[]{android.R.attr.state_enabled};
            colors[index] = normal;
            index++;
        }
        if (disabled != null) {
            states[index] = new int[]{-android.R.attr.state_enabled};
            colors[index] = disabled;
        }
        return new ColorStateList(states, colors);
    }

    /**
     * Same scheme as createColorStateList, with a selected entry placed first, so a selected view
     * shows the selected color even while pressed.
     */
    public static ColorStateList createFullColorStateList(Integer normal, Integer pressed, Integer disabled, Integer selected) {
        int size = (normal != null ? 1 : 0) + (pressed != null ? 1 : 0) + (disabled != null ? 1 : 0) + (selected != null ? 1
                : 0);
        int[][] states = new int[size][1];
        int[] colors = new int[size];
        int index = 0;
        if (selected != null) {
            states[index] = new int[]{android.R.attr.state_selected};
            colors[index] = selected;
            index++;
        }
        if (pressed != null) {
            states[index] = new int[]{android.R.attr.state_pressed};
            colors[index] = pressed;
            index++;
        }
        if (normal != null) {
            states[index] = new int[]{android.R.attr.state_enabled};
            colors[index] = normal;
            index++;
        }
        if (disabled != null) {
            states[index] = new int[]{-android.R.attr.state_enabled};
            colors[index] = disabled;
        }
        return new ColorStateList(states, colors);
    }

    /**
     * Trace for an enabled view: pressed gives pressed, otherwise focused gives focused, otherwise
     * normal. Every enabled state stops by the third entry, so the later plain {focused} entry is
     * reached only by a disabled, focused view, which then shows focused rather than disabled.
     */
    public static StateListDrawable createEnabledStateDrawable(final Context context, final Drawable normal,
                                                               final Drawable pressed, final Drawable focused, final Drawable disabled) {
        final StateListDrawable state = new StateListDrawable();

        state.addState(new int[] { android.R.attr.state_pressed, android.R.attr.state_enabled }, pressed);

        state.addState(new int[] { android.R.attr.state_enabled, android.R.attr.state_focused }, focused);

        state.addState(new int[] { android.R.attr.state_enabled }, normal);

        state.addState(new int[] { android.R.attr.state_focused }, focused);

        state.addState(new int[] { -android.R.attr.state_enabled }, disabled);

        state.addState(new int[0], normal);
        return state;
    }


    public static StateListDrawable createStateDrawable(final Context context, final Drawable normal,
                                                        final Drawable pressed, final Drawable focused, final Drawable disabled, final Drawable selected) {
        return createFullStateDrawable(context, normal, pressed, focused, disabled, selected, false);
    }

    /**
     * Unlike createEnabledStateDrawable, only the pressed entry requires enabled. A selected or
     * focused view keeps its selected or focused drawable even when disabled, and disabled is
     * chosen only when none of those apply.
     */
    public static StateListDrawable createFullStateDrawable(final Context context, final Drawable normal, final Drawable pressed,
                                                            final Drawable focused, final Drawable disabled, final Drawable selected, boolean checkEnable) {
        final StateListDrawable state = new StateListDrawable();

        state.addState(new int[] { android.R.attr.state_pressed, android.R.attr.state_enabled }, pressed);

        state.addState(new int[] { android.R.attr.state_selected }, selected);

        state.addState(new int[] { android.R.attr.state_focused }, focused);

        state.addState(new int[] { -android.R.attr.state_enabled }, disabled);

        state.addState(new int[0], normal);
        return state;
    }

    /**
     * An alpha of -1 means no variant for that state. Each other variant is a separate copy built
     * from the constant state, and mutate() lets setAlpha change the copy without touching
     * drawable, which stays the normal image. The focusedAlpha copy is passed as the disabled
     * argument and null as the focused one, so a disabled view shows it. drawable must be non-null
     * whenever either alpha is not -1.
     */
    public static StateListDrawable createAlphaStateDrawable(Drawable drawable,int pressedAlpha,int focusedAlpha){
        Drawable pressed=pressedAlpha==-1?null:drawable.getConstantState().newDrawable().mutate();
        if(pressed!=null){
            pressed.setAlpha(pressedAlpha);
        }
        Drawable focused=focusedAlpha==-1?null: drawable.getConstantState().newDrawable().mutate();
        if(focused!=null){
            focused.setAlpha(focusedAlpha);
        }
        if(!DeviceUtils2.isAtLeastLollipop()){
            if(pressed!=null){
                pressed=new ForwardingDrawable(pressed);
            }
            if(focused!=null){
                focused=new ForwardingDrawable(focused);
            }
        }
        return createEnabledStateDrawable(AppContext.get(),drawable,pressed,null,focused);

    }
}
