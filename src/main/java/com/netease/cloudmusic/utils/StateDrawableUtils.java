/*
 * Builds StateListDrawables for views whose image depends on their pressed, selected, focused,
 * checked or enabled state. Entries go in priority order because the first matching state set
 * wins, and an empty state set at the end matches any state. createAlphaStateDrawable makes
 * translucent copies of one drawable and passes them to createEnabledStateDrawable.
 */
package com.netease.cloudmusic.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import com.netease.cloudmusic.common.AppContext;
import com.netease.cloudmusic.ui.drawable.ForwardingDrawable;

public class StateDrawableUtils {

    /**
     * Null drawables are skipped, so only the states given get entries. Priority runs pressed,
     * selected, focused, then normal for everything else.
     */
    public static StateListDrawable createStateDrawable(Drawable pressed, Drawable selected, Drawable focused, Drawable normal) {
        StateListDrawable state = new StateListDrawable();
        if (pressed != null) {
            state.addState(new int[]{android.R.attr.state_pressed}, pressed);
        }
        if (selected != null) {
            state.addState(new int[]{android.R.attr.state_selected}, selected);
        }
        if (focused != null) {
            state.addState(new int[]{android.R.attr.state_focused}, focused);
        }
        state.addState(new int[0], normal);
        return state;
    }

    /**
     * A resource id of -1 means no drawable. Checked applies only while enabled, so a checked but
     * disabled view shows the normal drawable.
     */
    public static StateListDrawable createCheckableDrawable(final Context context, final int normalResId, final int checkedResId) {
        final StateListDrawable state = new StateListDrawable();
        Drawable drawableNormal = normalResId == -1 ? null : context.getResources().getDrawable(normalResId);
        Drawable drawableChecked = checkedResId == -1 ? null : context.getResources().getDrawable(checkedResId);

        state.addState(new int[] { android.R.attr.state_checked, android.R.attr.state_enabled }, drawableChecked);
        state.addState(new int[] { android.R.attr.state_enabled }, drawableNormal);
        state.addState(new int[0], drawableNormal);
        return state;

    }


    /**
     * Example traces: enabled and pressed gives pressed, and enabled and focused gives focused.
     * Any other enabled state stops at normal. Disabled and focused reaches the plain focused
     * entry, and disabled without focus gives disabled.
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


    /**
     * An alpha of -1 leaves that copy null. The copies come from the constant state and are
     * mutated, so changing their alpha does not change drawable. The focusedAlpha copy goes into
     * the disabled argument and null into the focused one, so createEnabledStateDrawable shows it
     * for disabled views.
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
