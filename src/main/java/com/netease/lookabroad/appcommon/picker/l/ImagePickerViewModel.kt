package com.netease.lookabroad.appcommon.picker.l

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.netease.cloudmusic.common.fragment.viewmodel.BaseViewModel
import com.netease.lookabroad.appcommon.image.MediaUtils

internal class ImagePickerViewModel: BaseViewModel() {
    val bucketLiveData = MutableLiveData<String>()

    /**
     * Chosen on first access: BucketDataSource on Android Q or later, and LegacyBucketDataSource
     * below it.
     */
    val dataSource by lazy {
        if (MediaUtils.isAndroidQOrLater()) {
            BucketDataSource(viewModelScope)
        } else {
            LegacyBucketDataSource(viewModelScope)
        }
    }
}
