// Stands in for uCrop's ImageState (com.yalantis.ucrop, not served), under the code's obfuscated
// name: the crop task (ucrop/d/a_2) reads the crop bounds, the rotation angle, the scale and the
// image size from it.
package com.yalantis.ucrop.model;

import android.graphics.Rect;

public class b {
    /** crop bounds */
    public final Rect a;
    /** rotation angle */
    public final float b;
    /** current scale */
    public final int c;
    /** image width and height */
    public final int d, e;

    public b(Rect cropRect, float angle, int scale, int width, int height) {
        a = cropRect;
        b = angle;
        c = scale;
        d = width;
        e = height;
    }
}
