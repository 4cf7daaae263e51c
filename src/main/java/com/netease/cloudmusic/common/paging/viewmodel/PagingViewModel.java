/*
 * Drives a paged list from a parameter. Each value passed to setParams flows through trigger and
 * is turned into a ListingMeta by the source. pagedList and completeData then switch to that
 * listing's own streams. The current listing's operator backs reset and retryLoad, which do
 * nothing until a listing exists.
 */
package com.netease.cloudmusic.common.paging.viewmodel;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.paging.PagedList;

import com.netease.cloudmusic.common.AppContext;
import com.netease.cloudmusic.common.framework2.meta.ListingMeta;
import com.netease.cloudmusic.common.list.change.ListOperator;
import com.netease.cloudmusic.common.list.change.Resource;
import com.netease.cloudmusic.common.paging.source.BaseListingSource;

import java.util.List;

public abstract class PagingViewModel<P, T> extends ContextViewModel {

    private BaseListingSource<P, T> source;

    private MutableLiveData<P> trigger;

    private LiveData<ListingMeta<T>> listing;
    private LiveData<PagedList<T>> pagedList;
    private LiveData<Resource<? extends List<T>>> completeData;

    public PagingViewModel() {
        this(AppContext.getApplication());
    }

    public PagingViewModel(Application application) {
        super(application);
        // createSource runs inside this constructor, before a subclass's own field initializers,
        // so it must not rely on them.
        source = createSource();
        trigger = new MutableLiveData<>();
        // The listing is built only while pagedList or completeData has an active observer, so
        // getOperator stays null until then.
        listing = Transformations.map(trigger, this::loadListing);
        pagedList = Transformations.switchMap(listing, listing -> listing.pagedList);
        completeData = Transformations.switchMap(listing, listing -> listing.completeData);
    }

    public abstract BaseListingSource<P, T> createSource();

    private ListingMeta<T> loadListing(P param) {
        return source.getDefaultListing(param);
    }

    @Override
    public void reset() {
        if (getOperator() != null) {
            getOperator().refresh();
        }
    }

    @Override
    public LiveData<Resource<? extends List<T>>> getCompleteData() {
        return completeData;
    }

    @Override
    public LiveData<PagedList<T>> getPagedList() {
        return pagedList;
    }

    public ListOperator<T> getOperator() {
        return listing.getValue() != null ? listing.getValue().operator : null;
    }

    public void setParams(P p) {
        // postValue delivers on the main thread later; two calls made before delivery keep only
        // the last value.
        trigger.postValue(p);
    }

    public void retryLoad() {
        if (getOperator() != null) {
            getOperator().retry();
        }
    }
}
