/*
 * Stand-in for the maker's data-report SDK fragment base (not available): the SDK's hook point
 * on each fragment; the app's own page reporting (CommonFragment) does the reporting here.
 */
package com.netease.cloudmusic.datareport.inject.fragment;

import androidx.fragment.app.Fragment;

public class ReportAndroidXFragment extends Fragment {
    public ReportAndroidXFragment() {
        super();
    }

    public ReportAndroidXFragment(int contentLayoutId) {
        super(contentLayoutId);
    }
}
