/*
 * Ticks once a second on the main looper, publishing the create button title with the remaining
 * seconds and keeping the enable flag false while the count is above zero. At zero or below it
 * publishes the plain title and true. The ticker starts as soon as the view model is created, and
 * it keeps rescheduling itself until onCleared removes it.
 */
package com.netease.cloudmusic.live.ademo.create.tasks;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.netease.cloudmusic.common.AppContext;
import com.netease.cloudmusic.live.startlive.R;

public final class CountdownViewModel extends ViewModel {
    private final MutableLiveData<String> titleLiveData = new MutableLiveData<>();
    private final MutableLiveData<Boolean> enableLiveData = new MutableLiveData<Boolean>(false);

    /**
     * setCountdown changes it mid-run; from 10, the titles read (10s) down to (1s), and the
     * eleventh tick, about ten seconds in, enables the button.
     */
    private int countdown = 10;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            updateText();
            // Decrementing after updateText makes the first emission show the starting value.
            countdown--;
            handler.postDelayed(this, 1000);
        }
    };

    {
        // The instance initializer runs after the handler and ticker fields declared above it, so
        // both exist when the first tick is posted.
        handler.post(ticker);
    }

    private final void updateText() {
        if (countdown > 0) {
            enableLiveData.postValue(false);
            titleLiveData.postValue(AppContext.getApplication().getResources().getString(R.string.live_create_btn) + "(" + countdown + "s)");
        } else {
            enableLiveData.postValue(true);
            titleLiveData.postValue(AppContext.getApplication().getResources().getString(R.string.live_create_btn));
        }
    }

    public final int getCountdown() {
        return countdown;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        handler.removeCallbacksAndMessages(null);
    }

    public final MutableLiveData<String> getTitleLiveData() {
        return titleLiveData;
    }

    public final MutableLiveData<Boolean> getEnableLiveData() {
        return enableLiveData;
    }

    public final void setCountdown(int countdown) {
        this.countdown = countdown;
    }

}
