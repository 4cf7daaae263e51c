/*
 * Copies each gift selection from GiftSelectViewModel into the SelectedInfo value of
 * PendantViewModel. Each view model comes from findViewModel or, failing that, from the activity's
 * ViewModelProvider, which returns the activity-scoped instance. The observer is tied to
 * lifecycleOwner, so any value GiftSelectViewModel already holds is delivered once that owner
 * becomes active. Later changes follow until the owner is destroyed. If any of the three stays
 * null, nothing is wired.
 */
package com.netease.cloudmusic.live.demo.activity.vm;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.netease.cloudmusic.live.demo.gift.GiftSelectViewModel;
import com.netease.play.gift.meta.SelectedInfo;

public class SelectedInfoBinder {

    public SelectedInfoBinder(FragmentActivity owner, LifecycleOwner lifecycleOwner) {
        PendantViewModel pendantViewModel = findViewModel(PendantViewModel.class);
        if (pendantViewModel == null && owner != null) {
            pendantViewModel = new ViewModelProvider(owner).get(PendantViewModel.class);
        }

        GiftSelectViewModel giftSelectViewModel = findViewModel(GiftSelectViewModel.class);
        if (giftSelectViewModel == null && owner != null) {
            giftSelectViewModel = new ViewModelProvider(owner).get(GiftSelectViewModel.class);
        }

        if (pendantViewModel != null && giftSelectViewModel != null && lifecycleOwner != null) {
            final PendantViewModel viewModel = pendantViewModel;
            Observer<SelectedInfo> observer = new Observer<SelectedInfo>() {
                @Override
                public void onChanged(SelectedInfo selectedInfo) {
                    viewModel.getSelectedInfo().setValue(selectedInfo);
                }
            };
            giftSelectViewModel.getSelectedInfoLiveData().observe(lifecycleOwner, observer);
        }
    }

    protected <T> T findViewModel(Class<T> clazz) {
        throw null;
    }
}
