/*
 * Builds a StateListDrawable from up to five shapes set through the setters, and normal is
 * required. build picks each state's shape, passes it through applyTint, builds its Drawable and
 * adds the entries from most to least specific state, because a StateListDrawable uses the first
 * entry whose states match. With a selected shape it adds enabled-selected-pressed and
 * enabled-selected entries ahead of the pressed, disabled and default ones.
 */
package com.netease.cloudmusic.shape;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

public final class StateListDrawableBuilder implements DrawableBuilder {

    private ShapeBase normal;

    private ShapeBase pressed;

    private ShapeBase disabled;

    private ShapeBase overlay;

    private ShapeBase selected;

    /**
     * Passed to Shapes.withCorner for each non-null state shape when it is set.
     */
    private Corner tint;

    private final ShapeBase applyTint(ShapeBase shape, Corner corner) {
        // A null corner returns the shape as is; a null shape stays null, and its state then gets
        // a null drawable.
        return shape == null || corner == null ? shape : Shapes.withCorner(shape, corner);
    }

    public final void setTint(Corner tint) {
        this.tint = tint;
    }

    @Override
    public Drawable build() {
        Drawable drawable;

        // Without a normal shape nothing is built and the caller gets null.
        if (normal == null) {
            return null;
        }

        ShapeBase disabled = this.disabled;
        ShapeBase overlay = this.overlay;
        ShapeBase selected = this.selected;
        Corner tint = this.tint;
        // Without an explicit pressed shape, the overlay is laid over the normal one
        ShapeBase pressed = this.pressed != null ? this.pressed : (overlay == null ? normal : Shapes.combine(normal, overlay));

        StateListDrawable sld = new StateListDrawable();
        if (selected != null) {
            ShapeBase pressedState;
            int[] STATE_ENABLED_SELECTED_PRESSED;
            // An explicit pressed shape also serves for selected-and-pressed. Otherwise, with an
            // overlay set, selected-pressed is selected combined with overlay, while plain pressed
            // is normal combined with overlay.
            if (this.pressed != null) {
                pressedState = this.pressed;
            } else {
                pressedState = overlay == null ? selected : Shapes.combine(selected, overlay);
            }

            // This entry must come before the enabled-selected one, which would otherwise match
            // first and hide the press.
            STATE_ENABLED_SELECTED_PRESSED = new int[]{android.R.attr.state_enabled, android.R.attr.state_selected, android.R.attr.state_pressed};
            DrawableBuilder drawBuilder = applyTint(pressedState, tint);
            sld.addState(STATE_ENABLED_SELECTED_PRESSED, drawBuilder != null ? drawBuilder.build() : null);
            int[] STATE_ENABLED_SELECTED;
            STATE_ENABLED_SELECTED = new int[]{android.R.attr.state_enabled, android.R.attr.state_selected};
            drawBuilder = applyTint(selected, tint);
            sld.addState(STATE_ENABLED_SELECTED, drawBuilder != null ? drawBuilder.build() : null);
            int[] STATE_PRESSED;
            STATE_PRESSED = new int[]{android.R.attr.state_enabled, android.R.attr.state_pressed};
            drawBuilder = applyTint(pressed, tint);
            sld.addState(STATE_PRESSED, drawBuilder != null ? drawBuilder.build() : null);
            int[] DISABLED;
            // A negative attribute means the state must be absent, so this matches any disabled
            // view.
            DISABLED = new int[]{-android.R.attr.state_enabled,};
            drawBuilder = applyTint(disabled, tint);
            sld.addState(DISABLED, drawBuilder != null ? drawBuilder.build() : null);
            // An empty state set matches everything, so the default entry must come last.
            int[] DEFAULT = new int[]{};
            drawBuilder = applyTint(normal, tint);
            sld.addState(DEFAULT, drawBuilder != null ? drawBuilder.build() : null);
        } else {
            int[] STATE_PRESSED = new int[]{android.R.attr.state_enabled, android.R.attr.state_pressed};
            DrawableBuilder drawBuilder = applyTint(pressed, tint);
            sld.addState(STATE_PRESSED, drawBuilder != null ? drawBuilder.build() : null);
            int[] DISABLED = new int[]{-android.R.attr.state_enabled,};
            drawBuilder = applyTint(disabled, tint);
            sld.addState(DISABLED, drawBuilder != null ? drawBuilder.build() : null);
            int[] DEFAULT = new int[]{};
            drawBuilder = applyTint(normal, tint);
            sld.addState(DEFAULT, drawBuilder != null ? drawBuilder.build() : null);
        }

        drawable = sld;
        return drawable;
    }

    public final void setDisabled(ShapeBase sb) {
        disabled = sb;
    }

    public final void setNormal(ShapeBase sb) {
        normal = sb;
    }

    public final void setOverlay(ShapeBase sb) {
        overlay = sb;
    }

    public final void setPressed(ShapeBase sb) {
        pressed = sb;
    }

    public final void setSelected(ShapeBase sb) {
        selected = sb;
    }
}
