/*
 * Implements GalleryLauncher by forwarding both launch variants to ImagePickerActivity, which asks
 * for storage permission before opening. The fragment variant lets that fragment receive the
 * result.
 */
package com.netease.lookabroad.appcommon.picker

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.netease.cloudmusic.INoProguard
import com.netease.cloudmusic.image.browser.strategy.ShowImage

class CommonGalleryImpl: GalleryLauncher, INoProguard {
    override fun launch(activity: FragmentActivity, showImage: ShowImage, seq: String?) {
        ImagePickerActivity.startFromActivity(activity, showImage, seq)
    }

    override fun launch(fragment: Fragment, showImage: ShowImage, seq: String?) {
        ImagePickerActivity.startFromFragment(fragment, showImage, seq)
    }

}
