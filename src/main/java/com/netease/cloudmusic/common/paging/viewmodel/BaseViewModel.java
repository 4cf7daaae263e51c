/*
 * Base ViewModel whose constructor ignores the Application it receives and whose reset does
 * nothing by default.
 */
package com.netease.cloudmusic.common.paging.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;

public abstract class BaseViewModel extends ViewModel {

    public BaseViewModel(@NonNull Application application) {

    }

    public void reset() {

    }

}
