// Stand-in for the data-report SDK's fragment base (com.netease.cloudmusic.datareport), which
// cannot be had: the SDK hooks fragments to report their exposure; here the base is a plain
// AndroidX fragment, so fragments built on it work and report nothing.
package com.netease.cloudmusic.datareport.inject.fragment;

import androidx.annotation.LayoutRes;
import androidx.fragment.app.Fragment;

public class ReportAndroidXFragment extends Fragment {
    public ReportAndroidXFragment() {
        super();
    }

    public ReportAndroidXFragment(@LayoutRes int contentLayoutId) {
        super(contentLayoutId);
    }
}
