/*
 * Holds the string resource ids for image-save toasts. The named success string takes the image
 * name as a format argument.
 */
package com.netease.cloudmusic.core.image;

public final class ImageMessageIds {

    public static final int failureMessage = R.string.imageSaveFailure;
    public static final int successMessage = R.string.imageSaveSuccess;
    public static final int namedSuccessMessage = R.string.imageSaveNamedSuccess;
}
