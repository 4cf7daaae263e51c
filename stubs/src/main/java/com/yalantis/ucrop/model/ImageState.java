// Stands in for uCrop's ImageState (com.yalantis.ucrop, not served): the crop task
// (ucrop/task/BitmapCropTask) reads the crop bounds, the rotation angle, the scale and the
// image size from it.
package com.yalantis.ucrop.model;

import android.graphics.Rect;

public class ImageState {
    /** crop bounds */
    public final Rect cropRect;
    /** rotation angle */
    public final float currentAngle;
    /** current scale */
    public final int currentScale;
    /** image width and height */
    public final int imageWidth, imageHeight;

    public ImageState(Rect cropRect, float angle, int scale, int width, int height) {
        this.cropRect = cropRect;
        currentAngle = angle;
        currentScale = scale;
        imageWidth = width;
        imageHeight = height;
    }
}
