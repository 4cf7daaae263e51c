/*
 * Serves as the Drawable.Callback for child drawables, passing their invalidate, schedule and
 * unschedule requests on to the single host drawable given at construction, so the host's own
 * callback sees them. It also holds the alpha and color filter last set on the host, starting at
 * 255 and null, for children attached later.
 */
package app.drawable;

import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

public class CallbackDelegate implements Drawable.Callback {
    private final Drawable drawable;
    private int alpha = 255;
    private ColorFilter colorFilter;

    public CallbackDelegate(Drawable drawable) {
        this.drawable = drawable;
    }

    public int getAlpha() {
        return alpha;
    }

    public ColorFilter getColorFilter() {
        return colorFilter;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public void setColorFilter(ColorFilter cf) {
        colorFilter = cf;
    }

    @Override
    public void invalidateDrawable(@NonNull Drawable who) {
        drawable.invalidateSelf();
    }

    @Override
    public void scheduleDrawable(@NonNull Drawable who, @NonNull Runnable what, long when) {
        drawable.scheduleSelf(what, when);
    }

    @Override
    public void unscheduleDrawable(@NonNull Drawable who, @NonNull Runnable what) {
        drawable.unscheduleSelf(what);
    }
}
