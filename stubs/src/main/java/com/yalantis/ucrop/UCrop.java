// Stands in for uCrop (com.yalantis.ucrop), the image cropping library, which Maven Central does
// not serve. Only the crop options the gallery hands on are kept; no cropping screen is built.
package com.yalantis.ucrop;

import android.os.Bundle;

public class UCrop {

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
