/*
 * Listing source built on LoadOnceLiveData with a coroutine scope; subclasses turn one parameter
 * value into a ListingMeta through getDefaultListing.
 */
package com.netease.cloudmusic.common.paging.source;

import com.netease.cloudmusic.common.framework2.meta.ListingMeta;

import kotlinx.coroutines.CoroutineScope;

/**
 * @param <P> 数据源的参数,例如page
 * @param <T> item类型
 */
public abstract class BaseListingSource<P, T> extends LoadOnceLiveData<T> {

    public BaseListingSource(CoroutineScope coroutineScope) {
        super(coroutineScope);
    }

    public abstract ListingMeta<T> getDefaultListing(P param);
}
