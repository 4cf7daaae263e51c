/*
 * Adds a no-argument constructor that takes the Application from AppContext. getCompleteData and
 * getPagedList return null by default until a subclass overrides them.
 */
package com.netease.cloudmusic.common.paging.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import com.netease.cloudmusic.common.AppContext;

public abstract class ContextViewModel extends BaseViewModel {

    public ContextViewModel() {
        this(AppContext.getApplication());
    }

    public ContextViewModel(@NonNull Application application) {
        super(application);
    }

    public LiveData getCompleteData() {
        return null;
    }

    public LiveData getPagedList() {
        return null;
    }
}
