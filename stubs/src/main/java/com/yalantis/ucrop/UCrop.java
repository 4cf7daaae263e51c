// Stands in for uCrop (com.yalantis.ucrop), the image cropping library, which Maven Central does
// not serve. Kept: the crop options the gallery hands on, and the calls the image picker makes
// (of(source, dest, scoped) builds a request, withOptions(options) sets its options, start(...) opens
// UCropActivity, which crops for real with a Bitmap; the result uri is under EXTRA_OUTPUT_URI).
package com.yalantis.ucrop;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

public class UCrop {

    /** Extra key of the cropped image's uri in the result. */
    public static final String EXTRA_OUTPUT_URI = "com.yalantis.ucrop.OutputUri";
    static final String EXTRA_INPUT_URI = "com.yalantis.ucrop.InputUri";

    private final Intent intent = new Intent();
    private final Bundle extras = new Bundle();

    private UCrop(Uri source, Uri destination) {
        extras.putParcelable(EXTRA_INPUT_URI, source);
        extras.putParcelable(EXTRA_OUTPUT_URI, destination);
    }

    /** A crop request from source into destination. */
    public static UCrop of(Uri source, Uri destination, boolean scopedStorage) {
        return new UCrop(source, destination);
    }

    /** Adds the options bundle (Options.getOptionBundle) to the request. */
    public UCrop withOptions(Bundle options) {
        if (options != null) {
            extras.putAll(options);
        }
        return this;
    }

    public void start(Context context, Fragment fragment, int requestCode) {
        intent.setClass(context, UCropActivity.class);
        intent.putExtras(extras);
        fragment.startActivityForResult(intent, requestCode);
    }

    public static class Options {
        private final Bundle optionBundle = new Bundle();

        public Bundle getOptionBundle() {
            return optionBundle;
        }

        public void withAspectRatio(float x, float y) {
            optionBundle.putFloat("com.yalantis.ucrop.AspectRatioX", x);
            optionBundle.putFloat("com.yalantis.ucrop.AspectRatioY", y);
        }

        public void withMaxResultSize(int width, int height) {
            optionBundle.putInt("com.yalantis.ucrop.MaxSizeX", width);
            optionBundle.putInt("com.yalantis.ucrop.MaxSizeY", height);
        }
    }
}
