package com.netease.lookabroad.appcommon.picker.l

import androidx.lifecycle.LiveData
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

    fun bucketLoader(): BaseDataSource = dataSource

    /** The bucket whose images the list shows; setting it switches the list. */
    fun selectedBucketId(): MutableLiveData<String> = bucketLiveData

    /** The list key: the selected bucket id. */
    val pagedList: LiveData<String> get() = bucketLiveData
}
