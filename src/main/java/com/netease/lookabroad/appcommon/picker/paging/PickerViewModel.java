/*
 * Gives the paging framework a MediaDataSource built on this view model's coroutine scope. The
 * source's loading therefore follows the view model's lifetime and is cancelled when the view
 * model is cleared.
 */
package com.netease.lookabroad.appcommon.picker.paging;

import androidx.lifecycle.ViewModelKt;

import com.netease.cloudmusic.common.paging.source.BaseListingSource;
import com.netease.cloudmusic.common.paging.viewmodel.PagingViewModel;
import com.netease.lookabroad.appcommon.picker.l.MediaDataSource;
import com.netease.lookabroad.appcommon.picker.l.MediaQuery;
import com.netease.lookabroad.appcommon.picker.meta.MediaInfo;

/**
 * A paging view model for media items, keyed by MediaQuery.
 */
public final class PickerViewModel extends PagingViewModel<MediaQuery, MediaInfo> {
    @Override
    public BaseListingSource<MediaQuery, MediaInfo> createSource() {
        return new MediaDataSource(ViewModelKt.getViewModelScope(this));
    }
}
