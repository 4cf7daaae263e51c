/*
 * Contract for opening an image browser from either a Fragment or a FragmentActivity, given a
 * ShowImage and a tag string. The DefaultImpls helpers put in an empty tag when bit 4 of the mask
 * is set, then forward to the matching launch overload. Companion is a singleton exposed through
 * the instance field.
 */
package com.netease.lookabroad.appcommon.picker;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.netease.cloudmusic.image.browser.strategy.ShowImage;

public interface GalleryLauncher {

    Companion instance = Companion.INSTANCE;

    /**
     * Fragment跳转图片浏览
     *
     * @param fragment 当前Fragment
     */
    void launch(Fragment fragment, ShowImage showImage, String biTag);

    /**
     * Activity跳转图片浏览
     *
     * @param activity 当前Activity
     */
    void launch(FragmentActivity activity, ShowImage showImage, String biTag);

    final class Companion {
        static final Companion INSTANCE = new Companion();

        private Companion() {
        }
    }

    final class DefaultImpls {
        public static void launch$default(GalleryLauncher galleryLauncher, Fragment fragment, ShowImage showImage, String biTag, int mask, Object marker) {
            // A non-null marker ends the call with UnsupportedOperationException before launch is
            // reached.
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: launch");
            } else {
                // Bit 4 marks biTag, the third launch parameter, as omitted. For example, mask 4
                // sends an empty string and mask 0 keeps the tag that was passed.
                if ((mask & 4) != 0) {
                    biTag = "";
                }
                galleryLauncher.launch(fragment, showImage, biTag);
            }
        }

        public static void launch$default(GalleryLauncher galleryLauncher, FragmentActivity fragmentActivity, ShowImage showImage, String biTag, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: launch");
            } else {
                // Same default rule as the Fragment variant: bit 4 swaps in an empty tag.
                if ((mask & 4) != 0) {
                    biTag = "";
                }
                galleryLauncher.launch(fragmentActivity, showImage, biTag);
            }
        }
    }
}
